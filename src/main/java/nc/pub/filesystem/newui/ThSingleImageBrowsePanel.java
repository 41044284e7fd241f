/*
 * Shows the images in a list one at a time, with a left and a right arrow button around a scalable
 * preview and an "index/total" label below it. currentimageindex is the only cursor. Each arrow
 * click moves it by one, and then initData and setBtnandLblstate run in that order, so the
 * picture, the slider, the buttons and the label always match the new index. initData keeps a
 * local cached copy of each image and downloads it only when that copy is missing. The shared
 * ScaleSlider is set from the preview's fitted scale, and moving the slider rescales the preview.
 */
package nc.pub.filesystem.newui;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nc.bs.logging.Logger;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.ui.pub.beans.ImagePreviewPanel;
import nc.ui.pub.beans.ScaleSlider;
import nc.ui.pub.beans.UIButton;
import nc.ui.pub.beans.UILabel;
import nc.ui.pub.beans.UIPanel;
import nc.ui.pub.filesystem.FileManageServletClient;
import nc.uitheme.ui.ThemeResourceCenter;
import nc.vo.pub.filesystem.NCFileVO;
import nc.vo.pub.lang.UFDouble;

public class ThSingleImageBrowsePanel extends UIPanel {
	
	ScaleSlider scaleSlider = null;
	private ArrayList<NCFileVO> listfilevo;
	
	//附件的icon
	private String prefIconPath = "themeres/control/accessory/arrow_left_normal.png";
	private String nextfIconPath = "themeres/control/accessory/arrow_right_normal.png";
	
	private String prefIconPath_rollOver = "themeres/control/accessory/arrow_left_mouseover.png";
	private String nextfIconPath_rollOver = "themeres/control/accessory/arrow_right_mouseover.png";
	
	private ThFileContentPanel parentpanel = null;
	//当前图片索引
	private int currentimageindex = 0;

	/**
	 * The list must not be empty, because initData reads the entry at index 0 straight away. The
	 * slider listener is added last, after the first image has set the slider.
	 */
	public ThSingleImageBrowsePanel(ArrayList<NCFileVO> listvo, ThFileContentPanel pane, ScaleSlider pscaleSlider) {
		super();
		scaleSlider = pscaleSlider;
		listfilevo = listvo;
		parentpanel = pane;
		initUI();
		initData();
		setBtnandLblstate();
		//滑块监听
		scaleSlider.addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent e) {
				UFDouble d = new UFDouble(ThSingleImageBrowsePanel.this.scaleSlider.getValue());
				UFDouble scale = d.div(100);
				ThSingleImageBrowsePanel.this.getImagepane().setImageScale(scale.doubleValue());
			}
		});
		
	}

	/**
	 *  按钮 以及 图片描述标签状态
	 */
	private void setBtnandLblstate() {
		// Enables each arrow only when there is an image on that side. With one image (size 1,
		// index 0) both arrows are off. With size 3 at index 2 only the left arrow is on.
		if(currentimageindex == 0 && currentimageindex == listfilevo.size() - 1){
			getBtnleft().setEnabled(false);
			getBtnright().setEnabled(false);
		}else if(currentimageindex == 0){
			getBtnleft().setEnabled(false);
			getBtnright().setEnabled(true);
		}else if(currentimageindex == listfilevo.size() - 1){
			getBtnleft().setEnabled(true);
			getBtnright().setEnabled(false);
		}else{
			getBtnleft().setEnabled(true);
			getBtnright().setEnabled(true);
		}
		//描述信息
		String text = (currentimageindex+1)+"/"+listfilevo.size();
		getLblinfo().setText(text);
		
	}

	/**
	 *  加载图片
	 */
	private void initData() {
		// Loads the image at currentimageindex, downloading it into the cache file only if that
		// file does not exist yet.
		String pk = listfilevo.get(currentimageindex).getPk();
		String fullpath = listfilevo.get(currentimageindex).getFullPath();
		String filename = FileBroseConst.getBigImageCacheFileFullpath(pk, fullpath);
		String dsName = WorkbenchEnvironment.getInstance().getDSName();
		File file = new File(filename);
		FileOutputStream fileout=null;
		boolean failed = false;
		
		try {
			if(!file.exists()){
				fileout = new FileOutputStream(file);
				// The server's file content goes straight into the cache file that is read below.
				FileManageServletClient.downloadFile(dsName, fullpath, fileout);
			}
		} catch (Exception e) {
			Logger.error(e);
			failed = true;
		}finally{
			try {
				if(fileout != null)
					fileout.close();
			} catch (Exception e) {
				Logger.error(e);
			}
			// A failed download leaves no partial cache file, so the next visit downloads again.
			if(failed)
				file.delete();
		}
		
		BufferedImage image = null;
		try {
			// The image is read from the file whether it was just downloaded or already cached.
			// ImageIO.read returns null for data it cannot decode, and that value is passed on to
			// the preview as it is.
			image = ImageIO.read(file);
		} catch (IOException e) {
			Logger.error(e);
		}
		getImagepane().setImage(image);
		double scale = getImagepane().getScale();
		
		// Copies the preview's scale to the slider in percent: a fitted scale of 0.5 gives 50.
		int ivalue = (int)(100*scale);
		scaleSlider.setValue(ivalue);
		
	}
	/**
	 *  <p>
	 *  左按钮panel
	 */
	private UIPanel leftbtnpane;
	public UIPanel getLeftbtnpane() {
		if(leftbtnpane == null){
			leftbtnpane = new UIPanel();
			VerticalFlowLayout layout = new VerticalFlowLayout(1);
			leftbtnpane.setLayout(layout);
			leftbtnpane.add(getBtnleft());
		}
		return leftbtnpane;
	}
	/**
	 *  <p>
	 *  右按钮panel
	 */
	private UIPanel rigthbtnpane;
	public UIPanel getRigthbtnpane() {
		if(rigthbtnpane == null){
			rigthbtnpane = new UIPanel();
			VerticalFlowLayout layout = new VerticalFlowLayout(1);
			rigthbtnpane.setLayout(layout);
			rigthbtnpane.add(getBtnright());
		}
		return rigthbtnpane;
	}
	/**
	 *  <p>
	 *  底面板
	 */
	private UIPanel bottomlblpane;
	public UIPanel getBottomlblpane() {
		if(bottomlblpane == null){
			bottomlblpane = new UIPanel();
			bottomlblpane.add(getLblinfo());
		}
		return bottomlblpane;
	}
	/**
	 *  <p>
	 *  中心面板
	 */
	private UIPanel centerimagepane;
	public UIPanel getCenterimagepane() {
		if(centerimagepane == null){
			centerimagepane = new UIPanel();
			//加载panel
			centerimagepane.setLayout(new BorderLayout());
			centerimagepane.add(getImagepane(),BorderLayout.CENTER);
		}
		return centerimagepane;
	}
	/**
	 *  <p>
	 *  按钮左说明
	 */
	private UIButton btnleft;
	public UIButton getBtnleft() {
		if(btnleft == null){
			btnleft = new UIButton();
			ImageIcon icon = ThemeResourceCenter.getInstance().getImage(prefIconPath);   
			ImageIcon icon_rollover = ThemeResourceCenter.getInstance().getImage(prefIconPath_rollOver);  
			
			// The fixed 30x30 size and the missing border and fill leave only the arrow icon
			// visible.
			btnleft.setPreferredSize(new Dimension(30,30));
			btnleft.setOpaque(true);
			btnleft.setContentAreaFilled(false);
			btnleft.setBorder(null);
			btnleft.setFocusPainted(false);
			
			
			// The index check below is there in addition to disabling the button, so a click at
			// the first image changes nothing.
			btnleft.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					//首张图片不响应按钮
					if(ThSingleImageBrowsePanel.this.currentimageindex == 0)
						return;
					// The index is moved first, because initData and setBtnandLblstate both read
					// it.
					ThSingleImageBrowsePanel.this.currentimageindex = ThSingleImageBrowsePanel.this.currentimageindex - 1;
					ThSingleImageBrowsePanel.this.initData();
					//设置按钮状态
					ThSingleImageBrowsePanel.this.setBtnandLblstate();
				}
			});
			
			btnleft.setIcon(icon);  
			btnleft.setRolloverIcon(icon_rollover);  
		}
		return btnleft;
	}
	
	/**
	 *  <p>
	 *  按钮右说明
	 */
	private UIButton btnright;
	public UIButton getBtnright() {
		if(btnright == null){
			btnright = new UIButton();
			ImageIcon icon = ThemeResourceCenter.getInstance().getImage(nextfIconPath);   
			ImageIcon icon_rollover = ThemeResourceCenter.getInstance().getImage(nextfIconPath_rollOver);
			btnright.setPreferredSize(new Dimension(30,30));
			btnright.setOpaque(false);
			btnright.setContentAreaFilled(false);
			btnright.setBorder(null);
			btnright.setFocusPainted(false);
			
			btnright.setIcon(icon);  
			btnright.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					//末尾页的时候不响应按钮
					if(ThSingleImageBrowsePanel.this.currentimageindex == ThSingleImageBrowsePanel.this.listfilevo.size() - 1)
						return;
					ThSingleImageBrowsePanel.this.currentimageindex = ThSingleImageBrowsePanel.this.currentimageindex + 1;
					ThSingleImageBrowsePanel.this.initData();
					//设置按钮状态
					ThSingleImageBrowsePanel.this.setBtnandLblstate();
				}
			});
			btnright.setRolloverIcon(icon_rollover); 
		}
		return btnright;
	}
	/**
	 *  <p>
	 *  描述标签
	 */
	private UILabel lblinfo;
	public UILabel getLblinfo() {
		if(lblinfo == null){
			lblinfo = new UILabel();
		}
		return lblinfo;
	}
	private ImagePreviewPanel imagepane;//图片预览Panel
	public ImagePreviewPanel getImagepane() {
		if(imagepane == null){
			// The preview is given the same slider that the listener in the constructor uses to
			// rescale it.
			imagepane = new ImagePreviewPanel(scaleSlider);
		}
		return imagepane;
	}
	/**
	 *  初始化布局
	 */
	private void initUI() {
		// Arrow buttons go west and east, the preview fills the center, and the position label
		// sits at the bottom.
		LayoutManager layout = new BorderLayout();
		setLayout(layout);
		add(getLeftbtnpane(),BorderLayout.WEST);//左侧按钮
		add(getRigthbtnpane(),BorderLayout.EAST);//右侧按钮
		add(getCenterimagepane(),BorderLayout.CENTER);//中心主面板
		add(getBottomlblpane(),BorderLayout.SOUTH);
	}

}
