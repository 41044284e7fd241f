/*
 * Builds a camera capture screen around a GaoPaiYiPanel device view: shots taken with the capture
 * button are written as numbered .jpg files into a temporary folder, shrunk to 96x96 thumbnails
 * and shown in an ImageBrowser on the right. The constructor must set tempfolder, the parent
 * dialog and the parent panel before initUI runs, because building the browser lists that folder.
 * A settings dialog reads scan sizes and resolutions from the device and pushes the chosen scan
 * size back to it. Picking a thumbnail opens ThFileBrowseGPYPotoDialog at most once while hasopen
 * is true. The exit button stops the device, deletes the temporary folder and disposes the owning
 * dialog.
 */
package nc.pub.filesystem.newui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import nc.bs.logging.Logger;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.funcnode.ui.ActionButton;
import nc.funcnode.ui.FuncletMenuBar;
import nc.funcnode.ui.action.AbstractNCAction;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.IImageFetch;
import nc.ui.pub.beans.ImageBrowser;
import nc.ui.pub.beans.ImageObject;
import nc.ui.pub.beans.ImagePreviewPanel;
import nc.ui.pub.beans.ImageSelectionEvent;
import nc.ui.pub.beans.ImageSelectionListener;
import nc.ui.pub.beans.ScaleSlider;
import nc.ui.pub.beans.UIButton;
import nc.ui.pub.beans.UIDialog;
import nc.ui.pub.beans.UIPanel;
import nc.ui.pub.filesystem.GaoPaiYiPanel;
import nc.uitheme.ui.ThemeResourceCenter;
import nc.vo.pub.filesystem.FileCompression;
import nc.vo.pub.filesystem.FileTypeConst;

import net.miginfocom.swing.MigLayout;

/**
 * Each child component is created on first call to its getter and cached in a field, so getters
 * can be called in any order and always return the same instance afterwards.
 */
public class ThTakePotoPanel extends JPanel {
	/**
	 * Modal dialog opened by SettingAction; the constructor builds the layout in initUI before
	 * initData fills the combos, because initData relies on the combos the getters create.
	 */
	private class GPYSettingDialog extends UIDialog {
		private JPanel mainpane;
		private JPanel toppane;
		private JPanel btnpaPanel;
		private JLabel lblsize;
		private JLabel lblresolution;
		private JComboBox comboxresolution;
		private JLabel lblnamerule;
		private JTextField txtnamerule;
		private JButton btnsave;
		private JButton btncancel;
		private JComboBox changescansize;

		public GPYSettingDialog() {
			super(ThTakePotoPanel.this, NCLangRes.getInstance().getStrByID("sftemp", "TakePotoPanel-0002"));
			initUI();
			initData();
		}

		/**
		 * The scan size list depends on the device: a count of 8 adds an A3 entry, so the same
		 * index means a different size in each branch (index 1 is A3 with 8 sizes, A4 otherwise).
		 */
		private void initData() {
			getChangescansize().removeAllItems();
			int num = ThTakePotoPanel.this.getGpypanel().GetScanSizeCount();
			if (num == 8) {
				getChangescansize().addItem("All");
				getChangescansize().addItem("A3");
				getChangescansize().addItem("A4");
				getChangescansize().addItem("A5");
				getChangescansize().addItem("A6");
				getChangescansize().addItem("A7");
				getChangescansize().addItem(NCLangRes.getInstance().getStrByID("sfbase", "ScanUIDialog-000002"));
				getChangescansize().addItem(NCLangRes.getInstance().getStrByID("sfbase", "ScanUIDialog-000003"));
				getChangescansize().addItem(NCLangRes.getInstance().getStrByID("sfbase", "ScanUIDialog-000004"));
				getChangescansize().setSelectedIndex(0);
			} else {
				getChangescansize().addItem("All");
				getChangescansize().addItem("A4");
				getChangescansize().addItem("A5");
				getChangescansize().addItem("A6");
				getChangescansize().addItem("A7");
				getChangescansize().addItem(NCLangRes.getInstance().getStrByID("sfbase", "ScanUIDialog-000002"));
				getChangescansize().addItem(NCLangRes.getInstance().getStrByID("sfbase", "ScanUIDialog-000003"));
				getChangescansize().addItem(NCLangRes.getInstance().getStrByID("sfbase", "ScanUIDialog-000004"));
				getChangescansize().setSelectedIndex(0);
			}

			// Picks the default resolution as the last entry whose width equals entry 0's width;
			// with widths 2592, 1920, 2592 the loop leaves selindex at 2.
			int i = 0;
			int num1 = ThTakePotoPanel.this.getGpypanel().GetResolutionCount();
			int selindex = 0;
			int width = ThTakePotoPanel.this.getGpypanel().GetResolutionWidth(0);
			ThTakePotoPanel.this.getGpypanel().GetResolutionHeight(0);
			getcomboxresolution().removeAllItems();
			for (i = 0; i < num1; i++) {
				int w = ThTakePotoPanel.this.getGpypanel().GetResolutionWidth(i);
				int h = ThTakePotoPanel.this.getGpypanel().GetResolutionHeight(i);
				String str = w + "x" + h;
				getcomboxresolution().addItem(str);
				if (w == width) {
					selindex = i;
				}

			}
			getcomboxresolution().setSelectedIndex(selindex);
			// The listener is attached only after filling and selecting, so the selections made
			// while populating never reach SetResolution.
			getcomboxresolution().addItemListener(new ItemListener() {// 为改变分辨率下拉框增加选项监听
						@Override
						public void itemStateChanged(ItemEvent e) {
							if (e.getStateChange() == ItemEvent.SELECTED) {
								int num = getcomboxresolution().getItemCount();
								int index = getcomboxresolution().getSelectedIndex();
								if (index < num) {
									ThTakePotoPanel.this.getGpypanel().SetResolution(index);
								}
							}
						}
					});
		}

		public JComboBox getChangescansize() {
			if (changescansize == null) {
				changescansize = new JComboBox();
			}
			return changescansize;
		}

		public JLabel getLblresolution() {
			if (lblresolution == null) {
				lblresolution = new JLabel(NCLangRes.getInstance().getStrByID("sftemp", "TakePotoPanel-0003"));
				lblresolution.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			return lblresolution;
		}

		public JComboBox getcomboxresolution() {
			if (comboxresolution == null) {
				comboxresolution = new JComboBox();
			}
			return comboxresolution;
		}

		public JPanel getMainpane() {
			if (mainpane == null) {
				mainpane = new JPanel();
				mainpane.setLayout(new BorderLayout());
				mainpane.add(getToppane(), BorderLayout.CENTER);
				mainpane.add(getBtnpaPanel(), BorderLayout.SOUTH);
			}
			return mainpane;
		}

		public JPanel getToppane() {
			if (null == toppane) {
				toppane = new JPanel();
				// Two columns (label, combo) with wrap after each combo, giving one row for scan
				// size and one for resolution.
				MigLayout miglayout = new MigLayout("insets 30 20 20 30", "[]10[]10[]", "[]20[]");
				toppane.setLayout(miglayout);
				toppane.add(getLblsize(), "w 100:100:100,left");
				toppane.add(getChangescansize(), "w 200:200:200,wrap");
				toppane.add(getLblresolution(), "w 100:100:100,left");
				toppane.add(getcomboxresolution(), "w 200:200:200,wrap");
				// The resolution combo is disabled here, so its listener runs only if something
				// re-enables it.
				getcomboxresolution().setEnabled(false);
			}

			return toppane;
		}

		public JPanel getBtnpaPanel() {
			if (btnpaPanel == null) {
				btnpaPanel = new JPanel();
				btnpaPanel.setBorder(new MyBorder(0, 0, 0, 0));
				FlowLayout mgr = new FlowLayout();
				mgr.setAlignment(FlowLayout.RIGHT);
				btnpaPanel.setLayout(mgr);
				btnpaPanel.add(getBtnsave());
				btnpaPanel.add(getBtncancel());

			}
			return btnpaPanel;
		}

		public JLabel getLblsize() {
			if (lblsize == null) {
				lblsize = new JLabel(NCLangRes.getInstance().getStrByID("sftemp", "TakePotoPanel-0004"));
				lblsize.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			return lblsize;
		}

		public JButton getBtnsave() {
			if (btnsave == null) {
				btnsave = new JButton(NCLangRes.getInstance().getStrByID("sftemp", "TakePotoPanel-0006"));
				btnsave.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						// An empty combo reports -1, which is replaced by 0 so the device and the
						// property always receive a valid index.
						int selindex = getChangescansize().getSelectedIndex();
						if (selindex == -1) {
							selindex = 0;
						}
						// Stores the index as text in a JVM-wide system property, so later reads
						// of FileBroseConst.GPYSIZE in the same process see the last saved choice.
						System.setProperty(FileBroseConst.GPYSIZE, selindex + "");
						ThTakePotoPanel.this.getGpypanel().SetScanSize(selindex);
						// 关闭对话框
						GPYSettingDialog.this.close();
					}
				});
			}

			return btnsave;

		}

		public JButton getBtncancel() {
			if (btncancel == null) {
				btncancel = new JButton(NCLangRes.getInstance().getStrByID("sftemp", "UploadURLAction-0004"));
				btncancel.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// Cancel closes without touching the device or the system property.
						GPYSettingDialog.this.close();
					}
				});
			}

			return btncancel;
		}

		void initUI() {
			this.getContentPane().add(getMainpane());
		}
	}

	/**
	 * Holds TakePotoState or BrowseState; returnAction only restarts the camera when the value is
	 * BrowseState.
	 */
	private int MYUISTATE = TakePotoState;// 0是拍照状态,1是放大查看状态
	private static final int TakePotoState = 0;// 拍照状态
	private static final int BrowseState = 1;// 放大查看状态
	private static final int EXCEPTIONState = -1;// 异常状态
	private ThFileContentPanel parentpanel = null;
	/**
	 * Disposed by the exit button, which closes the whole capture window.
	 */
	private JDialog pdialog = null;// 用于最后关闭
	/**
	 * Folder that receives every captured .jpg; getfilelist lists it and the exit button deletes
	 * it.
	 */
	String tempfolder = "";// 临时缓存文件夹
	/**
	 * Suffix for capture file names, incremented after each use and never reset in this class, so
	 * names keep climbing for the life of the panel.
	 */
	int n = 1;// 计数拍照
	/**
	 * Theme icons are loaded once per class and shared by every instance.
	 */
	private static ImageIcon menuBarBGIcon = ThemeResourceCenter.getInstance().getImage(
			"themeres/control/menu/menu_bg.png");
	private static ImageIcon menuBarBGFrameIcon = ThemeResourceCenter.getInstance().getImage(
			"themeres/control/menu/menu_bg_frame.png");
	private static ImageIcon leftrotateicon = ThemeResourceCenter.getInstance().getImage(
			"themeres/control/accessory/rotate_left_normal.png");
	private static ImageIcon leftrotateovericon = ThemeResourceCenter.getInstance().getImage(
			"themeres/control/accessory/rotate_left_highligh.png");
	private static ImageIcon rightrotateicon = ThemeResourceCenter.getInstance().getImage(
			"themeres/control/accessory/rotate_right_normal.png");
	private static ImageIcon rightrotateovericon = ThemeResourceCenter.getInstance().getImage(
			"themeres/control/accessory/rotate_right_highligh.png");
	private static ImageIcon takepotoicon = ThemeResourceCenter.getInstance().getImage(
			"themeres/control/accessory/photos_noamal.png");
	private static ImageIcon takepotoovericon = ThemeResourceCenter.getInstance().getImage(
			"themeres/control/accessory/photos_highlight.png");
	private static ImageIcon uploadicon = ThemeResourceCenter.getInstance().getImage(
			"themeres/control/accessory/upload_noamal.png");
	private static ImageIcon uploadovericon = ThemeResourceCenter.getInstance().getImage(
			"themeres/control/accessory/upload_highlight.png");
	/**
	 * Each rotate button keeps its own counter, separate from the other, and converts it to an
	 * angle; anglearr maps that angle to the index passed to SetVideoRotate (0→0, 90→1, 270→2,
	 * 180→3).
	 */
	private int leftrotatecount = 0;
	private int rightrotatecount = 4;
	private int[] anglearr = new int[] { 0, 90, 270, 180 };
	/**
	 * Collects the thumbnail of every shot taken in this panel, in capture order.
	 */
	private List<ImageObject> imageObjectlist = new ArrayList<ImageObject>();// 为ImagBrower服务
	private JPanel menuBarContainer;
	/**
	 * True once a browse dialog has been opened from a thumbnail; it blocks further dialogs until
	 * setHasopen(false) is called.
	 */
	private boolean hasopen = false;
	private JPanel bottombtnpanel;
	private UIButton btnexit;
	public UIPanel potobtnpanel;
	private FuncletMenuBar bar;
	private ActionButton btnsetting;
	private ActionButton btngobackpoto;
	private UIButton btnleftturn;// 向左转
	private UIButton btnrightturn;// 向右转
	private UIButton btntakepoto;// 拍照
	private UIButton btnuploadpoto;// 上传
	ImageBrowser imagebrower;
	private GaoPaiYiPanel gpypanel;
	private int gpysize;
	private int resolution;
	private String namerule;// 照片命名规则
	private Action settingaction;
	/**
	 * Shared between getfilelist, which rebuilds it, and PotoImageFetch, which pages through it.
	 */
	private List<File> listfile = new ArrayList<File>();
	private ImagePreviewPanel previewPnl;

	public List<ImageObject> getImageObjectlist() {
		if (imageObjectlist == null) {
			imageObjectlist = new ArrayList<ImageObject>();
		}
		return imageObjectlist;
	}

	/**
	 * A new GPYSettingDialog is created on every click, so the combos are reread from the device
	 * each time.
	 */
	private class SettingAction extends AbstractNCAction {

		public SettingAction() {
			this.putValue(Action.NAME, NCLangRes.getInstance().getStrByID("sftemp", "TakePotoPanel-0002"));
			this.putValue("Code", "setting");
			this.putValue(Action.SHORT_DESCRIPTION, NCLangRes.getInstance().getStrByID("sftemp", "TakePotoPanel-0002"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// 创建对话框
			GPYSettingDialog dlg = new GPYSettingDialog();
			dlg.showModal();

		}
	}

	public UIButton getBtnuploadpoto() {
		if (btnuploadpoto == null) {
			btnuploadpoto = new UIButton();
			btnuploadpoto.setPreferredSize(new Dimension(25, 25));
			btnuploadpoto.setIcon(uploadicon);
			btnuploadpoto.setRolloverIcon(uploadovericon);
			btnuploadpoto.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
				}
			});

		}
		return btnuploadpoto;
	}

	public Action getSettingaction() {
		if (settingaction == null) {
			settingaction = new SettingAction();
		}
		return settingaction;
	}

	public ActionButton getBtnsetting() {
		if (btnsetting == null) {
			btnsetting = new ActionButton(getSettingaction());
		}

		return btnsetting;
	}

	public UIButton getBtnleftturn() {
		if (btnleftturn == null) {
			btnleftturn = new UIButton();
			btnleftturn.setPreferredSize(new Dimension(25, 25));
			btnleftturn.setIcon(leftrotateicon);
			btnleftturn.setRolloverIcon(leftrotateovericon);
			btnleftturn.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// First click: count 1, angle 90, state 1; second: 180, state 3; third: 270,
					// state 2; fourth: 0, state 0, then the cycle repeats.
					leftrotatecount++;
					int index = leftrotatecount % 4;
					int angle = index * 90;
					int state = 0;
					for (int i = 0; i < anglearr.length; i++) {
						if (angle == anglearr[i]) {
							state = i;
							break;
						}
					}
					ThTakePotoPanel.this.getGpypanel().SetVideoRotate(state);

				}
			});
		}
		return btnleftturn;
	}

	public UIButton getBtnrightturn() {
		if (btnrightturn == null) {
			btnrightturn = new UIButton();
			btnrightturn.setPreferredSize(new Dimension(25, 25));
			btnrightturn.setIcon(rightrotateicon);
			btnrightturn.setRolloverIcon(rightrotateovericon);
			btnrightturn.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Starting at 4, clicks give 3 (270, state 2), 2 (180, state 3), 1 (90, state
					// 1), 0 (0, state 0); the next decrement gives -1, which is reset to 3, so the
					// counter stays in 0..3.
					rightrotatecount--;
					int index = rightrotatecount % 4;
					if (index < 0) {
						rightrotatecount = 4 + index;
					}
					index = rightrotatecount;
					int angle = index * 90;
					int state = 0;
					for (int i = 0; i < anglearr.length; i++) {
						if (angle == anglearr[i]) {
							state = i;
							break;
						}
					}
					ThTakePotoPanel.this.getGpypanel().SetVideoRotate(state);

				}
			});
		}
		return btnrightturn;
	}

	public UIButton getBtntakepoto() {
		if (btntakepoto == null) {
			btntakepoto = new UIButton();
			btntakepoto.setPreferredSize(new Dimension(25, 25));
			btntakepoto.setIcon(takepotoicon);
			btntakepoto.setRolloverIcon(takepotoovericon);
			btntakepoto.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// 文件目录
					String path;
					// With tempfolder "/tmp/x", no namerule and n at 1, the path is "/tmp/x/1.jpg"
					// and n becomes 2; a namerule "doc" gives "/tmp/x/doc1.jpg".
					if (namerule == null || namerule.isEmpty()) {
						path = tempfolder + File.separatorChar + n++ + ".jpg";
					} else {
						path = tempfolder + File.separatorChar + namerule + n++ + ".jpg";
					}
					// 先删除
					File file = new File(path);
					// An older file with the same name is removed first, so the read below cannot
					// pick up a previous shot.
					if (file.exists()) {
						file.delete();
					}
					// 去扫描
					if (ThTakePotoPanel.this.getGpypanel().IsConnect() && ThTakePotoPanel.this.getGpypanel().Scan(path)) {
						BufferedImage image = null;
						BufferedImage samallimage = null;
						try {
							try {
								// The file is read after 500 ms and, if ImageIO still returns
								// null, once more after a further second.
								Thread.sleep(500);
								image = ImageIO.read(file);
								if (image == null) {
									// sleep 1秒后继续
									Thread.sleep(1000);
									image = ImageIO.read(file);
								}
							} catch (InterruptedException e1) {
							}
							// Thumbnails are scaled to 96x96 to match the ones PotoImageFetch
							// builds from files already in the folder. A shot that still cannot
							// be read gets an empty icon, and its file stays to be opened later.
							samallimage = image == null ? null : FileCompression.doCompressImage(image, 96.0, 96.0);
						} catch (IOException e1) {
							Logger.error(e1);
						}
						ImageObject imageobj = new ImageObject(path, samallimage == null ? new ImageIcon() : new ImageIcon(samallimage));
						// The new shot goes both into imageObjectlist and straight into the
						// browser, then the browser is refreshed to show it.
						ThTakePotoPanel.this.getImageObjectlist().add(imageobj);
						getImagebrower().addNewImage(imageobj);
						getImagebrower().refresh();
					} else {
						JOptionPane.showMessageDialog(null,
								NCLangRes.getInstance().getStrByID("sftemp", "TakePotoPanel-0007"));
					}

				}
			});
		}

		return btntakepoto;
	}

	public List<File> getfilelist() {
		// Rebuilds the shared list from scratch on each call, keeping only plain files that
		// FileTypeConst classifies as images.
		listfile.clear();
		File file = new File(this.tempfolder);
		if (file.exists()) {
			File[] arrfiles = file.listFiles();
			// listFiles returns null when the path is not a directory or cannot be read, and this
			// method then returns null instead of a list.
			if (null == arrfiles) {
				return null;
			}
			for (File f : arrfiles) {
				// 只收集图片类型的文件
				if (f.isFile() && FileTypeConst.getFileTypeByFileName(f.getName()).equals(FileTypeConst.IMAGE)) {
					listfile.add(f);
				}
			}
		}

		return listfile;
	}

	public ImageBrowser getImagebrower() {
		if (imagebrower == null) {
			// Calling getfilelist here also fills listfile before PotoImageFetch first reads it.
			imagebrower = new ImageBrowser(ImageBrowser.VERTICAL, getfilelist().size(), new PotoImageFetch());
			imagebrower.addChangeListener(new ImageSelectionListener() {
				public void valueChanged(ImageSelectionEvent e) {
					if (e.getImageObject() != null) {
						if (ThTakePotoPanel.this.hasopen == false) {
							try {
								ThFileBrowseGPYPotoDialog dlg = new ThFileBrowseGPYPotoDialog(ThTakePotoPanel.this,
										ThTakePotoPanel.this.tempfolder, parentpanel, e.getImageObject());
								dlg.setSize(new Dimension(850, 670));
								// The flag is set before showModal, which blocks, so a second
								// selection during the dialog cannot open another one.
								ThTakePotoPanel.this.hasopen = true;
								dlg.showModal();
							} catch (Exception e1) {
								Logger.error(e1);
							}

						}

					}
				}
			});
		}
		return imagebrower;
	}

	private ImagePreviewPanel getpreviewPnl() {
		if (previewPnl == null) {
			previewPnl = new ImagePreviewPanel(new ScaleSlider());
		}
		return previewPnl;
	}

	/**
	 * Serves the browser one page of up to five thumbnails from listfile; pages are numbered from
	 * 1 and an empty list returns null.
	 */
	private class PotoImageFetch implements IImageFetch {
		int pagenum = 5;

		@Override
		public ImageObject[] getImage(int page) {

			if (listfile.size() == 0) {
				return null;
			}
			// With 7 files, page 1 covers indexes 0..4 and page 2 covers 5..6, the end being
			// clipped to the last index.
			int startindext = ((page - 1) * pagenum);
			int end = (page * pagenum) - 1;

			if (end > listfile.size() - 1) {
				end = listfile.size() - 1;
			}
			ImageObject[] rtnimgObj = new ImageObject[end - startindext + 1];
			WorkbenchEnvironment.getInstance().getLoginBusiCenter().getDataSourceName();
			String strpkcom = "";
			for (int i = startindext; i <= end; i++) {
				String filename = listfile.get(i).getAbsolutePath();

				// 去读取缩略图
				File file = new File(filename);
				BufferedImage image = null;
				BufferedImage samallimage = null;
				try {
					image = ImageIO.read(file);
					samallimage = image == null ? null : FileCompression.doCompressImage(image, 96.0, 96.0);
				} catch (IOException e1) {
					Logger.error(e1);
				}

				// Slots are filled backwards, so within a page the file with the highest index
				// comes first: for indexes 0..4, file 4 lands in slot 0. A file that cannot be
				// read gets an empty icon.
				rtnimgObj[end - i] = new ImageObject(filename, samallimage == null ? new ImageIcon() : new ImageIcon(samallimage));
			}
			return rtnimgObj;
		}
	}

	// 所有的界面
	private UIPanel centerpanel;
	private JPanel gpyandimagepanel;
	private JPanel gpyborderpanel;

	public UIPanel getCenterpanel() {
		if (centerpanel == null) {
			centerpanel = new UIPanel();
			centerpanel.setLayout(new BorderLayout());
			centerpanel.add(getGpyandimagepanel(), BorderLayout.CENTER);
			centerpanel.add(getImagebrower(), BorderLayout.EAST);

		}
		return centerpanel;
	}

	public JPanel getGpyandimagepanel() {
		if (gpyandimagepanel == null) {
			gpyandimagepanel = new JPanel();
			gpyandimagepanel.setLayout(new BorderLayout());
			gpyandimagepanel.add(getGpyborderpanel(), BorderLayout.CENTER);
			gpyandimagepanel.add(getPotobtnpanel(), BorderLayout.SOUTH);
		}
		return gpyandimagepanel;
	}

	public JPanel getGpyborderpanel() {
		if (gpyborderpanel == null) {
			gpyborderpanel = new UIPanel();
			gpyborderpanel.setBorder(new EmptyBorder(20, 20, 20, 20));
			gpyborderpanel.setLayout(new BorderLayout());
			gpyborderpanel.add(getGpypanel());
		}
		return gpyborderpanel;
	}

	public GaoPaiYiPanel getGpypanel() {
		if (gpypanel == null) {
			gpypanel = new GaoPaiYiPanel();

		}
		return gpypanel;
	}

	JPanel getMenuBarContainer() {
		if (menuBarContainer == null) {
			menuBarContainer = new JPanel() {
				private static final long serialVersionUID = 7130908951757832647L;

				@Override
				protected void paintComponent(Graphics g) {
					super.paintComponent(g);
					Dimension size = this.getSize();
					if (menuBarBGIcon != null && menuBarBGFrameIcon != null) {
						int frameW = menuBarBGFrameIcon.getIconWidth();
						// Stretches the background between two frame images at the edges; with
						// width 400 and a 5 px frame, the fill starts at x 5 with width 390 and
						// the right frame is drawn at x 395.
						g.drawImage(menuBarBGIcon.getImage(), frameW, 0, size.width - 2 * frameW, size.height, this);
						menuBarBGFrameIcon.paintIcon(this, g, 0, 0);
						menuBarBGFrameIcon.paintIcon(this, g, size.width - frameW, 0);
					}

				}
			};
			// Non-opaque so the custom paintComponent background is not covered by the default
			// fill.
			menuBarContainer.setOpaque(false);
			menuBarContainer.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
			menuBarContainer.setLayout(new BorderLayout());
			menuBarContainer.add(getBar(), BorderLayout.CENTER);
			getBar().setOpaque(false);
		}
		return menuBarContainer;
	}

	public FuncletMenuBar getBar() {
		if (bar == null) {
			bar = new FuncletMenuBar();
			// Width 0 lets the BorderLayout decide the width while fixing the bar height at 30.
			bar.setPreferredSize(new Dimension(0, 30));
			bar.addMenuComp(getBtnsetting());
			bar.setOpaque(false);
		}
		return bar;
	}

	public boolean GetHasopen() {
		return hasopen;
	}

	/**
	 * Public so the code that ends a browse session can clear hasopen; nothing in this class sets
	 * it back to false.
	 */
	public void setHasopen(boolean phasopen) {
		hasopen = phasopen;
	}

	public JPanel getBottombtnpanel() {
		if (bottombtnpanel == null) {
			bottombtnpanel = new JPanel();
			bottombtnpanel.setBorder(new MyBorder(0, 0, 0, 0));
			FlowLayout layout = new FlowLayout();
			layout.setAlignment(FlowLayout.RIGHT);
			bottombtnpanel.setLayout(layout);
			bottombtnpanel.add(getbtnexit());
		}
		return bottombtnpanel;
	}

	public ActionButton getBtngobackpoto() {
		if (btngobackpoto == null) {
			btngobackpoto = new ActionButton(new returnAction());
		}
		return btngobackpoto;
	}

	/**
	 * Switches from BrowseState back to capture: puts the device panel back into the border panel,
	 * waits two seconds, then opens the scanner and restarts the preview.
	 */
	private class returnAction extends AbstractNCAction {

		public returnAction() {
			this.putValue(Action.NAME, NCLangRes.getInstance().getStrByID("sftemp", "TakePotoPanel-0000"));
			this.putValue("Code", "returnpoto");
			this.putValue(Action.SHORT_DESCRIPTION, NCLangRes.getInstance().getStrByID("sftemp", "TakePotoPanel-0000"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if (MYUISTATE == BrowseState) {
				MYUISTATE = TakePotoState;
				// 开启相机
				getGpyborderpanel().removeAll();
				getGpyborderpanel().add(getGpypanel());
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e1) {

				}
				getGpypanel().OpenScanner();
				getGpypanel().StartPreview();
			}

		}
	}

	public UIButton getbtnexit() {
		if (btnexit == null) {
			btnexit = new UIButton(NCLangRes.getInstance().getStrByID("sftemp", "TakePotoPanel-0001"));
			btnexit.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// 调用StopPreview
					try {
						// Each device call and the folder deletion is wrapped so a failure does
						// not stop the rest of the shutdown.
						ThTakePotoPanel.this.getGpypanel().StopPreview();
						if (ThTakePotoPanel.this.getGpypanel().IsConnect()) {
							ThTakePotoPanel.this.getGpypanel().CloseScanner();
						}

						try {
							FileBroseConst.deleteFile(tempfolder);
						} catch (Exception e1) {
						}
					} catch (Exception e1) {
						FileBroseConst.deleteFile(tempfolder);
					} finally {
						// Runs even when the device calls throw, so the capture window always
						// closes.
						ThTakePotoPanel.this.pdialog.dispose();
					}

				}
			});
		}
		return btnexit;
	}

	public UIPanel getPotobtnpanel() {
		if (potobtnpanel == null) {
			potobtnpanel = new UIPanel();
			potobtnpanel.add(getBtnleftturn());
			potobtnpanel.add(getBtntakepoto());
			potobtnpanel.add(getBtnrightturn());
		}
		return potobtnpanel;
	}

	ThTakePotoPanel(ThFileContentPanel para, String path, JDialog parentdialog) {
		// These fields are assigned before initUI, because building the image browser lists
		// tempfolder.
		tempfolder = path;
		pdialog = parentdialog;
		parentpanel = para;
		initUI();
	}

	private void initUI() {
		// Menu bar with the settings button on top, device view with capture buttons and the
		// thumbnail browser in the middle, exit button at the bottom.
		setLayout(new BorderLayout());
		add(getMenuBarContainer(), BorderLayout.NORTH);
		add(getCenterpanel(), BorderLayout.CENTER);
		add(getBottombtnpanel(), BorderLayout.SOUTH);
	}
}
