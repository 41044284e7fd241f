/*
 * Opens a modal scanning dialog from the owning content panel, backed by a per-session temporary
 * folder. The dialog's panel receives the owning panel, the folder path and the dialog itself. The
 * device is started on the first window activation. Closing the window stops preview, closes the
 * device if it is connected, disposes the device panel and deletes the folder.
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

public class TestGaopaiyiAction extends AbstractAction {


	private static final long serialVersionUID = 4811264645182420117L;
	private TestFileContentPanel parentpanel;

	public TestGaopaiyiAction(TestFileContentPanel para) {

		this.parentpanel = para;
		this.putValue(Action.NAME, NCLangRes.getInstance().getStrByID("sftemp","GaopaiyiAction-0000"));

		this.putValue(Action.SHORT_DESCRIPTION, NCLangRes.getInstance().getStrByID("sftemp","GaopaiyiAction-0000"));

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		GaopaiyiDialog dlg = new GaopaiyiDialog();

		dlg.setSize(new Dimension(850, 670));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the fixed 850 by 670 dialog on the screen. setVisible blocks here until the
		// modal dialog closes.
		dlg.setLocation(new Point((dim.width - 850) / 2, (dim.height - 670) / 2));
		dlg.setResizable(true);
		dlg.setModal(true);
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dlg.setVisible(true);

	}

	protected class GaopaiyiDialog extends JDialog {
		public String tempfile = "";
		boolean firstloadflag = true;
		TestTakePotoPanel panel = null;

		public GaopaiyiDialog() {
			// Folder name is the login user id followed by the current epoch milliseconds, placed
			// under the code base's attach directory.
			tempfile = WorkbenchEnvironment.getInstance().getLoginUser().getCuserid()
					+ new Date().getTime();
			String catchpath = ClientToolKit.getNCCodeBase();
			tempfile = catchpath + File.separatorChar + "attach" + File.separatorChar
					+ tempfile;
			File file = new File(tempfile);
			if (!file.exists()) {
				file.mkdirs();// 创建文件夹
			}

			panel = new TestTakePotoPanel(TestGaopaiyiAction.this.parentpanel, tempfile, this);
			this.add(panel);
			this.addWindowListener(new WindowAdapter() {
				@Override
				public void windowActivated(WindowEvent e) {

					try {
						// The flag ensures the device is initialized once, not on every later
						// activation.
						if (GaopaiyiDialog.this.firstloadflag) {
						GaopaiyiDialog.this.firstloadflag = false;
						// 延迟一秒后再初始化高拍仪
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e1) {
							Logger.error(e1);
						}
						//初始化高拍仪，连接、预览，缩放，旋转角度等
						
						//判断高拍仪是否连接
						if (!GaopaiyiDialog.this.panel.getGpypanel().IsConnect()) {
							// The error is only reported; the code still goes on to start the
							// preview.
							MessageDialog
									.showErrorDlg(
											GaopaiyiDialog.this,
											NCLangRes.getInstance().getStrByID("sftemp","GaopaiyiAction-0003"), NCLangRes.getInstance().getStrByID("sftemp","GaopaiyiAction-0003"));
						}
						
						GaopaiyiDialog.this.panel.getGpypanel().StartPreview();	//开始预览
						GaopaiyiDialog.this.panel.getGpypanel().SetScanSize(0);	//最大化扫描区域（默认分辨率）
						GaopaiyiDialog.this.panel.getGpypanel().SetVideoRotate(0);//视频旋转(0视频旋转：0°)

						}
					} catch (Exception e1) {
						// Any failure during initialization shows an error over the owning panel
						// instead of the scanning dialog.
						MessageDialog
								.showErrorDlg(
										TestGaopaiyiAction.this.parentpanel,
										NCLangRes.getInstance().getStrByID("sftemp","GaopaiyiAction-0001"), NCLangRes.getInstance().getStrByID("sftemp","GaopaiyiAction-0002"));
					}

				}

				@Override
				public void windowClosing(WindowEvent e) {
					try {
						//判断是否连接，有连接，则要关闭连接，然后释放高拍仪
						
						GaopaiyiDialog.this.panel.getGpypanel().StopPreview();
						if (GaopaiyiDialog.this.panel.getGpypanel().IsConnect()) {
							GaopaiyiDialog.this.panel.getGpypanel().CloseScanner();
						}
						GaopaiyiDialog.this.panel.getGpypanel().dispose();
						GaopaiyiDialog.this.removeAll();
						try {
							// Removes the temporary folder; a failure is logged so the rest of the
							// close still runs.
							FileBroseConst.deleteFile(tempfile);
						} catch (Exception e1) {
							Logger.error(e1);
						}
					} catch (Exception e1) {
						// A device call that throws still leaves no temporary folder behind.
						Logger.error(e1);
						FileBroseConst.deleteFile(tempfile);
					}

				}
			});
		}
	}

	
}
