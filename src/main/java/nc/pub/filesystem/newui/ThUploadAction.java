/*
 * Lets the user pick one or more local files and uploads each one into the folder selected in the
 * parent panel's tree, or into the root node when nothing is selected. Each file is checked for a
 * same-named file under that node and against the configured size limit. It is then sent through
 * FileManageServletClient, and the returned node is handed to the parent panel to show. Any
 * exception ends the whole batch with a single error dialog.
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
 * 上传文件事件
 */
public class ThUploadAction extends AbstractNCAction {
	private static final long serialVersionUID = 1L;
	/**
	 * 父面板
	 */
	private ThFileContentPanel parentpanel;
	public ThUploadAction(ThFileContentPanel para){
		this.parentpanel=para;
		putValue(Action.NAME, NCLangRes.getInstance()
				.getStrByID("sftemp","UploadAction-0000")/* 上传文件 */);
		putValue(Action.SHORT_DESCRIPTION, NCLangRes.getInstance()
				.getStrByID("sftemp","UploadAction-0000")/* 上传文件 */);
	}
	
	public void actionPerformed(ActionEvent e) {
		// Without a root node there is no tree to upload into, so the action does nothing.
		if(parentpanel.rootNode==null){
			return;
		}
		TreePath path = parentpanel.getPatchTree().getSelectionPath();
		if(path==null){
			path = new TreePath(parentpanel.rootNode.getPath());
		}
		
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
		JFileChooser chooser=new JFileChooser();
		
        chooser.setMultiSelectionEnabled(true);
        int value= chooser.showOpenDialog(parentpanel);
        if(value==JFileChooser.APPROVE_OPTION){          
    		String pPath = "";
    		// pPath stays empty when the chosen node is not an NCFileNode.
    		if(node instanceof NCFileNode){
    			pPath = ((NCFileNode)node).getFullPath();
    		}
            File[] arrfiles =  chooser.getSelectedFiles();           
            if(arrfiles==null||arrfiles.length==0){
                return ;
            }else{            

                // The data source and creator are read once and shared by every file in the batch.
                String dsName = WorkbenchEnvironment.getInstance().getLoginBusiCenter().getDataSourceName();
        	
                String creator = WorkbenchEnvironment.getInstance().getLoginUser().getCuserid();
            	FileInputStream input=null;
            	try{       	
            	    for(File file:arrfiles){
	                	String fileName = file.getName();
	    				InputStream inputStream=new FileInputStream(file);
	    				byte[] byt=new byte[inputStream.available()];
	    				inputStream.read(byt);	
	    				inputStream.close();
	    				BillCardPanel cpanel = parentpanel.editor_.getBillCardPanel();
	    				// Sets the header item vmemo of the editor's card panel to a fixed text
	    				// once per selected file. This happens before the name and size checks, so
	    				// it also happens for files that are then skipped.
	    				cpanel.setHeadItem("vmemo","OCR回写消息");  		

						// When CheckTheSameFileName returns true, this file gets no further action
						// here and the loop moves on.
						if (!parentpanel.CheckTheSameFileName((NCFileNode) node,
								fileName)) {

							// The limit is configured in megabytes, and 1024L makes the product a
							// long; a limit of 10 gives 10485760 bytes. A file over the limit gets
							// an error dialog and is skipped, while the remaining files still
							// upload.
							long size = FileBroseConst.getfilelimit() * 1024L
									* 1024;
							if (size < file.length()) {
								MessageDialog
										.showErrorDlg(
												parentpanel,
												NCLangRes
														.getInstance()
														.getStrByID("sftemp",
																"UploadAction-0001")/*
																					 * 上传失败
																					 */,
												NCLangRes
														.getInstance()
														.getStrByID(
																"sftemp",
																"UploadAction-0002",
																null,
																new String[] { fileName })/*
																							 * 文件
																							 * {0
																							 * }
																							 * 太大
																							 * ,
																							 * 已大于系统设置允许上传的大小
																							 */);
							} else {
								// A new stream is opened for the upload, and its length is passed
								// separately as file.length().
								input=new FileInputStream(file);	    			

								NCFileNode newNode = FileManageServletClient.uploadFile(dsName, pPath, fileName, input, creator, file.length());
								input.close();
								// A null result means nothing is added to the view.
								if(newNode!=null){
									parentpanel.nodeToFileVO((NCFileNode) node, newNode);
								}
							}
						}
	                }
            	}catch(Exception ex){
            		Logger.error(ex.getMessage(), ex);
            		MessageDialog.showErrorDlg(parentpanel, 
							NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000000")/*错误*/,
							NCLangRes.getInstance().getStrByID("sftemp", "UploadAction-0003")/*上传失败*/);
            	}finally{
            		try {
						if(input!=null){
							input.close();
						}
					} catch (Exception e1) {
					}
            	}
            }
        }
	}
}
