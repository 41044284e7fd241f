// Stands in for the host platform's IFileSystemService.
package nc.bs.pub.filesystem;

public interface IFileSystemService {
}
