/*
 * Shows one shot of the document camera large, picked from the thumbnails of ThTakePotoPanel; the
 * image id of the picked object is the shot's file path. The upload button stores that file in
 * the folder selected in the content panel's tree (the root folder when none is selected) and
 * hands the new node to the panel, which lists it; a name already in that folder is refused by
 * the panel's own check. Closing the dialog lets the capture panel open it again.
 */
package nc.pub.filesystem.newui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;

import javax.imageio.ImageIO;
import javax.swing.JPanel;
import javax.swing.tree.TreePath;

import nc.bs.logging.Logger;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.ImageObject;
import nc.ui.pub.beans.ImagePreviewPanel;
import nc.ui.pub.beans.MessageDialog;
import nc.ui.pub.beans.ScaleSlider;
import nc.ui.pub.beans.UIButton;
import nc.ui.pub.beans.UIDialog;
import nc.ui.pub.filesystem.FileManageServletClient;
import nc.vo.pub.filesystem.NCFileNode;

public class ThFileBrowseGPYPotoDialog extends UIDialog {
	private static final long serialVersionUID = 1L;
	private ThFileContentPanel parentpanel;
	private File file;

	public ThFileBrowseGPYPotoDialog(final ThTakePotoPanel potopanel, String tempfolder, ThFileContentPanel para,
			ImageObject imageobj) throws Exception {
		super(potopanel, NCLangRes.getInstance().getStrByID("sftemp", "GaopaiyiAction-0000"));
		parentpanel = para;
		file = new File(imageobj.getImageID());
		ImagePreviewPanel preview = new ImagePreviewPanel(new ScaleSlider());
		preview.setImage(ImageIO.read(file));
		UIButton btnupload = new UIButton(NCLangRes.getInstance().getStrByID("sftemp", "UploadAction-0000"));
		btnupload.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				upload();
			}
		});
		JPanel btnpanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		btnpanel.add(btnupload);
		getContentPane().add(preview, BorderLayout.CENTER);
		getContentPane().add(btnpanel, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				potopanel.setHasopen(false);
			}
		});
	}

	private void upload() {
		if (parentpanel.rootNode == null) {
			return;
		}
		TreePath path = parentpanel.getPatchTree().getSelectionPath();
		NCFileNode node = path == null ? parentpanel.rootNode : (NCFileNode) path.getLastPathComponent();
		if (parentpanel.CheckTheSameFileName(node, file.getName())) {
			return;
		}
		String dsName = WorkbenchEnvironment.getInstance().getLoginBusiCenter().getDataSourceName();
		String creator = WorkbenchEnvironment.getInstance().getLoginUser().getCuserid();
		FileInputStream input = null;
		try {
			input = new FileInputStream(file);
			NCFileNode newNode = FileManageServletClient.uploadFile(dsName, node.getFullPath(), file.getName(), input,
					creator, file.length());
			if (newNode != null) {
				parentpanel.nodeToFileVO(node, newNode);
			}
		} catch (Exception ex) {
			Logger.error(ex.getMessage(), ex);
			MessageDialog.showErrorDlg(this, NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000000"),
					NCLangRes.getInstance().getStrByID("sftemp", "UploadAction-0003"));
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
