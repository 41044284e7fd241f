// Stands in for the host platform's IFileSystemActionConst.
package nc.bs.pub.filesystem;

public interface IFileSystemActionConst {
}
