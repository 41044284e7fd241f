/*
 * Pastes files from the system clipboard as attachments into the folder node selected in the
 * parent panel's tree, or into its root node when nothing is selected. The clipboard must hold a
 * Java file list; directories and names the parent panel reports as already present are skipped.
 * Each remaining file is uploaded with the login data source and user, and each returned node is
 * handed to the parent panel so the view refreshes. Any missing file list or exception stops the
 * loop and ends in a single error dialog.
 */
package nc.pub.filesystem.newui;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import javax.swing.Action;
import javax.swing.KeyStroke;

import nc.bs.logging.Logger;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.funcnode.ui.action.AbstractNCAction;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.MessageDialog;
import nc.ui.pub.filesystem.FileManageServletClient;
import nc.vo.pub.filesystem.NCFileNode;

public class TestPasteAttachAction extends AbstractNCAction {

	private static final long serialVersionUID = 6069958008297322824L;

	private TestFileContentPanel parentpanel;

	public TestPasteAttachAction(TestFileContentPanel para) {
		parentpanel = para;
		// Ctrl+E triggers the paste.
		putValue(Action.ACCELERATOR_KEY,
				KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK));
		putValue(Action.NAME, NCLangRes.getInstance().getStrByID("sftemp",
				"PasteAttachAction-0000"));
		putValue(Action.SHORT_DESCRIPTION, NCLangRes.getInstance().getStrByID(
				"sftemp", "PasteAttachAction-0000"));
	}

	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		NCFileNode filenode = null;		
		
		if(parentpanel.getPatchTree().getSelectionPath()==null){
			filenode = parentpanel.rootNode;
		}else{
			filenode = (NCFileNode) parentpanel.getPatchTree()
					.getSelectionPath().getLastPathComponent();
		}

		// 获取系统剪贴板
		Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
		// 获取剪贴板中的内容
		Transferable tb = clip.getContents(null);
		// Set when the clipboard holds no file list or any step throws; the dialog is shown once,
		// after the stream is closed.
		boolean isfailed = false;
		FileInputStream finstream = null;
		try {
			String dsName = WorkbenchEnvironment.getInstance().getLoginBusiCenter().getDataSourceName();
			String creator = WorkbenchEnvironment.getInstance().getLoginUser().getCuserid();				
			//如果是文件列表，需要转换一下
			@SuppressWarnings("unchecked")
			List<File> list = (List<File>) tb.getTransferData(DataFlavor.javaFileListFlavor);
			if(list!=null){
				for(File file : list){
					if(file.isDirectory()){
						continue;
					}
					
					if(finstream != null)
						finstream.close();
					finstream = new FileInputStream(file);
					//判断是否同名文件
					if(parentpanel.CheckTheSameFileName(filenode, file.getName())){
						continue;
					}
					
					// The file length is sent along as the upload size.
					NCFileNode node = FileManageServletClient.uploadFile(dsName,  filenode.getFullPath(),
							file.getName(), finstream, creator, file.length());
					// A null node means nothing is added to the view, and no error is shown for
					// that file.
					if(node!=null){
						//将页面刷新
						parentpanel.nodeToFileVO(filenode, node);
					}
				}
				
			}else{
				//并不是文件
				isfailed = true;
			}	
		} catch (UnsupportedFlavorException e1) {
			isfailed = true;
			Logger.error(e1);
		} catch (IOException e1) {
			isfailed = true;
			Logger.error(e1);
		} catch (Exception e1) {
			// An exception at any file aborts the remaining ones; files already uploaded stay
			// uploaded.
			isfailed = true;
			Logger.error(e1);
		} finally {
			try {
				if(finstream!=null)
					finstream.close();
			} catch (IOException e1) {
				Logger.error(e1);
			}
			
		}

		if (isfailed) {
			MessageDialog.showErrorDlg(parentpanel, NCLangRes.getInstance()
					.getStrByID("sftemp", "PasteAttachAction-0001"),
					NCLangRes.getInstance().getStrByID("sftemp",
							"PasteAttachAction-0002"));
		}
	}

}
