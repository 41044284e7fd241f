// Stands in for the host platform's IQueryFolderTreeNodeService.
package nc.bs.pub.filesystem;

public interface IQueryFolderTreeNodeService {
}
