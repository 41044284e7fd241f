package nc.pub.filesystem.newui;

import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Every node of the file tree is a folder, so every row gets a folder icon.
 */
public class FileManageTreeRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = 3620331349591431208L;

	public FileManageTreeRenderer() {
		setLeafIcon(getClosedIcon());
	}
}
