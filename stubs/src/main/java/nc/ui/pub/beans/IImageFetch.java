// Stands in for the host platform's thumbnail source of ImageBrowser: one page of images per call, pages from 1.
package nc.ui.pub.beans;

public interface IImageFetch {

	ImageObject[] getImage(int page);
}
