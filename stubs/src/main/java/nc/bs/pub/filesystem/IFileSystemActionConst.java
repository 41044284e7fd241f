// Stands in for the host platform's file-system action constants; the actions only implement it, none reads a constant.
package nc.bs.pub.filesystem;

public interface IFileSystemActionConst {
}
