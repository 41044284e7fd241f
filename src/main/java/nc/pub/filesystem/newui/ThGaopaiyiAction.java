/*
 * Opens a modal, screen-centred 850×670 dialog that hosts a ThTakePotoPanel and drives its device
 * panel through getGpypanel. The dialog creates a temporary directory for its session, starts the
 * preview on its first activation, and on closing stops the device and deletes that directory.
 */
package nc.pub.filesystem.newui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;

import nc.bs.logging.Logger;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.sfbase.client.ClientToolKit;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.MessageDialog;

public class ThGaopaiyiAction extends AbstractAction {
	private static final long serialVersionUID = 4811264645182420117L;
	private ThFileContentPanel parentpanel;
	public ThGaopaiyiAction(ThFileContentPanel parent){
		parentpanel=parent;
		putValue(Action.NAME, NCLangRes.getInstance().getStrByID("sftemp", "GaopaiyiAction-0000"));
		putValue(Action.SHORT_DESCRIPTION, NCLangRes.getInstance().getStrByID("sftemp", "GaopaiyiAction-0000"));
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		GaopaiyiDialog dlg=new GaopaiyiDialog();
		dlg.setSize(new Dimension(850,670));
		Dimension dim=Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the dialog from its fixed size. For example, a 1920×1080 screen gives
		// ((1920-850)/2, (1080-670)/2) = (535, 205).
		dlg.setLocation(new Point((dim.width-850)/2,(dim.height-670)/2));
		dlg.setResizable(true);
		dlg.setModal(true);
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dlg.setVisible(true);
	}
	
	protected class GaopaiyiDialog extends JDialog{
		public String tempfile="";
		boolean firstloadflag=true;
		ThTakePotoPanel panel=null;
		public GaopaiyiDialog() {
			// The directory name is the login user id followed by the current epoch milliseconds,
			// placed under the code base's attach folder. It is created with any missing parents.
			tempfile=WorkbenchEnvironment.getInstance().getLoginUser().getCuserid()+new Date().getTime();
			String catchpath=ClientToolKit.getNCCodeBase();
			tempfile=catchpath+File.separatorChar+"attach"+File.separatorChar+tempfile;
			File file=new File(tempfile);
			if(!file.exists()){
				file.mkdirs();
			}
			panel = new ThTakePotoPanel(parentpanel,tempfile,this);
			this.add(panel);
			this.addWindowListener(new WindowAdapter() {
				public void windowActivated(WindowEvent e) {
					try {
						// windowActivated fires each time the dialog regains focus, so the flag
						// limits the setup to the first time. After a 1-second pause, a missing
						// connection shows an error, but preview is still attempted. Any exception
						// shows a general error.
						if(firstloadflag){
							firstloadflag=false;
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e1) {
								Logger.error(e1);
							}
							if(!panel.getGpypanel().IsConnect()){
								MessageDialog.showErrorDlg(GaopaiyiDialog.this, NCLangRes.getInstance().getStrByID("sftemp", "GaopaiyiAction-0003"), NCLangRes.getInstance().getStrByID("sftemp", "GaopaiyiAction-0003"));
							}
							panel.getGpypanel().StartPreview();
							panel.getGpypanel().SetScanSize(0);
							panel.getGpypanel().SetVideoRotate(0);
						}
					} catch (Exception e1) {
						MessageDialog.showErrorDlg(parentpanel, NCLangRes.getInstance().getStrByID("sftemp", "GaopaiyiAction-0001"),NCLangRes.getInstance().getStrByID("sftemp", "GaopaiyiAction-0002"));
					}
				}
				
				public void windowClosing(WindowEvent e) {
					try {
						panel.getGpypanel().StopPreview();
						
						// The scanner is closed only when it is connected. The temporary directory
						// is deleted last, also when a device call throws, and every failure is
						// only logged.
						if(panel.getGpypanel().IsConnect()){
							panel.getGpypanel().CloseScanner();
						}
						panel.getGpypanel().dispose();
						GaopaiyiDialog.this.removeAll();
						try {
							FileBroseConst.deleteFile(tempfile);
						} catch (Exception e1) {
							Logger.error(e1);
						}
					} catch (Exception e1) {
						Logger.error(e1);
						FileBroseConst.deleteFile(tempfile);
					}
				}
			});
		}
		
	}

}
