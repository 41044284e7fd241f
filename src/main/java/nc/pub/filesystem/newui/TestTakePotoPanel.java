/*
 * Builds a capture panel around a GaoPaiYiPanel live preview, where the user rotates the view,
 * takes shots into a temporary folder and sees them as 96x96 thumbnails in a vertical ImageBrowser
 * on the right. The constructor records the folder, the host dialog and the parent
 * TestFileContentPanel, then lazily assembles a menu bar with a settings button, the preview with
 * its rotate and take buttons, the browser and an exit bar. Each shot is named from a running
 * counter and pushed into both imageObjectlist and the browser, while images already in the folder
 * are paged in from listfile through PotoImageFetch. Selecting a thumbnail opens a
 * TestFileBrowseGPYPotoDialog, guarded by hasopen. Exit stops the device, deletes the folder and
 * disposes the host dialog.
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

public class TestTakePotoPanel extends JPanel {
	/**
	 * Modal dialog for scan size and resolution; it reads its choices from the shared
	 * getGpypanel() device and writes the chosen scan size straight back to it.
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
		
		
		/**
		 * The enclosing panel is the owner; the layout is built first, then initData fills both
		 * combo boxes from what the device currently reports.
		 */
		public GPYSettingDialog() {
			super(TestTakePotoPanel.this,NCLangRes.getInstance().getStrByID("sftemp", "TakePotoPanel-0002"));
			this.initUI();
			this.initData();
		}
		
		private void initData(){
			this.getChangescansize().removeAllItems();

			// The size list depends on the device: a count of exactly 8 puts A3 after All, giving
			// nine entries, and any other count gives eight entries without A3. The same index
			// therefore means a different size in the two cases. The first entry, All, is always
			// preselected.
			int num=getGpypanel().GetScanSizeCount();
			if(num==8){
				getChangescansize().addItem("All");
				getChangescansize().addItem("A3");
				getChangescansize().addItem("A4");
				getChangescansize().addItem("A5");
				getChangescansize().addItem("A6");
				getChangescansize().addItem("A7");
				getChangescansize().addItem(NCLangRes.getInstance().getStrByID("sfbase", "ScanUIDialog-000002"));
				getChangescansize().addItem(NCLangRes.getInstance().getStrByID("sfbase", "ScanUIDialog-000003"));
				getChangescansize().addItem(NCLangRes.getInstance().getStrByID("sfbase", "ScanUIDialog-000004"));
				this.getChangescansize().setSelectedIndex(0);
				
			}else{
				getChangescansize().addItem("All");
				getChangescansize().addItem("A4");
				getChangescansize().addItem("A5");
				getChangescansize().addItem("A6");
				getChangescansize().addItem("A7");
				getChangescansize().addItem(NCLangRes.getInstance().getStrByID("sfbase", "ScanUIDialog-000002"));
				getChangescansize().addItem(NCLangRes.getInstance().getStrByID("sfbase", "ScanUIDialog-000003"));
				getChangescansize().addItem(NCLangRes.getInstance().getStrByID("sfbase", "ScanUIDialog-000004"));
				this.getChangescansize().setSelectedIndex(0);
			}
			
		
			// Builds one "WxH" entry per device resolution and preselects the last entry whose
			// width equals that of entry 0. For example, 2592x1944, 1600x1200, 2592x1458 gives
			// entries 0..2, and index 2 is selected because its width matches entry 0.
			int i=0;
			int num1 = getGpypanel().GetResolutionCount();
			int selindex = 0;
			int width = getGpypanel().GetResolutionWidth(0);
			int height = getGpypanel().GetResolutionHeight(0);
			getcomboxresolution().removeAllItems();
			for(i=0;i<num1;i++){
				int w = getGpypanel().GetResolutionWidth(i);
				int h = getGpypanel().GetResolutionHeight(i);
				
				String str = w +"x"+ h ;
				getcomboxresolution().addItem(str);
				if(w == width){
					selindex = i;
				}
			}
			getcomboxresolution().setSelectedIndex(selindex);
			// The listener is attached only after the preselection, so filling the box never
			// pushes a resolution to the device. Later selections pass the box index to
			// SetResolution, and that index lines up with the device's own resolution index
			// because the box was filled in the same order.
			getcomboxresolution().addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					if(e.getStateChange() == ItemEvent.SELECTED){
						int num = getcomboxresolution().getItemCount();
						int index = getcomboxresolution().getSelectedIndex();
						if (index < num) {
							getGpypanel().SetResolution(index);
						}
					}
				}
			});
		}
	
		public JComboBox getChangescansize() {
			if(this.changescansize == null){
				this.changescansize = new JComboBox();
			}
			return this.changescansize;
		}
		public JLabel getLblresolution() {
			if(this.lblresolution == null){
				this.lblresolution = new JLabel(NCLangRes.getInstance().getStrByID("sftemp", "TakePotoPanel-0003"));
				this.lblresolution.setHorizontalAlignment(JTextField.RIGHT);
			}
			return this.lblresolution;
		}
		
		public JComboBox getcomboxresolution(){
			if(this.comboxresolution == null){
				this.comboxresolution = new JComboBox();
			}
			return this.comboxresolution;
		}
		
		public JPanel getMainpane(){
			if(this.mainpane == null){
				this.mainpane = new JPanel();
				this.mainpane.setLayout(new BorderLayout());
				this.mainpane.add(this.getToppane(),BorderLayout.CENTER);
				this.mainpane.add(this.getBtnpaPanel(),BorderLayout.SOUTH);
			}
			return this.mainpane;
		}
		public JPanel getToppane(){
			if(this.toppane == null){
				this.toppane = new JPanel();
				MigLayout miglayout = new MigLayout("insets 30 20 20 30",
						"[]10[]10[]","[]20[]");
						this.toppane.setLayout(miglayout);
						this.toppane.add(this.getLblsize(),"w 100:100:100,left");
						this.toppane.add(this.getChangescansize(),"w 200:200:200,wrap");
						this.toppane.add(this.getLblresolution(),"w 100:100:100,left");
						this.toppane.add(this.getcomboxresolution(),"w 200:200:200,wrap");
						
						// The resolution box is shown but disabled, so the user cannot change the
						// resolution from this dialog.
						getcomboxresolution().setEnabled(false);
			}
			return this.toppane;
		}
		
		public JPanel getBtnpaPanel(){
			if(this.btnpaPanel == null){
				this.btnpaPanel = new JPanel();
				this.btnpaPanel.setBorder(new MyBorder(0,0,0,0));
				FlowLayout mgr = new FlowLayout();
				mgr.setAlignment(FlowLayout.RIGHT);
				this.btnpaPanel.setLayout(mgr);
				this.btnpaPanel.add(getBtnsave());
				this.btnpaPanel.add(getBtncancel());
			
			}
			return this.btnpaPanel;
		}
		
		public JLabel getLblsize(){
			if(this.lblsize == null){
				this.lblsize = new JLabel(NCLangRes.getInstance().getStrByID("sftemp", "TakePotoPanel-0004"));
				this.lblsize.setHorizontalAlignment(JTextField.RIGHT);
			}
			return this.lblsize;
		}
		
		public JButton getBtnsave(){
			if(this.btnsave == null){
				this.btnsave = new JButton(NCLangRes.getInstance().getStrByID("sftemp", "TakePotoPanel-0006"));
				this.btnsave.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						// An empty size list gives -1, which is mapped to entry 0. The index is
						// stored as a decimal string in the system property FileBroseConst.GPYSIZE
						// and applied to the device before the dialog closes; cancel closes
						// without doing either.
						int selindex=getChangescansize().getSelectedIndex();
						if(selindex==-1){
							selindex=0;
						}
						System.setProperty(FileBroseConst.GPYSIZE,selindex+"");
						getGpypanel().SetScanSize(selindex);
						close();
					}});
			}
			return this.btnsave;
		}
		
		public JButton getBtncancel(){
			if(this.btncancel == null){
				this.btncancel = new JButton(NCLangRes.getInstance().getStrByID("sftemp", "UploadURLAction-0004"));
				this.btncancel.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						close();
					}
				});
			}
			return this.btncancel;
		}
		void initUI(){
			getContentPane().add(this.getMainpane());	
		}
	}
	
	/**
	 * Current view mode, holding one of the three state constants below; returnAction acts only
	 * when it equals BrowseState.
	 */
	private int MYUISTATE=TakePotoState;
	private final static int TakePotoState=0;
	private final static int BrowseState=1;
	private final static int EXCEPTIONState=-1;
	private TestFileContentPanel parentpanel = null;
	private JDialog pdialog = null;
	/**
	 * Folder that shots are written to and listed from; it is set by the constructor and deleted
	 * by the exit button.
	 */
	String tempfolder = "";
	/**
	 * Running number appended to each shot name. It advances on every take attempt, including one
	 * whose scan fails.
	 */
	int n = 1;
	private static ImageIcon menuBarBGIcon = ThemeResourceCenter.getInstance().getImage("themeres/control/menu/menu_bg.png");
    private static ImageIcon menuBarBGFrameIcon = ThemeResourceCenter.getInstance().getImage("themeres/control/menu/menu_bg_frame.png");
    private static ImageIcon leftrotateicon = ThemeResourceCenter.getInstance().getImage("themeres/control/accessory/rotate_left_normal.png");
    private static ImageIcon leftrotateovericon = ThemeResourceCenter.getInstance().getImage("themeres/control/accessory/rotate_left_highligh.png");
    private static ImageIcon rightrotateicon = ThemeResourceCenter.getInstance().getImage("themeres/control/accessory/rotate_right_normal.png");
    private static ImageIcon rightrotateovericon = ThemeResourceCenter.getInstance().getImage("themeres/control/accessory/rotate_right_highligh.png");
    private static ImageIcon takepotoicon = ThemeResourceCenter.getInstance().getImage("themeres/control/accessory/photos_noamal.png");
    private static ImageIcon takepotoovericon = ThemeResourceCenter.getInstance().getImage("themeres/control/accessory/photos_highlight.png");
    private static ImageIcon uploadicon = ThemeResourceCenter.getInstance().getImage("themeres/control/accessory/upload_noamal.png");
    private static ImageIcon uploadovericon = ThemeResourceCenter.getInstance().getImage("themeres/control/accessory/upload_highlight.png");
    /**
     * The left counter grows on each click and is reduced modulo 4 when used. The right counter
     * starts at 4 so that the first right click yields 3, and it is then held in 0..3. The two
     * counters are independent, so each button steps from its own last position.
     */
    private  int leftrotatecount = 0;
    private  int rightrotatecount = 4;
    // rotation angle for each video rotate state index
    private int anglearr[]={0,90,270,180};
    /**
     * Thumbnails of the shots taken in this panel; the getter recreates the list if it is null.
     */
    private List<ImageObject> imageObjectlist = new ArrayList<ImageObject>();
    private JPanel menuBarContainer;
    /**
     * Set to true when a thumbnail dialog is opened, and it blocks any further dialog until
     * setHasopen(false) is called.
     */
    private boolean hasopen = false;
    private JPanel bottombtnpanel;
    private UIButton btnexit;
    public UIPanel potobtnpanel;
    private FuncletMenuBar bar;
    private ActionButton btnsetting;
    private ActionButton btngobackpoto;
    private UIButton btnleftturn;
    private UIButton btnrightturn;
    private UIButton btntakepoto;
    private UIButton btnuploadpoto;
    ImageBrowser imagebrower;
    private GaoPaiYiPanel gpypanel;
    private int gpysize;
    private int resolution;
    private String namerule;
    private Action settingaction;
    /**
     * Image files found in tempfolder at the last getfilelist call; PotoImageFetch pages through
     * this list.
     */
    private List<File> listfile = new ArrayList<File>();
    private ImagePreviewPanel previewPnl;
    private UIPanel centerpanel;
    private JPanel gpyandimagepanel;
    private JPanel gpyborderpanel;
   
    
    public List<ImageObject> getImageObjectlist() {
    	if(imageObjectlist == null){
    		imageObjectlist = new ArrayList<ImageObject>();
    	}
		return imageObjectlist;
	}
    
    
    public boolean GetHasopen() {
		return this.hasopen;
	}

	public void setHasopen(boolean phasopen) {
		this.hasopen = phasopen;
	}

    
    public JPanel getBottombtnpanel() {
    	if(bottombtnpanel == null){
    		bottombtnpanel = new JPanel();
    		bottombtnpanel.setBorder(new MyBorder(0,0,0,0));
    		FlowLayout layout = new FlowLayout();
    		layout.setAlignment(FlowLayout.RIGHT);
    		bottombtnpanel.setLayout(layout);
    		bottombtnpanel.add(this.getbtnexit());
    	}
		return bottombtnpanel;
	}

	public ActionButton getBtngobackpoto() {
    	if(btngobackpoto == null){
    		btngobackpoto = new ActionButton(new returnAction());
    	}
		return btngobackpoto;
	}
    
    private class returnAction extends AbstractNCAction{
    	public returnAction(){
    		putValue(Action.NAME, NCLangRes.getInstance().getStrByID("sftemp", "TakePotoPanel-0000"));
    		putValue("Code", "returnpoto");
    		putValue(Action.SHORT_DESCRIPTION, NCLangRes.getInstance().getStrByID("sftemp", "TakePotoPanel-0000"));
    	}
    	
		@Override
		public void actionPerformed(ActionEvent e) {
			// Only switching back from browsing does anything. The device panel is re-added to its
			// border panel, and after a two-second pause the scanner is reopened and preview
			// restarted.
			if(MYUISTATE==BrowseState){
    			MYUISTATE=TakePotoState;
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
    	if(btnexit == null){
    		btnexit = new UIButton(NCLangRes.getInstance().getStrByID("sftemp", "TakePotoPanel-0001"));
    		btnexit.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					// Stops preview and closes the scanner only if it is still connected, then
					// deletes the temp folder; a failing device call skips to deleting the folder.
					try {
						getGpypanel().StopPreview();
						if (getGpypanel().IsConnect()) {
							getGpypanel().CloseScanner();
						}
						
						try {
							FileBroseConst.deleteFile(tempfolder);
						} catch (Exception e) {
						}
						
					} catch (Exception e) {
						FileBroseConst.deleteFile(tempfolder);
					}finally{
						// Placed in finally so the host dialog is disposed even when stopping the
						// device or deleting the folder throws.
						pdialog.dispose();
					}
				}
			});
    	}
		return btnexit;
	}

	/**
	 * The take button sits between the two rotate buttons under the preview.
	 */
	public UIPanel getPotobtnpanel() {
    	if(this.potobtnpanel == null){
    		this.potobtnpanel = new UIPanel();
    		this.potobtnpanel.add(getBtnleftturn());
    		this.potobtnpanel.add(getBtntakepoto());
    		this.potobtnpanel.add(getBtnrightturn());
    	}
		return potobtnpanel;
	}
	
	private class SettingAction extends AbstractNCAction{
    	public SettingAction(){
    		putValue(Action.NAME, NCLangRes.getInstance().getStrByID("sftemp", "TakePotoPanel-0002"));
    		putValue("Code", "setting");
    		putValue(Action.SHORT_DESCRIPTION, NCLangRes.getInstance().getStrByID("sftemp", "TakePotoPanel-0002"));
    	}
    	
		@Override
		public void actionPerformed(ActionEvent e) {
			GPYSettingDialog dlg = new GPYSettingDialog();
			dlg.showModal();
		}
    }

    public UIButton getBtnuploadpoto() {
    	if(btnuploadpoto == null){
    		btnuploadpoto = new UIButton();
    		btnuploadpoto.setPreferredSize(new Dimension(25,25));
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
    	if(settingaction == null){
    		settingaction = new SettingAction();
    	}
		return settingaction;
	}

	public ActionButton getBtnsetting() {
    	if(btnsetting == null){
    		btnsetting = new ActionButton(getSettingaction());
    	}
		return btnsetting;
	}

	public UIButton getBtnleftturn() {
    	if(btnleftturn == null){
    		btnleftturn = new UIButton();
    		btnleftturn.setPreferredSize(new Dimension(25,25));
    		btnleftturn.setIcon(leftrotateicon);
    		btnleftturn.setRolloverIcon(leftrotateovericon);
    		btnleftturn.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Pre-increment, then modulo 4, then times 90 gives the target angle, which is
					// looked up in anglearr to find the device's rotate state. Successive clicks
					// give 90 (state 1), 180 (state 3), 270 (state 2) and 0 (state 0).
					int index = ++leftrotatecount % 4;
					int angle=index*90;
					int state=0;
					for(int i=0;i<anglearr.length;i++){
						if(angle==anglearr[i]){
							state=i;
							break;
						}
					}
					getGpypanel().SetVideoRotate(state);
				}
			});
    	}
    	return btnleftturn;
    }

    public UIButton getBtnrightturn() {
    	if(btnrightturn == null){
    		btnrightturn = new UIButton();
    		btnrightturn.setPreferredSize(new Dimension(25,25));
    		btnrightturn.setIcon(rightrotateicon);
    		btnrightturn.setRolloverIcon(rightrotateovericon);
    		btnrightturn.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Decrements the counter and, if the remainder goes negative, wraps it to 4 +
					// remainder. Starting at 4, clicks give 3 (270, state 2), 2 (180, state 3), 1
					// (90, state 1) and 0 (state 0); the next click gives -1, which wraps to 3.
					int index = --rightrotatecount % 4;
					// wrap the counter back into 0..3
					if(index < 0){
						rightrotatecount = 4 + index;
					}
					index = rightrotatecount;
					int angle=index*90;
					int state=0;
					for(int i=0;i<anglearr.length;i++){
						if(angle==anglearr[i]){
							state=i;
							break;
						}
					}
					getGpypanel().SetVideoRotate(state);
				}
			});
    	}
		return btnrightturn;
	}

	public UIButton getBtntakepoto() {
    	if(btntakepoto == null){
    		btntakepoto = new UIButton();
    		btntakepoto.setPreferredSize(new Dimension(25,25));
    		btntakepoto.setIcon(takepotoicon);
    		btntakepoto.setRolloverIcon(takepotoovericon);
    		btntakepoto.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// With a non-empty namerule the name is namerule followed by the counter, so
					// namerule "doc" with n at 3 gives "doc3.jpg"; otherwise it is just "3.jpg".
					// The counter advances in either case.
					String path = "";
					if(namerule != null && !namerule.isEmpty()){
						path = tempfolder + File.separatorChar + namerule + n++ + ".jpg";
					}else{
						path = tempfolder + File.separatorChar + n++ + ".jpg";
					}
					File file = new File(path);
					// A leftover file of the same name is removed first, so the read below sees
					// only what this scan writes.
					if(file.exists()){
						file.delete();
					}
					// The device is asked to scan only while it is connected. When it is not
					// connected, or Scan returns false, the message below is shown and nothing is
					// added.
					if(getGpypanel().IsConnect() && getGpypanel().Scan(path)){
						BufferedImage image=null;
						BufferedImage samallimage=null;
						try {
							// give the scanner time to finish writing the file
							try {
								Thread.sleep(500);
								image = ImageIO.read(file);
								// A null result means ImageIO could not decode the file yet; it is
								// retried once after one more second, and never again.
								if(image == null){
									Thread.sleep(1000);
									image = ImageIO.read(file);
								}
							} catch (InterruptedException e1) {
							}
							// The thumbnail is scaled to a 96 by 96 box; the full-size image stays
							// only on disk at path. A shot that still cannot be read gets an empty
							// icon, and its file stays to be opened later.
							samallimage=image == null ? null : FileCompression.doCompressImage(image, 96.0, 96.0);
						} catch (IOException e1) {
							Logger.error(e1);
						}
						// The thumbnail is kept in imageObjectlist and also handed to the browser,
						// which is refreshed so the new shot appears straight away. listfile is
						// not updated here.
						ImageObject imageobj=new ImageObject(path,samallimage == null ? new ImageIcon() : new ImageIcon(samallimage));
						getImageObjectlist().add(imageobj);
						getImagebrower().addNewImage(imageobj);
						getImagebrower().refresh();
					}else{
						JOptionPane.showMessageDialog(null, NCLangRes.getInstance().getStrByID("sftemp","TakePotoPanel-0007"));
					}
				}
			});
    	}
		return btntakepoto;
	}
    
    public List<File> getfilelist(){
    	// Refills the shared listfile in place with the image-type files of tempfolder. It returns
    	// the empty list when the folder does not exist, and null when listFiles returns null.
    	listfile.clear();
    	File file = new File(tempfolder);
    	if(file.exists()){
    		File[] arrfiles = file.listFiles();
    		if(arrfiles == null){
    			return null;
    		}
    	  for (File f : arrfiles) {

				if (f.isFile()
						&& FileTypeConst.getFileTypeByFileName(f.getName())
								.equals(FileTypeConst.IMAGE)) {

					listfile.add(f);
				}

			}
    	}
    	return listfile;
    }
    
    public ImageBrowser getImagebrower() {
    	if(imagebrower == null){
    		// The browser is sized by the number of images already in tempfolder. This call also
    		// fills listfile for PotoImageFetch, so tempfolder must be set before the browser is
    		// first built.
    		imagebrower = new ImageBrowser(ImageBrowser.VERTICAL, getfilelist().size(), new PotoImageFetch());
			imagebrower.addChangeListener(new ImageSelectionListener() {
				@Override
				public void valueChanged(ImageSelectionEvent e) {
					// A selection opens the browse dialog only if none is marked open. hasopen is
					// set before showModal, so it is already true while the modal dialog runs.
					if(e.getImageObject() != null){
						 if(!hasopen){
				    			try {
				    				TestFileBrowseGPYPotoDialog dlg = new TestFileBrowseGPYPotoDialog(TestTakePotoPanel.this,tempfolder,parentpanel,e.getImageObject());
				    				dlg.setSize(new Dimension(850, 670));
									 hasopen = true;
				    				dlg.showModal();
								} catch (Exception e2) {
									Logger.error(e2);
								}
				    		}
					}
					
				}
			});
    	}
    	
		return imagebrower;
	}

	private ImagePreviewPanel getpreviewPnl(){
		if(previewPnl == null){
			previewPnl = new ImagePreviewPanel(new ScaleSlider());
		}
		return previewPnl;
	}
    
   
  private class PotoImageFetch implements IImageFetch{

	  /**
	   * Number of thumbnails returned per page.
	   */
	  int pagenum=5;
	@Override
	public ImageObject[] getImage(int page) {

		// Pages are 1-based and cover the indices (page-1)*5 through page*5-1, clipped to the end
		// of listfile. For example, with 12 files, page 3 covers indices 10..11 and returns an
		// array of 2. An empty listfile returns null.
		if(listfile.size() == 0){
			return null;
		}
		int startindext = (page-1)*pagenum;
		int end = page*pagenum -1 ;
		if(end > listfile.size()-1){
			end = listfile.size() -1;
		}
		ImageObject[] rtnimgObj=new ImageObject[end-startindext+1];
		List<byte[]> filebytelist = new ArrayList<byte[]>();
        String key = WorkbenchEnvironment.getInstance().getLoginBusiCenter().getDataSourceName();
        String strpkcom ="";
			for(int i=startindext;i<=end;i++){
			String filename = listfile.get(i).getAbsolutePath();
			File imagefile = new File(filename);
			BufferedImage image = null;
			BufferedImage smallimage = null;
			try {
				image = ImageIO.read(imagefile);
				smallimage=image == null ? null : FileCompression.doCompressImage(image, 96.0, 96.0);
			} catch (IOException e) {
				Logger.error(e);
			}
			// Each page is filled in reverse, writing item i to slot end-i. With indices 10..11,
			// file 11 lands in slot 0 and file 10 in slot 1. A file that cannot be read gets an
			// empty icon.
			rtnimgObj[end-i] = new ImageObject(filename, smallimage == null ? new ImageIcon() : new ImageIcon(smallimage));
			}
		
		return rtnimgObj;
	}
	  
  }
	

	/**
	 * The preview and its buttons fill the center, and the thumbnail browser sits on the east
	 * side.
	 */
	public UIPanel getCenterpanel(){
		if(centerpanel == null){
			centerpanel = new UIPanel();
			centerpanel.setLayout(new BorderLayout());
			centerpanel.add(getGpyandimagepanel(),BorderLayout.CENTER);
			centerpanel.add(this.getImagebrower(), BorderLayout.EAST);
		}
		return centerpanel;
	}
	

	public JPanel getGpyandimagepanel(){
		if(gpyandimagepanel == null){
			gpyandimagepanel = new JPanel();
			gpyandimagepanel.setLayout(new BorderLayout());
			gpyandimagepanel.add(getGpyborderpanel(),BorderLayout.CENTER);
			gpyandimagepanel.add(this.getPotobtnpanel(), BorderLayout.SOUTH);
		}
		return gpyandimagepanel;
	}
	

	public JPanel getGpyborderpanel(){
		if(gpyborderpanel == null){
			// A 20-pixel empty margin surrounds the device preview. returnAction empties this
			// panel and re-adds the device panel to it.
			gpyborderpanel = new UIPanel();
			gpyborderpanel.setBorder(new EmptyBorder(20, 20, 20, 20));
			gpyborderpanel.setLayout(new BorderLayout());
			gpyborderpanel.add(getGpypanel());
		}
		return gpyborderpanel;
	}
	
	/**
	 * A single device panel is created once and shared by the preview, the rotate and take
	 * buttons, the settings dialog, returnAction and the exit button.
	 */
	public GaoPaiYiPanel getGpypanel(){
		if(gpypanel == null){
			gpypanel = new GaoPaiYiPanel();		
		}
		return gpypanel;
	}
	
	/**
	 * The fields must be assigned before initUI, because building the browser reads tempfolder to
	 * list the existing images.
	 */
	TestTakePotoPanel(TestFileContentPanel para,String path,JDialog parentdialog){
		super();
		tempfolder = path;
		pdialog = parentdialog;
		this.parentpanel = para;
		this.initUI();
	}
	
	private void initUI(){
		this.setLayout(new BorderLayout());
		this.add(this.getMenuBarContainer(),BorderLayout.NORTH);
		this.add(this.getCenterpanel(), BorderLayout.CENTER);
		this.add(this.getBottombtnpanel(), BorderLayout.SOUTH);
	}

	

	JPanel getMenuBarContainer()
    {
        if (menuBarContainer == null)
        {
            menuBarContainer = new JPanel(){
                private static final long serialVersionUID = 7130908951757832647L;

                @Override
                protected void paintComponent(Graphics g){
                    super.paintComponent(g);
                    Dimension size=this.getSize();           
                    // The background image is stretched between the two frame strips, and the
                    // frame icon is drawn at both ends. With a width of 800 and a frame width of
                    // 4, the background spans x=4 to 796 and the frames sit at x=0 and x=796. If
                    // either icon is missing, only the default painting is done.
                    if(menuBarBGIcon!=null && menuBarBGFrameIcon!=null){
                        int frameW=menuBarBGFrameIcon.getIconWidth();
                        g.drawImage(menuBarBGIcon.getImage(), frameW, 0,size.width-2*frameW,size.height, this);
                        menuBarBGFrameIcon.paintIcon(this, g, 0, 0);
                        menuBarBGFrameIcon.paintIcon(this, g, size.width-frameW, 0);
                        }
                }
            
            };
            // The panel is non-opaque and so is the bar inside it, so the custom background
            // painted above stays visible behind the bar.
            menuBarContainer.setOpaque(false);
            menuBarContainer.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
            menuBarContainer.setLayout(new BorderLayout());
            menuBarContainer.add(getBar(), BorderLayout.CENTER);
            getBar().setOpaque(false);
        }
        return menuBarContainer;
    }
    
    public FuncletMenuBar getBar()
    {
        if (bar == null)
        {
            bar = new FuncletMenuBar();
            // The width of 0 leaves the width to the layout and fixes the bar's preferred height
            // at 30; the settings button is its only item.
            bar.setPreferredSize(new Dimension(0,30));
            bar.addMenuComp(getBtnsetting());
            bar.setOpaque(false);
        }
        return bar;
    }

}
