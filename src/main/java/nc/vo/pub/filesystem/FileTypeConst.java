
package nc.vo.pub.filesystem;

public class FileTypeConst {
}
