
package nc.pub.filesystem.newui;

public class FileBroseConst {
}
