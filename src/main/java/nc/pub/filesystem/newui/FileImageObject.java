
package nc.pub.filesystem.newui;

public class FileImageObject extends nc.ui.pub.beans.ImageObject {
}
