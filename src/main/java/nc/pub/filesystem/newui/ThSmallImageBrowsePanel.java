/*
 * Shows a scrollable grid of thumbnails with their file names for a list of NCFileVO records, and
 * fills the grid in the background so the panel appears before any image is fetched. The
 * constructor builds a pk-to-name map, puts a scroll pane around a lazily created flow-layout
 * panel, then starts a SwingWorker that works through the list in groups of five. For each group
 * the worker downloads the thumbnails missing from the local cache in one request and publishes
 * the cache files. Its process method then adds one tile per file to the shared grid panel on the
 * event thread. The grid panel sets its own height from the list length, so the scroll pane can
 * reach every tile.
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

/**
 * 穿透浏览小图片面板
 */
public class ThSmallImageBrowsePanel extends UIPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * 数据
	 */
	private ArrayList<NCFileVO> listfilevo;
	/**
	 * 父面板
	 */
	private ThFileContentPanel parentpanel = null;

	/**
	 * 键是主键,值是图片的原始名称
	 */
	private HashMap<String, String> pkandnameMap = new HashMap<String,String>();
	
	
	public ThSmallImageBrowsePanel(ArrayList<NCFileVO> listvo,ThFileContentPanel pane){
		this.listfilevo = listvo;
		if(this.listfilevo!=null){
			for(NCFileVO filevo : this.listfilevo){
				// Only the first name seen for a pk is kept, so duplicate pks in the list all show
				// that name.
				if(!this.pkandnameMap.containsKey(filevo.getPk())){
					this.pkandnameMap.put(filevo.getPk(), filevo.getName());
				}
			}
		}
		this.parentpanel = pane;
		initUI();
		// initUI has already created the grid panel through the lazy getter, so the worker
		// receives the same instance that sits inside the scroll pane.
		SmallImageSwingWorker work = new SmallImageSwingWorker(getImagespane());
		work.execute();
		this.updateUI();
	}
	
	/**
	 * 图片的滚动面板
	 */
	private UIScrollPane imagescorpane = null;
	public UIScrollPane getImagescorpane(){
		if(imagescorpane==null){
			imagescorpane = new UIScrollPane(){

				/**
				 * 重写setBounds方法
				 */
				@Override
				public void setBounds(int x, int y, int width, int height)
	            {
	                super.setBounds(x, y, width, height);
	            }
			};
			imagescorpane.setViewportView(getImagespane());
			imagescorpane.setPreferredSize(new Dimension(200,200));
			imagescorpane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		}
		return imagescorpane;
	}
	
	/**
	 * 图片的主面板
	 */
	private UIPanel imagespane = null;
	public UIPanel getImagespane(){
		if(imagespane==null){
			imagespane = new UIPanel(){
				/**
				 * 按列数计算所需高度,保证所有图片都能显示
				 */
				@Override
				public void setBounds(int x, int y, int width, int height)
	            {
					// 126 is the 96 pixel image plus the 20 pixel name row plus the 10 pixel flow
					// gap, and 106 is 96 plus the 10 pixel gap.
					int rowheight = 126;
					int colwidth = 106;
					// The height passed in is ignored. For example, width 320 gives 3 columns, 7
					// files give 3 rows, and the height becomes 3*126+10 = 388. A width below 106
					// still counts as one column.
					int colnum = width/colwidth;
					if(colnum<1){
						colnum = 1;
					}
					// Reads the outer list rather than the tiles already added, so height for
					// every file is reserved before the worker has finished.
					int filecount = listfilevo==null?0:listfilevo.size();
					int rownum = 0;
					if(filecount%colnum==0){
						rownum = filecount/colnum;
					}else{
						rownum = filecount/colnum+1;
					}
					int newheight = rownum*rowheight+10;
	                super.setBounds(x, y, width, newheight);
	            }
			};
			imagespane.setPreferredSize(new Dimension(240, 100));
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setVgap(10);
			flowLayout.setHgap(10);
			flowLayout.setAlignment(FlowLayout.LEFT);
			imagespane.setLayout(flowLayout);
		}
		return imagespane;
	}
	
	private void initUI(){
		this.setLayout(new BorderLayout());
		this.add(getImagescorpane(),BorderLayout.CENTER);
	}

	/**
	 * 下载缩想图并显示的事件
	 */
	class SmallImageSwingWorker extends SwingWorker<Object, ArrayList<File>> {
		private final UIPanel imagepane;
		/**
		 * 开始赋值面板
		 * @param myimagepane
		 */
		public SmallImageSwingWorker(UIPanel myimagepane) {
			this.imagepane = myimagepane;
		}

		@Override
		protected Object doInBackground() throws Exception {
			// A null list publishes nothing, so the grid stays empty.
			if(listfilevo==null){
				return null;
			}
			for(int i=0;i<listfilevo.size();i++){
				// Each group is loaded when its last index is reached. With 12 files, i=4 loads
				// 0-4, i=9 loads 5-9, and the final index 11 loads the remainder 10-11. When the
				// count is a multiple of five, the last index takes the first branch, so no group
				// is loaded twice.
				if(((i+1)%5==0)||((i+1)==listfilevo.size())){
					int startindext = 0;
					if((i+1)%5==0){
						startindext = i-4;
						ArrayList<File> listfile = loadData(startindext,i);
						publish(listfile);
					}else{
						startindext = i+1-(i+1)%5;
						ArrayList<File> listfile = loadData(startindext,i);
						publish(listfile);
					}					
				}
			}
			return null;
		}
		
		/**
		 * 获取好文件列表
		 * @param startindext 开始 的下标
		 * @param end 结束的下标
		 * @return 缩略图缓存文件列表
		 */
		private ArrayList<File> loadData(int startindext,int end){
			// Both loops cover startindext to end inclusive. The first collects the pks whose
			// cached thumbnail file is absent and joins them with commas, for example "a,b", so
			// one request fetches all of them.
			String dsname = WorkbenchEnvironment.getInstance().getLoginBusiCenter().getDataSourceName();
			String strpkcom = "";
			ArrayList<File> listfile = new ArrayList<File>();
			//先下载所有的没有的缩略图(要下载的文件的主键,以逗号隔开)
			for(int i=startindext;i<=end;i++){
				String pk = listfilevo.get(i).getPk();
				String filename = FileBroseConst.getSmallImageCacheFileFullpath(pk);
				File imagefile = new File(filename);
				if(!imagefile.exists()){
					if(strpkcom.isEmpty()){
						strpkcom = pk;
					}else{
						strpkcom = strpkcom+","+pk;
					}
				}
			}
			//下载所有缺失的缩略图				
			if(!strpkcom.isEmpty()){
				// A failed download is only logged. The second loop still returns a File for every
				// index, so the tile count always matches the range even when a file is not on
				// disk.
				try {
					FileManageServletClient.downloadSmallImagebypk(dsname, strpkcom);
				} catch (Exception e) {
					Logger.error(e);
				}
			}
			//获取所加载的文件列表
			for(int i=startindext;i<=end;i++){
				String pk = listfilevo.get(i).getPk();
				String filename = FileBroseConst.getSmallImageCacheFileFullpath(pk);
				File imagefile = new File(filename);
				listfile.add(imagefile);
			}
			return listfile;
		}

		@Override
		protected void process(List<ArrayList<File>> chunks) {
			// Runs on the event thread. Swing may merge several publish calls into one chunks
			// list, so each inner list is one group of up to five files.
			for(ArrayList<File> list : chunks){
				for(File file : list){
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
					// The pk is recovered by cutting the file name at its last dot, so the name
					// lookup works only when the cache file is named as the pk plus an extension.
					String pk = filename.substring(0,filename.lastIndexOf("."));
					String turename = pkandnameMap.get(pk);
					lblfilename.setText(turename);
					lblfilename.setPreferredSize(new Dimension(96,20));
					pan.add(label, BorderLayout.CENTER);
					pan.add(lblfilename, BorderLayout.SOUTH);
					pan.updateUI();
					imagepane.add(pan);
				}
				// Calling revalidate after each group lets the flow layout place the new tiles
				// while later groups are still downloading.
				imagepane.revalidate();
			}
		}
	}
}
