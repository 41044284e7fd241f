/*
 * Shows one image at a time from a list of file records, with arrow buttons to step back and
 * forth, an "n/total" counter beneath, and zoom driven by a shared scale slider. The constructor
 * builds the layout, loads the image at currentimageindex, then sets the button and counter state.
 * Each arrow click changes the index and repeats the load and state steps in that same order.
 * Loading first fills a local large-image cache by downloading the file when its cache file is
 * absent, then reads the image from that cache file. The slider and the preview pane stay in step
 * both ways: loading pushes the pane's scale into the slider, and slider moves push a scale back
 * into the pane.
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

public class TestSingleImageBrowsePanel extends UIPanel {

	/**
	 * Shared with the preview pane, which receives it when it is built, so it must be assigned
	 * before initUI runs.
	 */
	ScaleSlider scaleSlider = null;

	private ArrayList<NCFileVO> listfilevo;

	private String prefIconPath = "themeres/control/accessory/arrow_left_normal.png";
	private String nextfIconPath = "themeres/control/accessory/arrow_right_normal.png";

	private String prefIconPath_rollOver = "themeres/control/accessory/arrow_left_mouseover.png";
	private String nextfIconPath_rollOver = "themeres/control/accessory/arrow_right_mouseover.png";

	private TestFileContentPanel parentpanel = null;
	/**
	 * Position in listfilevo of the image on screen; the arrow handlers keep it between 0 and
	 * size-1.
	 */
	private int currentimageindex = 0;

	public TestSingleImageBrowsePanel(ArrayList<NCFileVO> listvo, TestFileContentPanel pane,
			ScaleSlider pscaleSlider) {
		this.scaleSlider = pscaleSlider;
		listfilevo = listvo;
		parentpanel = pane;

		// Order matters: initUI builds the preview pane with scaleSlider, initData needs that pane
		// and reads element 0, so the list must hold at least one file, and the state step
		// reflects the index initData just loaded.
		this.initUI();
		this.initData();
		this.setBtnandLblstate();

		// Registered after initData, so the first setValue there does not reach this listener,
		// while later loads do. The slider value is a percentage: 150 becomes a scale of 1.5
		// through the UFDouble division.
		scaleSlider.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				UFDouble d = new UFDouble(TestSingleImageBrowsePanel.this.scaleSlider.getValue());
				UFDouble scale = d.div(100.0);

				TestSingleImageBrowsePanel.this.getImagepane().setImageScale(scale.doubleValue());

			}

		});
	}

	private void setBtnandLblstate() {
		// Tested first because with a single file the index is both first and last, and both
		// arrows must be disabled.
		if (this.currentimageindex == 0 && this.currentimageindex == listfilevo.size() - 1) {
			this.getBtnleft().setEnabled(false);
			this.getBtnright().setEnabled(false);
		} else if (this.currentimageindex == 0) {
			this.getBtnleft().setEnabled(false);
			this.getBtnright().setEnabled(true);
		} else if (this.currentimageindex == listfilevo.size() - 1) {
			this.getBtnleft().setEnabled(true);
			this.getBtnright().setEnabled(false);
		} else {
			this.getBtnleft().setEnabled(true);
			this.getBtnright().setEnabled(true);
		}

		// Integer addition runs before the concatenation, so index 2 of 5 files shows 3/5.
		String text = this.currentimageindex + 1 + "/" + listfilevo.size();
		this.getLblinfo().setText(text);

	}

	private void initData() {
		String pk = listfilevo.get(this.currentimageindex).getPk();
		String fullpath = listfilevo.get(this.currentimageindex).getFullPath();

		// The cache path comes from the record's pk and full path; only a missing cache file
		// triggers a download, and an existing one is reused as it is.
		String filename = FileBroseConst.getBigImageCacheFileFullpath(pk, fullpath);
		String dsName = WorkbenchEnvironment.getInstance().getDSName();

		// 大图缓存不存在时按需下载
		File file = new File(filename);
		FileOutputStream fileout = null;
		boolean failed = false;
		try {
			if (!file.exists()) {
				// Opening the stream creates the cache file before the download starts; the
				// finally block closes it whether or not the download throws, and deletes it
				// when the download failed, so the next visit downloads again.
				fileout = new FileOutputStream(file);
				FileManageServletClient.downloadFile(dsName, fullpath, fileout);
			}
		} catch (Exception ex) {
			Logger.error(ex);
			failed = true;
		} finally {
			try {
				if (fileout != null) {
					fileout.close();
				}
			} catch (Exception ex) {
				Logger.error(ex);

			}
			if (failed) {
				file.delete();
			}
		}

		// Stays null when reading fails, and null is then handed to the preview pane.
		BufferedImage image = null;
		try {
			image = ImageIO.read(file);
		} catch (IOException e) {
			Logger.error(e);
		}

		this.getImagepane().setImage(image);
		// The pane's own scale is read back and shown on the slider as a truncated percentage, so
		// 0.456 becomes 45; if the slider reports that change, the constructor's listener sets the
		// pane to 0.45.
		double scale = this.getImagepane().getScale();

		int ivalue = (int) (scale * 100);
		scaleSlider.setValue(ivalue);

	}

	private UIPanel leftbtnpane;

	/**
	 * Created on the first call and reused afterwards; initUI goes through these getters, so each
	 * sub-panel is added only once.
	 */
	public UIPanel getLeftbtnpane() {
		if (this.leftbtnpane == null) {
			this.leftbtnpane = new UIPanel();
			VerticalFlowLayout layout = new VerticalFlowLayout(1);
			this.leftbtnpane.setLayout(layout);

			leftbtnpane.add(this.getBtnleft());
		}
		return this.leftbtnpane;
	}

	private UIPanel rigthbtnpane;

	public UIPanel getRigthbtnpane() {
		if (this.rigthbtnpane == null) {
			this.rigthbtnpane = new UIPanel();
			VerticalFlowLayout layout = new VerticalFlowLayout(1);

			this.rigthbtnpane.setLayout(layout);

			this.rigthbtnpane.add(this.getBtnright());
		}
		return this.rigthbtnpane;
	}

	private UIPanel bottomlblpane;

	public UIPanel getBottomlblpane() {
		if (this.bottomlblpane == null) {
			this.bottomlblpane = new UIPanel();
			this.bottomlblpane.add(this.getLblinfo());
		}
		return this.bottomlblpane;
	}

	private UIPanel centerimagepane;

	public UIPanel getCenterimagepane() {
		if (this.centerimagepane == null) {
			this.centerimagepane = new UIPanel();
			BorderLayout layout = new BorderLayout();
			this.centerimagepane.setLayout(layout);
			// BorderLayout CENTER lets the preview pane take all the space left over by the arrows
			// and the counter.
			this.centerimagepane.add(this.getImagepane(), BorderLayout.CENTER);
		}
		return this.centerimagepane;
	}

	private UIButton btnleft;

	public UIButton getBtnleft() {
		if (btnleft == null) {
			btnleft = new UIButton();

			ImageIcon icon = ThemeResourceCenter.getInstance().getImage(prefIconPath);
			ImageIcon icon_rollover = ThemeResourceCenter.getInstance().getImage(prefIconPath_rollOver);

			// A fixed 30x30 size with no border, fill or focus ring leaves only the arrow icon
			// visible; the rollover icon replaces it on hover.
			btnleft.setPreferredSize(new Dimension(30, 30));
			btnleft.setOpaque(true);
			btnleft.setContentAreaFilled(false);

			btnleft.setBorder(null);
			btnleft.setFocusPainted(false);

			btnleft.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// Guard for the first image; setBtnandLblstate also disables this button
					// there.
					if (TestSingleImageBrowsePanel.this.currentimageindex == 0) {
						return;
					}

					// Reload, then refresh the arrows and the counter, the same steps the
					// constructor runs.
					TestSingleImageBrowsePanel.this.currentimageindex = TestSingleImageBrowsePanel.this.currentimageindex - 1;
					TestSingleImageBrowsePanel.this.initData();
					TestSingleImageBrowsePanel.this.setBtnandLblstate();

				}

			});
			btnleft.setIcon(icon);
			btnleft.setRolloverIcon(icon_rollover);

		}
		return this.btnleft;
	}

	private UIButton btnright;

	public UIButton getBtnright() {
		if (this.btnright == null) {
			btnright = new UIButton();

			ImageIcon icon = ThemeResourceCenter.getInstance().getImage(nextfIconPath);
			ImageIcon icon_rollover = ThemeResourceCenter.getInstance().getImage(nextfIconPath_rollOver);
			btnright.setPreferredSize(new Dimension(30, 30));

			btnright.setOpaque(false);
			btnright.setContentAreaFilled(false);
			btnright.setBorder(null);

			btnright.setFocusPainted(false);

			btnright.setIcon(icon);
			btnright.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// Stops at the last index so that initData never reads past the end of the
					// list.
					if (TestSingleImageBrowsePanel.this.currentimageindex == TestSingleImageBrowsePanel.this.listfilevo
							.size() - 1) {
						return;
					}

					TestSingleImageBrowsePanel.this.currentimageindex = TestSingleImageBrowsePanel.this.currentimageindex + 1;
					TestSingleImageBrowsePanel.this.initData();
					TestSingleImageBrowsePanel.this.setBtnandLblstate();

				}

			});

			btnright.setRolloverIcon(icon_rollover);

		}
		return this.btnright;
	}

	private UILabel lblinfo;

	public UILabel getLblinfo() {
		if (this.lblinfo == null) {
			lblinfo = new UILabel();

		}
		return this.lblinfo;
	}

	private ImagePreviewPanel imagepane;

	public ImagePreviewPanel getImagepane() {
		if (this.imagepane == null) {
			// Built with the slider passed to the constructor, so scaleSlider must be non-null
			// before the first call.
			imagepane = new ImagePreviewPanel(this.scaleSlider);

		}
		return this.imagepane;
	}

	private void initUI() {

		LayoutManager layout = new BorderLayout();
		this.setLayout(layout);

		// Arrows go on the west and east sides, the image in the center, and the counter at the
		// bottom.
		this.add(this.getLeftbtnpane(), BorderLayout.WEST);
		this.add(this.getRigthbtnpane(), BorderLayout.EAST);
		this.add(this.getCenterimagepane(), BorderLayout.CENTER);
		this.add(this.getBottomlblpane(), BorderLayout.SOUTH);

	}

}
