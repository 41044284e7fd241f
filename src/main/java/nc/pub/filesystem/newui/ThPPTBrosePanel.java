/*
 * Shows a set of image files as a large preview with a vertical thumbnail strip on the right, and
 * shows the first image as soon as the panel is built. Picking a thumbnail in the ImageBrowser
 * calls fillImageToPrePane. That method reads the full image from a local cache file, downloading
 * it from the file service first if the cache file is missing. The shared ScaleSlider links the
 * two ways: loading an image sets the slider from the preview's fitted scale, and moving the
 * slider rescales the preview.
 */
package nc.pub.filesystem.newui;

import java.awt.BorderLayout;
import java.awt.LayoutManager;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nc.bs.logging.Logger;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.ImageBrowser;
import nc.ui.pub.beans.ImagePreviewPanel;
import nc.ui.pub.beans.ImageSelectionEvent;
import nc.ui.pub.beans.ImageSelectionListener;
import nc.ui.pub.beans.MessageDialog;
import nc.ui.pub.beans.ScaleSlider;
import nc.ui.pub.beans.UIPanel;
import nc.ui.pub.filesystem.FileManageServletClient;
import nc.vo.pub.filesystem.NCFileVO;
import nc.vo.pub.lang.UFDouble;

public class ThPPTBrosePanel extends UIPanel{
	
	
	private ScaleSlider scaleSlider;
	/**
	 * Source list for the thumbnail fetcher, and its size is the total shown in the "n/total"
	 * label.
	 */
	private ArrayList<NCFileVO> listfilevo;
	private ThFileContentPanel parentpanel = null;
	private PatchFileImageFetch filefech;
	
	public ThPPTBrosePanel(ArrayList<NCFileVO> listvo, ThFileContentPanel pane, ScaleSlider parascaleSlider) {
		super();
		scaleSlider = parascaleSlider;
		listfilevo = listvo;
		parentpanel = pane;
		initUI();
		initListener();
		
		//默认第一张
		FileImageObject imageobj = (FileImageObject)this.getImagebrowser().getFirstIamgeObject();
		// The first image object can be null, for example when the list is empty, and then the
		// preview stays blank.
		if(imageobj != null){
			fillImageToPrePane(imageobj);
		}
	}

	/**
	 * Loads one image from the cache or the server, shows it, and then syncs the slider, the
	 * file-name label and the position label with it.
	 */
	private void fillImageToPrePane(FileImageObject imageobj) {
		BufferedImage image = null;
		String fullpath = imageobj.getFullpath();
		String pk = imageobj.getImageID();
		// The cache file path is built from the file's key and its server path, so each stored
		// file maps to one local copy.
		File bigimgcache = new File(FileBroseConst.getBigImageCacheFileFullpath(pk, fullpath));
		FileOutputStream out = null;
		String dsName = WorkbenchEnvironment.getInstance().getLoginBusiCenter().getDataSourceName();
		try {
			//已有缓存，使用缓存
			if(bigimgcache.exists()){
				// If the cache file exists it is read directly, with no server call.
				image = ImageIO.read(bigimgcache);
			}else{
			//没有缓存，重新下载
				out = new FileOutputStream(bigimgcache);
				// The download writes straight into the cache file, and the same file is then
				// decoded, so the next selection of this image needs no download.
				FileManageServletClient.downloadFile(dsName, fullpath, out);
				image = ImageIO.read(bigimgcache);
			}
		} catch (Exception e1) {
			Logger.error(e1);
		}
		finally{
			try {
				if(out!=null)
					out.close();
			} catch (Exception e2) {
				Logger.error(e2);
			}
		}
		
		// A failed download or an unreadable image leaves image null. The cache file is then
		// deleted, so a later selection tries the download again instead of rereading a bad copy.
		if(image == null){
			if(bigimgcache.exists()){
				bigimgcache.delete();
			}
			MessageDialog.showErrorDlg(parentpanel,
										NCLangRes.getInstance().getStrByID("sftemp", "PPTBrosePanel-0000"), 
										NCLangRes.getInstance().getStrByID("sftemp", "PPTBrosePanel-0001"));
			return;
		}
		
		getpreviewPnl().setImage(image);
		//设置滑块以及图片标签
		double scale = getpreviewPnl().getScale();
		// The slider works in percent, so a fitted scale of 0.75 sets it to 75.
		int ivalue = (int)(100*scale);
		scaleSlider.setValue(ivalue);
		// Keeps the part after the last "/": "/a/b/c.png" gives "c.png". With no slash,
		// lastIndexOf returns -1, so the whole path is kept.
		String filename = fullpath.substring(fullpath.lastIndexOf("/")+1);
		getLblfilename().setText(filename);
		// The index is zero-based, so the third of 5 images (index 2) shows "3/5".
		String text = ((imageobj.getIndex()+1)+"/"+listfilevo.size());
		getLblimageinfo().setText(text);
	}

	private void initListener() {
		
		scaleSlider.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				// Turns the percent value back into a factor: a slider value of 150 gives a
				// preview scale of 1.5.
				UFDouble d = new UFDouble(ThPPTBrosePanel.this.scaleSlider.getValue());
				UFDouble scale = d.div(100);
				ThPPTBrosePanel.this.getpreviewPnl().setImageScale(scale.doubleValue());
			}
		});
		
	}

	private void initUI(){
		
		LayoutManager layout = new BorderLayout();
		setLayout(layout);
		add(getImagepane(),BorderLayout.CENTER);
		add(getBroserpane(),BorderLayout.EAST);
		
	}

	/**
	 * Built once from a snapshot array of the list, so entries added to the list later are not
	 * seen by the fetcher.
	 */
	public PatchFileImageFetch getFilefech() {
		if(filefech == null){
			filefech = new PatchFileImageFetch(listfilevo.toArray(new NCFileVO[0]));
		}
		return filefech;
	}
	
	/**
	 *  <p>
	 *  图片信息面板
	 */
	private UIPanel infopane;
	UIPanel getinfopane(){
		if(infopane == null){
	       infopane = new UIPanel();
	       infopane.add(getLblfilename());
	       infopane.add(getLblimageinfo());
		}
		return infopane;
	}
	/**
	 *  <p>
	 *  预览图片面板
	 */
	private UIPanel imgpreviewpane;
	UIPanel getImgpreviewpane(){
		if(imgpreviewpane == null){
			imgpreviewpane = new UIPanel();
			imgpreviewpane.setBorder(new EmptyBorder(20, 10, 5, 10));
			imgpreviewpane.setLayout(new BorderLayout());
			imgpreviewpane.add(getpreviewPnl(),BorderLayout.CENTER);
		}
		return imgpreviewpane;
	}
	private ImagePreviewPanel previewPnl;//图片预览Panel
	private ImagePreviewPanel getpreviewPnl() {
		if(previewPnl == null){
			previewPnl = new ImagePreviewPanel(scaleSlider);
		}
		return previewPnl;
	}
	private ImageBrowser imagebrowser;
	public ImageBrowser getImagebrowser() {
		if(imagebrowser == null){
			// Holds one slot per file. Every selection change goes through fillImageToPrePane,
			// which keeps the preview, the slider and the labels in step.
			imagebrowser = new ImageBrowser(ImageBrowser.VERTICAL,listfilevo.size(), getFilefech());
			imagebrowser.addChangeListener(new ImageSelectionListener() {
				@Override
				public void valueChanged(ImageSelectionEvent e) {
					FileImageObject fimgobj = (FileImageObject)e.getImageObject();
					fillImageToPrePane(fimgobj);
				}
			});
		}
		return imagebrowser;
	}
	/**
	 *  <p>
	 *  小图面板
	 */
	private UIPanel broserpane;
	public UIPanel getBroserpane() {
		if(broserpane == null){
			broserpane = new UIPanel();
			broserpane.add(getImagebrowser());
		}
		return broserpane;
	}
	/**
	 *  <p>
	 *  图片查看面板
	 */
	private UIPanel imagepane;
	public UIPanel getImagepane() {
		if(imagepane == null){
			imagepane = new UIPanel();
			imagepane.setLayout(new BorderLayout());
			imagepane.add(getImgpreviewpane(),BorderLayout.CENTER);
			imagepane.add(getinfopane(),BorderLayout.SOUTH);
		}
		return imagepane;
	}
	/**
	 *  JLabel
	 */
	private JLabel lblimageinfo;
	private JLabel lblfilename = null;
	private JLabel getLblfilename() {
		if(lblfilename == null){
			lblfilename = new JLabel();
		}
		return lblfilename;
	}
	
	/**
	 *  获得图片显示label
	 */
	public JLabel getLblimageinfo() {
		if(lblimageinfo == null){
			lblimageinfo = new JLabel();
			// Starts with the bare count until the first image load replaces it with
			// "index/total".
			lblimageinfo.setText(""+listfilevo.size());
		}
		return lblimageinfo;
	}
	
}
