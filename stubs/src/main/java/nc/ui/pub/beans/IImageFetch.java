// Stands in for the host platform's IImageFetch.
package nc.ui.pub.beans;

public interface IImageFetch {
}
