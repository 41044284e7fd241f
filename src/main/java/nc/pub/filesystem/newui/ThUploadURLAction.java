/*
 * Adds a URL entry to the folder selected in the parent panel's tree, through a small modal dialog
 * that asks for an alias and a URL. The action only opens the dialog. The dialog's Save button
 * validates both fields and builds an NCFileVO of type URL, whose path is the folder's full path
 * plus the alias and whose pk_doc holds the URL text. It inserts that record through
 * IFileSystemService. After a successful insert the parent panel is refreshed with the new record,
 * and the dialog then closes either way, unless the service throws: its error is shown and the
 * dialog stays open.
 */
package nc.pub.filesystem.newui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Date;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreePath;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.bs.pub.filesystem.IFileSystemService;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.funcnode.ui.action.AbstractNCAction;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.MessageDialog;
import nc.ui.pub.beans.UIButton;
import nc.ui.pub.beans.UIDialog;
import nc.ui.pub.beans.UITextField;
import nc.vo.pub.BusinessException;
import nc.vo.pub.filesystem.FileTypeConst;
import nc.vo.pub.filesystem.NCFileNode;
import nc.vo.pub.filesystem.NCFileVO;

import net.miginfocom.swing.MigLayout;

/**
 * 上传url文件事件
 */
public class ThUploadURLAction extends AbstractNCAction {
	private static final long serialVersionUID = 1L;
	/**
	 * 父面板
	 */
	private ThFileContentPanel parentpanel;
	public ThUploadURLAction(ThFileContentPanel para){
		this.parentpanel=para;
		putValue(Action.NAME, NCLangRes.getInstance()
				.getStrByID("sftemp","UploadURLAction-0000")/* 上传URL */);
		putValue(Action.SHORT_DESCRIPTION, NCLangRes.getInstance()
				.getStrByID("sftemp","UploadURLAction-0000")/* 上传URL */);
	}
	
	public void actionPerformed(ActionEvent e) {
		if(parentpanel.rootNode==null){
			return;
		}
		UploadURLDialog dlg = new UploadURLDialog();
		dlg.showModal();
	} 
	
	 /**
     * 输入别名和URL的对话框
     *
     */    
    private class UploadURLDialog extends UIDialog{
    	 public UploadURLDialog() {
 			super(parentpanel,NCLangRes.getInstance().getStrByID("sftemp","UploadURLAction-0001")/*上传URL*/); 			
 			setResizable(true);
 			initUI();
 			// The lazy getter returns the pane that initUI already added. Width is its preferred
 			// width plus 20 pixels, and height is fixed at 180.
 			this.setSize((int) this.getMainPane().getPreferredSize().getWidth() + 20, 180);
 		}
    	 
    	 private void initUI(){
    		 getContentPane().setLayout(new BorderLayout());
    		 getContentPane().add(BorderLayout.CENTER,getMainPane());
    		 getContentPane().add(BorderLayout.SOUTH, getBottombtnPane());
    	 }
    	 
    	 private JPanel manPane;
    	 public JPanel getMainPane(){
    		 if(manPane==null){
    			 manPane = new JPanel();
    			 manPane.setBorder(new EmptyBorder(20, 20, 20, 20));
    			 // Four columns separated by related and unrelated gaps, and two rows 20 pixels
    			 // apart. Each label is followed by its text field, and wrap starts the next row.
    			 manPane.setLayout(new MigLayout("", "[]rel[]unrel[]rel[]", "[]20[]"));
    			 manPane.add(getLblalias(), "");
    			 // Minimum, preferred and maximum width are all 300, so the field keeps its width
    			 // when the dialog is resized.
    			 manPane.add(getTxtalias(), "w 300:300:300,wrap");
    			 
    			 manPane.add(getLblURL(), "");
    			 manPane.add(getTxtURL(), "w 300:300:300,wrap");
    		 }
    		 return manPane;
    	 }
    	 
    	 private JLabel lblalias;
    	 public JLabel getLblalias(){
    		 if(lblalias==null){
    			 lblalias = new JLabel(NCLangRes.getInstance().getStrByID("sftemp","UploadURLAction-0002")/* 别名 */);    			
    			 lblalias.setHorizontalAlignment(SwingConstants.RIGHT);
    		 }
    		 return lblalias;
    	 }
    	 
    	 private UITextField txtalias;
    	 public UITextField getTxtalias(){
    		 if(txtalias==null){
    			 txtalias = new UITextField();
    			 txtalias.setShowMustInputHint(true);
    		 }
    		 return txtalias;
    	 }
    	 
    	 private JLabel lblURL;
    	 public JLabel getLblURL(){
    		 if(lblURL==null){
    			 lblURL = new JLabel("URL");
    			 lblURL.setHorizontalAlignment(SwingConstants.RIGHT);
    		 }
    		 return lblURL;
    	 }
    	 
    	 private UITextField txtURL;
    	 public UITextField getTxtURL(){
    		 if(txtURL==null){
    			 txtURL = new UITextField();
    			 txtURL.setShowMustInputHint(true);
    			 // Because of this prefill, the empty-URL check on save only fails when the user
    			 // clears the field.
    			 txtURL.setText("http://");
    		 }
    		 return txtURL;
    	 }
    	 
    	 private JPanel bottombtnPane;
    	 public JPanel getBottombtnPane(){
    		 if(bottombtnPane==null){
    			 bottombtnPane = new JPanel();
    			 FlowLayout flowLayout = new FlowLayout();
    			 flowLayout.setAlignment(FlowLayout.RIGHT);
    			 bottombtnPane.setLayout(flowLayout);
    			 bottombtnPane.setBackground(FileColorConst.BOTTOMCOLOR);
    			 bottombtnPane.add(getBtnpanel());
    			 bottombtnPane.setBorder(new MyBorder(0, 0, 0, 0));
    		 }
    		 return bottombtnPane;
    	 }
    	 
    	 private JPanel btnpanel;
    	 public JPanel getBtnpanel(){
    		 if(btnpanel==null){
    			 btnpanel = new JPanel();  
    			 btnpanel.setOpaque(false);
        		 UIButton btnsave = new UIButton(NCLangRes.getInstance().getStrByID("sftemp","UploadURLAction-0003")/* 保存 */);
        		 UIButton btncancel = new UIButton(NCLangRes.getInstance().getStrByID("sftemp","UploadURLAction-0004")/* 取消 */);
        		 btnsave.addActionListener(new ActionListener(){
					@Override
					public void actionPerformed(ActionEvent e) {
						// The checks run in the order alias, URL, then URL syntax. Each failure
						// shows its own message and returns, which keeps the dialog open for
						// correction.
						if(txtalias.getText()==null||txtalias.getText().trim().isEmpty()){
							MessageDialog.showErrorDlg(UploadURLDialog.this, NCLangRes.getInstance().getStrByID("sftemp","UploadURLAction-0005")/*错误*/, 
									NCLangRes.getInstance().getStrByID("sftemp","UploadURLAction-0006")/*别名不能为空*/);
							return;
						}
						if(txtURL.getText()==null||txtURL.getText().trim().isEmpty()){
							MessageDialog.showErrorDlg(UploadURLDialog.this, NCLangRes.getInstance().getStrByID("sftemp","UploadURLAction-0005")/*错误*/, 
									NCLangRes.getInstance().getStrByID("sftemp","UploadURLAction-0007")/*URL不能为空*/);
							return;
						}
						// 仅用于校验URL格式
						try{
							// The URL constructor rejects text without a known protocol, such as
							// "example", but does not contact the host. The object is discarded.
							new URL(txtURL.getText());
						}catch(Exception ex){
							MessageDialog.showErrorDlg(UploadURLDialog.this, NCLangRes.getInstance().getStrByID("sftemp","UploadURLAction-0005")/*错误*/, 
									NCLangRes.getInstance().getStrByID("sftemp","UploadURLAction-0008")/*URL格式不正确*/);
							return;
						}
						
						// With no selection, the entry goes under the root node. The node is cast
						// to NCFileNode because its full path is needed.
						TreePath path = parentpanel.getPatchTree().getSelectionPath();  					
						if(path==null){
							path = new TreePath(parentpanel.rootNode.getPath());
						}
						NCFileNode node = (NCFileNode)path.getLastPathComponent();
						String filepath = node.getFullPath();		 				
		 				// The alias is appended exactly as typed, without trimming. For example,
		 				// folder path /docs and alias site give /docs/site.
		 				filepath = filepath+"/"+txtalias.getText();
						NCFileVO newfilevo = new NCFileVO();
						String creator = WorkbenchEnvironment.getInstance().getLoginUser().getCuserid();
						newfilevo.setCreator(creator);
						newfilevo.setPath(filepath);
						newfilevo.setFolder(false);
						// The record is a non-folder URL entry. Its time is the current epoch
						// milliseconds, and pk_doc carries the URL itself.
						newfilevo.setFiletype(FileTypeConst.URL);
						newfilevo.setTime(new Date().getTime());
						newfilevo.setPk_doc(txtURL.getText());
						IFileSystemService fileservice = NCLocator.getInstance().lookup(IFileSystemService.class);
						boolean flag = false;
						// A BusinessException is shown and leaves the dialog open.
						try {
							flag = fileservice.insertURLFileVO(newfilevo);
						} catch (BusinessException e1) {
							Logger.error(e1);
							MessageDialog.showErrorDlg(UploadURLDialog.this, NCLangRes.getInstance().getStrByID("sftemp","UploadURLAction-0005")/*错误*/, e1.getMessage());
							return;
						}
						if(flag){
							parentpanel.refreshUI(node, newfilevo);
						}
						closeOK();
					}
        		 });
        		 btncancel.addActionListener(new ActionListener(){
 					@Override
 					public void actionPerformed(ActionEvent e) {
 						// Cancel closes the dialog without inserting anything.
 						closeCancel();
 					}	
        		 });
        		 btnpanel.add(btnsave);
        		 btnpanel.add(btncancel);
    		 }
    		 return btnpanel;
    	 }
	}
}
