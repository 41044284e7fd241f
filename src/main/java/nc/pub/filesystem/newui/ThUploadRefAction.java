/*
 * Creates an entry in the selected tree folder that points at an existing document chosen from a
 * reference picker; no file content is uploaded. The picked pk, the folder path and the login user
 * go to IFileSystemService.createRefFileNode, and the returned node is added to the parent panel.
 * On failure, an error dialog shows the exception's message.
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
 * 上传指向 事件
 */
public class ThUploadRefAction extends AbstractNCAction {
	private static final long serialVersionUID = -1827737299310863063L;
	/**
	 * 父面板
	 */
	private ThFileContentPanel parentpanel;
	public ThUploadRefAction(ThFileContentPanel para){
		this.parentpanel=para;
		putValue(Action.NAME, NCLangRes.getInstance()
				.getStrByID("sftemp","UploadRefAction-0000")/* 创建指向 */);
		putValue(Action.SHORT_DESCRIPTION, NCLangRes.getInstance()
				.getStrByID("sftemp","UploadRefAction-0000")/* 创建指向 */);
	}
	
	public void actionPerformed(ActionEvent e) {
		// Without a root node there is no tree to add to, so the action does nothing.
		if(parentpanel.rootNode==null){
			return;
		}		
		TreePath path = parentpanel.getPatchTree().getSelectionPath();
		// With no selection, the entry goes under the root node.
		if(path==null){
			path = new TreePath(parentpanel.rootNode.getPath());
		}		
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();

	    UIRefPane fileref = new UIRefPane(NCLangRes.getInstance().getStrByID("sftemp","UploadRefAction-0001")/*指向文件*/);
	    // Only one target document may be picked, and data-power filtering is switched off for the
	    // picker's model.
	    fileref.setMultiSelectedEnabled(false);
	    fileref.getRefModel().setUseDataPower(false);
	    fileref.showModel();
	    String pk_doc = fileref.getRefPK();
	    // A null pk means no document was picked, so nothing is created.
	    if(pk_doc == null){
	        return ;
	    }
	    
		String pPath = "";
		if(node instanceof NCFileNode){
			// pPath stays empty when the node is not an NCFileNode.
			pPath = ((NCFileNode)node).getFullPath();
		}
		String creator = WorkbenchEnvironment.getInstance().getLoginUser().getCuserid();		
    	try{	 
    		IFileSystemService service = NCLocator.getInstance().lookup(IFileSystemService.class);  				
			NCFileNode newNode = service.createRefFileNode(pPath,creator,pk_doc);
			if(newNode!=null){
				parentpanel.nodeToFileVO((NCFileNode)node, newNode);
			}
    	}catch(Exception ex){
    		Logger.error(ex.getMessage(), ex);
    		MessageDialog.showErrorDlg(parentpanel, 
					NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000000")/*错误*/,
					ex.getMessage());
    	}
	}
}
