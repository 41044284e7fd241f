/*
 * One folder or file of the file tree that the file server hands to the client. The tree node's
 * user object is the name, so an in-place rename in a JTree changes the name, and the full path is
 * rebuilt from the names on the way down from the tree's top. A folder node keeps the files that
 * lie directly in it, keyed by their full paths.
 */
package nc.vo.pub.filesystem;

import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class NCFileNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 2416370934176245522L;

	private HashMap<String, NCFileVO> filemap = new HashMap<String, NCFileVO>();
	private String creator;
	private long time;
	private long fileLen;

	/**
	 * Takes the name, creator, creation time and length of the given entry; only a folder allows
	 * children.
	 */
	public NCFileNode(NCFileVO vo) {
		super(vo.getName(), vo.isFolder());
		creator = vo.getCreator();
		time = vo.getTime();
		fileLen = vo.getFileLen();
	}

	public String getName() {
		return String.valueOf(getUserObject());
	}

	/**
	 * Names from the tree's top down to this node joined by "/"; a node without a parent gives its
	 * own name.
	 */
	public String getFullPath() {
		StringBuilder sb = new StringBuilder();
		for (TreeNode node : getPath()) {
			if (sb.length() > 0) {
				sb.append("/");
			}
			sb.append(((NCFileNode) node).getName());
		}
		return sb.toString();
	}

	public HashMap<String, NCFileVO> getFilemap() {
		return filemap;
	}

	public String getCreator() {
		return creator;
	}

	public long getTime() {
		return time;
	}

	public long getFileLen() {
		return fileLen;
	}

	/**
	 * Raw, as the callers read it as an enumeration of file nodes.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Enumeration breadthFirstEnumeration() {
		return super.breadthFirstEnumeration();
	}
}
