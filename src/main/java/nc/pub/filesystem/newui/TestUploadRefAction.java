/*
 * Adds to the selected folder, or to the root when nothing is selected, a reference to an existing
 * document picked in a single-selection reference dialog; no local file is uploaded. The chosen
 * document pk, the folder path and the current user go to the file system service. The node the
 * service returns is then added to the parent panel's tree.
 */
package nc.pub.filesystem.newui;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.bs.pub.filesystem.IFileSystemService;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.funcnode.ui.action.AbstractNCAction;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.MessageDialog;
import nc.ui.pub.beans.UIRefPane;
import nc.vo.pub.filesystem.NCFileNode;

/**
 * 文件管理内部引用上载。
 */
public class TestUploadRefAction extends AbstractNCAction {

	private static final long serialVersionUID = -1827737299310863063L;

	private TestFileContentPanel parentpanel;

	public TestUploadRefAction(TestFileContentPanel para) {
		super();
		this.parentpanel = para;
		this.putValue(Action.NAME,
				NCLangRes.getInstance().getStrByID("sftemp", "UploadRefAction-0000"));
		this.putValue(Action.SHORT_DESCRIPTION,
				NCLangRes.getInstance().getStrByID("sftemp", "UploadRefAction-0000"));

	}

	public void actionPerformed(ActionEvent e) {

		if (this.parentpanel.rootNode == null) {
			return;
		}

		// 获取当前选择的节点
		TreePath path = this.parentpanel.getPatchTree().getSelectionPath();
		if (path == null) {
			path = new TreePath(this.parentpanel.rootNode.getPath());
		}
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
				.getLastPathComponent();

		UIRefPane fileref = new UIRefPane(NCLangRes.getInstance().getStrByID(
				"sftemp",
				"UploadRefAction-0001"));
		fileref.setMultiSelectedEnabled(false);

		// Data permissions are turned off for this reference, so they do not filter the list
		// offered.
		fileref.getRefModel().setUseDataPower(false);

		fileref.showModel();

		String pk_doc = fileref.getRefPK();

		// A null pk after the dialog means nothing was chosen, and nothing is created.
		if (pk_doc == null) {
			return;
		}

		String pPath = "";
		// The path stays empty unless the target node is an NCFileNode.
		if (node instanceof NCFileNode) {
			pPath = ((NCFileNode) node).getFullPath();

		}

		String creator = WorkbenchEnvironment.getInstance().getLoginUser()
				.getCuserid();

		try {
			IFileSystemService service = NCLocator
					.getInstance().lookup(IFileSystemService.class);

			// The service is looked up on every click; if it throws, its exception message is
			// shown unchanged in the error dialog.
			NCFileNode newNode = service.createRefFileNode(pPath, creator,
					pk_doc);

			if (newNode != null) {
				this.parentpanel.nodeToFileVO((NCFileNode) node, newNode);
			}
		} catch (Exception ex) {
			Logger.error(ex.getMessage(), ex);
			MessageDialog.showErrorDlg(this.parentpanel, NCLangRes.getInstance()
					.getStrByID("pc", "FileManageUI-000000"), ex
					.getMessage());
		}

	}
}
