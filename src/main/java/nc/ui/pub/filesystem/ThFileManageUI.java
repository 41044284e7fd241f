package nc.ui.pub.filesystem;

import java.awt.BorderLayout;

import javax.swing.tree.TreePath;

import nc.pub.filesystem.newui.ThFileContentPanel;
import nc.ui.pub.beans.UIPanel;
import nc.ui.uif2.editor.BillForm;

/**
 * The attachment dialog's content: a ThFileContentPanel on the given root folder, with its folder
 * tree on the left of the panel's split pane. The permission switches pass to the panel.
 */
public class ThFileManageUI extends UIPanel {

	private static final long serialVersionUID = 823590318L;

	private final ThFileContentPanel contentpanel;

	public ThFileManageUI(String root, BillForm editor) {
		contentpanel = new ThFileContentPanel(root, editor);
		contentpanel.getSplitpanel().setLeftComponent(contentpanel.getLefttreepanel());
		setLayout(new BorderLayout());
		add(contentpanel, BorderLayout.CENTER);
	}

	public void setUploadFileEnable(boolean enable) {
		contentpanel.setUploadFileEnable(enable);
	}

	public void setCreateNewFolderEnable(boolean enable) {
		contentpanel.setCreateNewFolderEnable(enable);
	}

	public void setDownloadFileEnable(boolean enable) {
		contentpanel.setDownloadFileEnable(enable);
	}

	public void setShowFileEnable(boolean enable) {
		contentpanel.setShowFileEnable(enable);
	}

	public void setDeleteNodeEnable(boolean enable) {
		contentpanel.setDeleteNodeEnable(enable);
	}

	public void setRenameNodeEnable(boolean enable) {
		contentpanel.setRenameNodeEnable(enable);
	}

	/**
	 * Hiding the root drops it from the tree's selection, so the selection is set again and the
	 * root stays the current folder.
	 */
	public void setTreeRootVisible(boolean visible) {
		TreePath selected = contentpanel.getPatchTree().getSelectionPath();
		contentpanel.getPatchTree().setRootVisible(visible);
		contentpanel.getPatchTree().setSelectionPath(selected);
	}
}
