
package nc.pub.filesystem.newui;

public class FileColorConst {
}
