// Stands in for the host platform's ImageObject.
package nc.ui.pub.beans;

public class ImageObject {
}
