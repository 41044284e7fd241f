/*
 * Shows thumbnails of a list of file records in a scrolling grid, with each file's name under its
 * thumbnail, and loads them off the event thread. The constructor maps each pk to its file name,
 * builds the scroll pane around a flow-layout panel, then starts a SwingWorker. The worker walks
 * the list in batches of five and downloads, in one request per batch, the thumbnails not yet in
 * the local small-image cache. It then publishes the batch's cache files, and process adds one
 * tile per file on the event thread. The panel's setBounds override raises its height to fit every
 * row so the scroll pane can reach them all.
 */
package nc.pub.filesystem.newui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.border.LineBorder;

import nc.bs.logging.Logger;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.ui.pub.beans.UIPanel;
import nc.ui.pub.beans.UIScrollPane;
import nc.ui.pub.filesystem.FileManageServletClient;
import nc.vo.pub.filesystem.NCFileVO;

public class TestSmallImageBrowsePanel extends UIPanel {

	private static final long serialVersionUID = 1L;

	private ArrayList<NCFileVO> listfilevo;

	private TestFileContentPanel parentpanel = null;
	/**
	 * Maps pk to display name; when pks repeat, the first record's name is kept. process uses it
	 * to label each thumbnail.
	 */
	private HashMap<String, String> pkandnameMap = new HashMap<String, String>();

	public TestSmallImageBrowsePanel(ArrayList<NCFileVO> listvo, TestFileContentPanel pane) {
		this.listfilevo = listvo;
		if (this.listfilevo != null) {
			for (NCFileVO filevo : this.listfilevo) {
				if (!this.pkandnameMap.containsKey(filevo.getPk())) {
					this.pkandnameMap.put(filevo.getPk(), filevo.getName());
				}
			}
		}
		this.parentpanel = pane;
		this.initUI();
		// The worker adds tiles to this same panel, which initUI has already placed in the scroll
		// pane.
		SmallImageSwingWorker work = new SmallImageSwingWorker(this.getImagespane());
		work.execute();
		this.updateUI();

	}

	private UIScrollPane imagescorpane = null;

	public UIScrollPane getImagescorpane() {
		if (this.imagescorpane == null) {
			this.imagescorpane = new UIScrollPane() {
				@Override
				public void setBounds(int x, int y, int width, int height) {

					super.setBounds(x, y, width, height);
				}
			};

			this.imagescorpane.setViewportView(this.getImagespane());
			imagescorpane.setPreferredSize(new Dimension(200, 200));
			imagescorpane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		}
		return imagescorpane;
	}

	public UIPanel getImagespane() {
		if (this.imagespane == null) {
			this.imagespane = new UIPanel() {
				@Override
				public void setBounds(int x, int y, int width, int height) {
					// 按列数计算所有缩略图所需的高度
					int rowheight = 126;
					int colwidth = 106;
					// Example: width 530 and 12 files give 530/106 = 5 columns, 12 % 5 = 2 so 3
					// rows, and height 3*126+10 = 388. The width passed in is kept unchanged; a null
					// list has no rows.
					int colnum = width / colwidth;
					int filecount = TestSmallImageBrowsePanel.this.listfilevo == null ? 0 : TestSmallImageBrowsePanel.this.listfilevo.size();
					int rownum = 0;
					if ((filecount % colnum) == 0) {
						rownum = filecount / colnum;
					} else {
						rownum = filecount / colnum + 1;

					}

					int newheight = rownum * rowheight + 10;
					super.setBounds(x, y, width, newheight);
				}

			};

			imagespane.setPreferredSize(new Dimension(240, 100));
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setVgap(10);
			flowLayout.setHgap(10);
			// A left-aligned flow with 10-pixel gaps wraps the tiles into rows; the setBounds
			// override supplies the height those rows need.
			flowLayout.setAlignment(FlowLayout.LEFT);
			this.imagespane.setLayout(flowLayout);

		}
		return this.imagespane;
	}

	private UIPanel imagespane = null;

	private void initUI() {
		this.setLayout(new BorderLayout());

		this.add(this.getImagescorpane(), BorderLayout.CENTER);

	}

	class SmallImageSwingWorker extends SwingWorker<Object, ArrayList<File>> {

		private final UIPanel imagepane;

		public SmallImageSwingWorker(UIPanel myimagepane) {
			this.imagepane = myimagepane;
		}

		@Override
		protected Object doInBackground() throws Exception {

			// With no records, nothing is published.
			if (TestSmallImageBrowsePanel.this.listfilevo == null) {
				return null;
			}

			// 每五个文件一批加载并发布缩略图，最后不足五个的单独一批
			for (int i = 0; i < TestSmallImageBrowsePanel.this.listfilevo.size(); i++) {
				if ((((i + 1) % 5 == 0) || ((i + 1) == TestSmallImageBrowsePanel.this.listfilevo.size()))) {
					// Example with 12 files: i=4 loads 0-4, i=9 loads 5-9, and i=11, the last
					// index but not at a multiple of five, loads from 12-2=10 through 11.
					int startindext = 0;
					if ((i + 1) % 5 == 0) {
						startindext = i - 4;
						ArrayList<File> listfile = this.loadData(startindext, i);
						this.publish(listfile);
					} else {
						startindext = i + 1 - ((i + 1) % 5);
						ArrayList<File> listfile = this.loadData(startindext, i);
						this.publish(listfile);
					}
				}
			}
			return null;
		}

		private ArrayList<File> loadData(int startindext, int end) {

			String dsname = WorkbenchEnvironment.getInstance().getLoginBusiCenter().getDataSourceName();
			String strpkcom = "";
			ArrayList<File> listfile = new ArrayList<File>();
			for (int i = startindext; i <= end; i++) {
				String pk = TestSmallImageBrowsePanel.this.listfilevo.get(i).getPk();

				String filename = FileBroseConst.getSmallImageCacheFileFullpath(pk);

				// 收集本地没有缓存的缩略图主键
				File imagefile = new File(filename);
				if (!imagefile.exists()) {
					// Builds a comma-separated pk list such as pk1,pk3, so that one request
					// fetches every missing thumbnail in the batch.
					if (strpkcom.isEmpty()) {
						strpkcom = pk;
					} else {
						strpkcom = strpkcom + "," + pk;
					}

				}
			}

			if (!strpkcom.isEmpty()) {
				try {
					// A failed download is only logged. The batch's files are still listed below,
					// so process can receive paths whose files do not exist.
					FileManageServletClient.downloadSmallImagebypk(dsname, strpkcom);
				} catch (Exception e) {
					Logger.error(e);
				}

			}

			// The second pass lists every file of the batch in list order, whether it was cached
			// before or has just been downloaded.
			for (int i = startindext; i <= end; i++) {
				String pk = TestSmallImageBrowsePanel.this.listfilevo.get(i).getPk();

				String filename = FileBroseConst.getSmallImageCacheFileFullpath(pk);

				File imagefile = new File(filename);

				listfile.add(imagefile);

			}
			return listfile;

		}

		@Override
		protected void process(List<ArrayList<File>> chunks) {
			// Runs on the event thread with one or more published batches; each file becomes a
			// tile with a 96x96 bordered icon above a centered name label.
			for (ArrayList<File> list : chunks) {
				for (File file : list) {
					JPanel pan = new JPanel();
					pan.setLayout(new BorderLayout());
					JLabel label = new JLabel();
					label.setPreferredSize(new Dimension(96, 96));
					label.setBorder(new LineBorder(Color.gray));
					ImageIcon icon = new ImageIcon(file.getAbsolutePath());
					label.setIcon(icon);
					label.updateUI();

					JLabel lblfilename = new JLabel();
					lblfilename.setHorizontalAlignment(SwingConstants.CENTER);
					String filename = file.getName();

					// The pk is the cache file name before its last dot, used as the key for the
					// display name; a name missing from the map leaves the label text null.
					String pk = filename.substring(0, filename.lastIndexOf("."));
					String turename = TestSmallImageBrowsePanel.this.pkandnameMap.get(pk);
					lblfilename.setText(turename);
					lblfilename.setPreferredSize(new Dimension(96, 20));
					pan.add(label, BorderLayout.CENTER);
					pan.add(lblfilename, BorderLayout.SOUTH);
					pan.updateUI();
					this.imagepane.add(pan);

				}

				// Revalidating after each batch lets the new tiles be laid out while later batches
				// are still loading.
				this.imagepane.revalidate();

			}

		}

	}

}
