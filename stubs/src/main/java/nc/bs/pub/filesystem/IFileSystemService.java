// Stands in for the host platform's file-server service: folders, files, URL and reference entries.
package nc.bs.pub.filesystem;

import nc.vo.pub.BusinessException;
import nc.vo.pub.filesystem.NCFileNode;
import nc.vo.pub.filesystem.NCFileVO;

public interface IFileSystemService {

	/** A new folder under the parent; the node has no parent, so its full path is its name. */
	NCFileNode createNewFileNode(String parentPath, String name, String creator) throws BusinessException;

	/** Deletes files, and folders with everything below them. */
	void deleteNCFileNodes(String[] paths) throws BusinessException;

	/** Renames a folder or file; everything below a folder moves with it. */
	boolean rename(String oldPath, String newPath) throws BusinessException;

	/** A new entry in the folder pointing at the stored document pk_doc; the node is named like the document. */
	NCFileNode createRefFileNode(String parentPath, String creator, String pk_doc) throws BusinessException;

	/** Stores a URL entry; its pk_doc is the address. */
	boolean insertURLFileVO(NCFileVO vo) throws BusinessException;

	/** Saves path, description, modifier and modify time of the entry at oldPath. */
	boolean updateFileAttribute(NCFileVO vo, String oldPath) throws BusinessException;

	/** Counts one view of the entry. */
	void updateBrowseTimes(String path) throws BusinessException;
}
