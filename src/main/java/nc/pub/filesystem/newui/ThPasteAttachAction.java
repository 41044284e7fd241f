/*
 * Pastes files from the system clipboard as attachments into the folder selected in the parent
 * panel's tree, or into its root node when nothing is selected. Each regular file is uploaded
 * through FileManageServletClient under the logged-in user and data source. Files whose names
 * already exist in that folder are skipped. Each upload that returns a node is added to the parent
 * panel's view through nodeToFileVO.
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
import java.util.Iterator;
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

/**
 *  <p>
 *  粘贴
 */
public class ThPasteAttachAction extends AbstractNCAction{	

	private static final long serialVersionUID = 6069958008297322824L;
	private ThFileContentPanel parentpanel;
	
	public ThPasteAttachAction(ThFileContentPanel para){
		super();
		parentpanel = para;
		// Ctrl+E runs the paste.
		putValue(Action.ACCELERATOR_KEY,  KeyStroke.getKeyStroke(KeyEvent.VK_E,InputEvent.CTRL_DOWN_MASK)); 
		putValue(NAME,  NCLangRes.getInstance().getStrByID("sftemp", "PasteAttachAction-0000"));
		putValue(SHORT_DESCRIPTION,  NCLangRes.getInstance().getStrByID("sftemp", "PasteAttachAction-0000"));	
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		NCFileNode filenode = null;
		// With no tree selection the upload target falls back to the root node.
		if(parentpanel.getPatchTree().getSelectionPath()==null){
			filenode = parentpanel.rootNode;
		}else{
			filenode = (NCFileNode) parentpanel.getPatchTree().getSelectionPath().getLastPathComponent();
		}
		Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
		Transferable tb = clip.getContents(null);
		boolean isfailed = false;
		
		FileInputStream finstream = null;
		try {
			String dsName = WorkbenchEnvironment.getInstance()
					.getLoginBusiCenter().getDataSourceName();
			String creator = WorkbenchEnvironment.getInstance().getLoginUser().getCuserid();
			// Throws UnsupportedFlavorException when the clipboard holds no file list, for example
			// plain text, and the catch below then shows the error dialog.
			List<File> list = (List<File>) tb.getTransferData(DataFlavor.javaFileListFlavor);
			if(list != null){
				for (Iterator<File> iterator = list.iterator();iterator.hasNext();) {
					File file = iterator.next();
					// Folders are skipped, because only single files are uploaded and their
					// contents are not walked.
					if (file.isDirectory()) {
						continue;
					}
					
					//关闭上一个文件的输入流
					if(finstream != null)
						finstream.close();
					// One stream is open at a time. The stream for the previous file is closed
					// above before this one opens, and the finally block closes the last one.
					finstream = new FileInputStream(file);
					//判断同一层级下文件目录是否存在相同文件名
					if (parentpanel.CheckTheSameFileName(filenode, file.getName()))
						continue;
					// The file length is passed along with the stream.
					NCFileNode node = FileManageServletClient.uploadFile(dsName,
							 filenode.getFullPath(), file.getName(), finstream, creator,file.length());
					// Any exception leaves the loop, so files after the failing one are not
					// uploaded, while files already uploaded stay.
					if (node!=null)
						parentpanel.nodeToFileVO(filenode, node);
				}
			}else{
				// A null file list counts as a failure, just like an exception.
				isfailed=true;
			}
		} catch(UnsupportedFlavorException e1){
			isfailed=true;
			Logger.error(e1);
		} catch(IOException e1){
			isfailed=true;
			Logger.error(e1);
		} catch(Exception e1){
			isfailed=true;
			Logger.error(e1);
		}finally{
			try {
				if(finstream != null)
					finstream.close();
			} catch (IOException e1) {
				Logger.error(e1);
			}
		}
		// One generic error dialog is shown for every failure path. The details only reach the
		// log.
		if(isfailed){
			MessageDialog.showErrorDlg(parentpanel,
					NCLangRes.getInstance().getStrByID("sftemp", "PasteAttachAction-0001"), 
					NCLangRes.getInstance().getStrByID("sftemp", "PasteAttachAction-0002"));
		}
		
	}
}
