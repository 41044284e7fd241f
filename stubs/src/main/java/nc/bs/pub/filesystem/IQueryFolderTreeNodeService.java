// Stands in for the host platform's folder-tree query of the file server.
package nc.bs.pub.filesystem;

import nc.vo.pub.BusinessException;
import nc.vo.pub.filesystem.NCFileNode;

public interface IQueryFolderTreeNodeService {

	/**
	 * Creates the folders of the path that are missing and returns the tree from the path's first
	 * segment: one node per segment down to the path, then the whole subtree below it, each folder
	 * node holding its files in getFilemap().
	 */
	NCFileNode getNCFileNodeTreeAndCreateAsNeed(String path, String creator) throws BusinessException;
}
