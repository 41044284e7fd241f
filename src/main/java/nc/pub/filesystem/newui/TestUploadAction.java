/*
 * Uploads one or more local files, chosen in a file dialog, into the folder selected in the parent
 * panel's tree, or into the root when nothing is selected. Each file is skipped if the folder
 * already holds that name or if it exceeds the size limit. Otherwise the file is sent to the file
 * service, and the node that comes back is added under the folder through the parent panel.
 */
package nc.pub.filesystem.newui;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import nc.bs.logging.Logger;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.funcnode.ui.action.AbstractNCAction;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.MessageDialog;
import nc.ui.pub.bill.BillCardPanel;
import nc.ui.pub.filesystem.FileManageServletClient;
import nc.vo.pub.filesystem.NCFileNode;

/**
 * 文件管理上载 action
 */
public class TestUploadAction extends AbstractNCAction {

	private static final long serialVersionUID = 1L;

	private TestFileContentPanel parentpanel;

	public TestUploadAction(TestFileContentPanel para) {
		super();
		this.parentpanel = para;
		this.putValue(Action.NAME,
				NCLangRes.getInstance().getStrByID("sftemp", "UploadAction-0000"));
		this.putValue(Action.SHORT_DESCRIPTION,
				NCLangRes.getInstance().getStrByID("sftemp", "UploadAction-0000"));

	}

	public void actionPerformed(ActionEvent e) {

		// With no tree root there is no folder to upload into.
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

		JFileChooser chooser = new JFileChooser();

		chooser.setMultiSelectionEnabled(true);

		if (chooser.showOpenDialog(this.parentpanel) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		// The path stays empty unless the target node is an NCFileNode.
		String pPath = "";
		if (node instanceof NCFileNode) {
			pPath = ((NCFileNode) node).getFullPath();

		}

		File[] arrfiles = chooser.getSelectedFiles();
		if (arrfiles == null || arrfiles.length == 0) {
			return;
		}

		String dsName = WorkbenchEnvironment.getInstance().getLoginBusiCenter()
				.getDataSourceName();
		String creator = WorkbenchEnvironment.getInstance().getLoginUser()
				.getCuserid();

		FileInputStream input = null;
		try {

			for (File file : arrfiles) {
				String fileName = file.getName();

				InputStream inputStream = new FileInputStream(file);
				byte[] byt = new byte[inputStream.available()];
				inputStream.read(byt);
				inputStream.close();

				BillCardPanel cpanel = this.parentpanel.editor_
						.getBillCardPanel();

				// Sets the card panel's vmemo header item to a fixed text, once for each selected
				// file.
				cpanel.setHeadItem("vmemo", "OCR回写消息");

				// A name already present in the target folder skips this file without any message.
				if (this.parentpanel.CheckTheSameFileName((NCFileNode) node,
						fileName)) {
					continue;
				}

				// The limit is in megabytes, so a limit of 10 gives 10*1024*1024 = 10485760 bytes;
				// the long literals keep the product in long arithmetic. Larger files get an error
				// dialog naming them and are skipped.
				long size = FileBroseConst.getfilelimit() * 1024L * 1024L;
				if (size < file.length()) {
					MessageDialog.showErrorDlg(this.parentpanel, NCLangRes
							.getInstance().getStrByID("sftemp",
									"UploadAction-0001"), NCLangRes
							.getInstance().getStrByID("sftemp",
									"UploadAction-0002",
									null,
									new String[] { fileName }));

					continue;
				}

				// A fresh stream is opened for each upload and set to null after closing, so the
				// finally block only closes a stream left open by an exception.
				input = new FileInputStream(file);

				NCFileNode newNode = FileManageServletClient.uploadFile(dsName,
						pPath, fileName, input, creator, file.length());
				input.close();
				input = null;

				if (newNode != null) {
					// Adds the returned node under the target node in the parent panel.
					this.parentpanel.nodeToFileVO((NCFileNode) node, newNode);
				}
			}
		} catch (Exception ex) {
			// Any exception ends the loop, so files after the failing one are not uploaded, and a
			// single error dialog is shown.
			Logger.error(ex.getMessage(), ex);
			MessageDialog.showErrorDlg(this.parentpanel, NCLangRes.getInstance()
					.getStrByID("pc", "FileManageUI-000000"), NCLangRes
					.getInstance().getStrByID("sftemp",
							"UploadAction-0003"));
		} finally {
			try {
				if (input != null) {
					input.close();
				}
			} catch (Exception ex) {
			}
		}

	}
}
