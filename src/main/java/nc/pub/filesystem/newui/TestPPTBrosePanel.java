/*
 * Shows one image from a list of file records in a large preview, with a vertical thumbnail strip
 * on the east side fed page by page by TestPatchFileImageFetch and zoom driven by a shared
 * ScaleSlider. Picking a thumbnail, or building the panel (which picks the first one), calls
 * fillImageToPrePane. That method reads the full-size image from a local cache file, downloading
 * it into that file first when needed, then shows it and updates the slider, the file name label
 * and the page label. Slider moves map value/100 to the preview scale, and fillImageToPrePane
 * writes scale*100 back, so the two stay in step. All widgets are built lazily by their getters.
 */
package nc.pub.filesystem.newui;

import java.awt.BorderLayout;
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

public class TestPPTBrosePanel extends UIPanel {
	private ScaleSlider scaleSlider;//缩放滑条
	private ArrayList<NCFileVO> listfilevo;// 要预览的图片文档VO
	private TestFileContentPanel parentpanel = null;
	private TestPatchFileImageFetch filefech;
	private UIPanel broserpane;
	private UIPanel imagepane;
	private JLabel lblimageinfo;
	private UIPanel infopane;
	private UIPanel imgpreviewpane;
	private ImageBrowser imagebrowser;
	private ImagePreviewPanel previewPnl;

	public TestPPTBrosePanel(ArrayList<NCFileVO> listvo,TestFileContentPanel pane,ScaleSlider parascaleSlider) {
		// The slider and list must be set before initUI, because building the preview panel passes
		// scaleSlider to ImagePreviewPanel and the page label and browser read listfilevo.
		scaleSlider = parascaleSlider;
		listfilevo = listvo;
		parentpanel = pane;
		initUI();
		initListener();
		//显示第一页
		FileImageObject imageobj = (FileImageObject) this.getImagebrowser().getFirstIamgeObject();
		// A null first object leaves the preview empty and the labels showing only the count.
		if(imageobj!=null)
			fillImageToPrePane(imageobj);
	}
	
	private void fillImageToPrePane(FileImageObject imageobj){
		BufferedImage image = null;
		String fullpath = imageobj.getFullpath();
		String pk = imageobj.getImageID();
		// The cache file name is derived from the pk and full path, so a second visit to the same
		// image is read from disk instead of downloaded.
		File bigimgcache = new File(FileBroseConst.getBigImageCacheFileFullpath(pk, fullpath));

		String dsName = WorkbenchEnvironment.getInstance().getLoginBusiCenter().getDataSourceName();
		
		FileOutputStream out = null;
		try {
			if(bigimgcache.exists()){
				image = ImageIO.read(bigimgcache);
			}else{
				// Opening the stream creates the cache file, so the read below decodes the bytes
				// that downloadFile wrote into it.
				out = new FileOutputStream(bigimgcache);
				FileManageServletClient.downloadFile(dsName, fullpath, out);
				image = ImageIO.read(bigimgcache);
			}
		} catch (Exception e) {
			Logger.error(e);
		} finally{
			try {
				if(out!=null)
					out.close();
			} catch (Exception e) {
				Logger.error(e);
			}
		}
		
		// Image is null when reading or downloading threw, or when the file did not decode as an
		// image; the cache file is deleted so the next selection downloads again instead of
		// rereading the bad file.
		if(image==null){
			if(bigimgcache.exists()){
				bigimgcache.delete();
			}
			MessageDialog.showErrorDlg(parentpanel, NCLangRes.getInstance().getStrByID("sftemp", "PPTBrosePanel-0000"),
					NCLangRes.getInstance().getStrByID("sftemp", "PPTBrosePanel-0001"));
		}else{
			this.getpreviewPnl().setImage(image);
			
			//下面由于重新计算了比例，因此需要重新设置一下比例框
			double scale = this.getpreviewPnl().getScale();
			// For example a computed scale of 0.75 gives slider value 75.
			int ivalue = (int)(scale*100);
			this.scaleSlider.setValue(ivalue);
			
			//文件名
			String filename = fullpath.substring(fullpath.lastIndexOf("/")+1);
			this.getLblfilename().setText(filename);
			//设置页码
			String text = (imageobj.getIndex()+1)+"/"+this.listfilevo.size();
			this.getLblimageinfo().setText(text);
		}
	}
	
	private void initListener(){
		this.scaleSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// For example a slider value of 150 becomes a preview scale of 1.5.
				UFDouble d = new UFDouble(scaleSlider.getValue());
				UFDouble scale = d.div(100.0);
				getpreviewPnl().setImageScale(scale.doubleValue());
			
			}
		});
	}

	private void initUI(){
		setLayout(new BorderLayout());
		add(getImagepane(), BorderLayout.CENTER);
		add(getBroserpane(),BorderLayout.EAST);
	}
	
	public TestPatchFileImageFetch getFilefech() {
		if (filefech == null) {
			// The fetcher gets an array built from the list at first call, so later changes to
			// listfilevo are not seen by it.
			filefech = new TestPatchFileImageFetch(listfilevo.toArray(new NCFileVO[0]));
		}
		return filefech;
	}
	UIPanel getinfopane(){
		if(infopane==null){
			infopane = new UIPanel();
			infopane.add(getLblfilename());
			infopane.add(getLblimageinfo());
		}
		return infopane;
	}
	UIPanel getImgpreviewpane(){
		if(imgpreviewpane==null){
			imgpreviewpane = new UIPanel();
			imgpreviewpane.setBorder(new EmptyBorder(20, 10, 5, 10));
			imgpreviewpane.setLayout(new BorderLayout());
			imgpreviewpane.add(getpreviewPnl(),BorderLayout.CENTER);
		}
		return imgpreviewpane;
	}
	private ImagePreviewPanel getpreviewPnl(){
		if (previewPnl == null) {
			previewPnl = new ImagePreviewPanel(scaleSlider);
		}
		return previewPnl;
	}
	public ImageBrowser getImagebrowser() {
		if(imagebrowser==null){
		// The list size tells the browser how many images exist in total; the fetcher supplies
		// them page by page.
		imagebrowser = new ImageBrowser(ImageBrowser.VERTICAL,
				this.listfilevo.size(), getFilefech());
		imagebrowser.addChangeListener(new ImageSelectionListener() {

			public void valueChanged(ImageSelectionEvent e) {
				FileImageObject fimgobj = (FileImageObject) e.getImageObject();
				// The event object is cast to FileImageObject because the fetcher only creates
				// that type.
				fillImageToPrePane(fimgobj);
			}
		});
		}
		return imagebrowser;
	}
	public UIPanel getBroserpane(){
		if(broserpane==null){
			broserpane= new UIPanel();
			broserpane.add(getImagebrowser());
		}
		return broserpane;
	}
	public UIPanel getImagepane(){
		if(imagepane==null){
			imagepane = new UIPanel();
			imagepane.setLayout(new BorderLayout());
			imagepane.add(getImgpreviewpane(),BorderLayout.CENTER);
			imagepane.add(getinfopane(),BorderLayout.SOUTH);
		}
		return imagepane;
	}
	
	private JLabel lblfilename = null;

	private JLabel getLblfilename() {
		if (lblfilename == null) {
			lblfilename = new JLabel();
		}
		return lblfilename;
	}

	public JLabel getLblimageinfo() {
		if (lblimageinfo == null) {
			lblimageinfo = new JLabel();
			// Until an image is shown the label holds just the total count; fillImageToPrePane
			// replaces it with "current/total".
			lblimageinfo.setText(listfilevo.size()+"");
		}
		return lblimageinfo;
	}


}
