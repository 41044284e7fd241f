/*
 * Builds a Swing panel that shows a folder tree of stored attachments beside a file table or one
 * of three image panes, with a status bar giving file count and total size. The tree comes from
 * IQueryFolderTreeNodeService for rootDirStr. toCache flattens it into treenodefilecacheMap, keyed
 * by folder full path, plus an aggregate entry under "root". Selecting a tree node runs
 * refreshUIbyClickTree, which rebuilds the right side according to PAGE_STATE. Folder and file
 * operations call IFileSystemService and keep the tree model and that cache in step, and the
 * set*Enable methods let callers switch actions off.
 */
package nc.pub.filesystem.newui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.AbstractBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.bs.pub.filesystem.IFileSystemService;
import nc.bs.pub.filesystem.IQueryFolderTreeNodeService;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.funcnode.ui.ActionButton;
import nc.funcnode.ui.FuncletMenuBar;
import nc.funcnode.ui.action.AbstractNCAction;
import nc.pub.filesystem.newui.control.ActionDelegate;
import nc.pub.filesystem.newui.control.MenuAction;
import nc.pub.filesystem.newui.control.MenuButton;
import nc.sfbase.client.ClientToolKit;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.ActionsBar;
import nc.ui.pub.beans.MessageDialog;
import nc.ui.pub.beans.ScaleSlider;
import nc.ui.pub.beans.UIComboBox;
import nc.ui.pub.beans.UIDialog;
import nc.ui.pub.beans.UIPanel;
import nc.ui.pub.beans.UISplitPane;
import nc.ui.pub.beans.UITable;
import nc.ui.pub.beans.UITree;
import nc.ui.pub.beans.table.VOTableModel;
import nc.ui.pub.filesystem.FileManageServletClient;
import nc.ui.uif2.editor.BillForm;
import nc.uitheme.ui.ThemeResourceCenter;
import nc.vo.pub.BusinessException;
import nc.vo.pub.ValueObject;
import nc.vo.pub.filesystem.FileTypeConst;
import nc.vo.pub.filesystem.ItemObj;
import nc.vo.pub.filesystem.NCFileNode;
import nc.vo.pub.filesystem.NCFileVO;
import nc.vo.uap.rbac.FuncSubInfo;

public class TestFileContentPanel extends JPanel {

	private static final long serialVersionUID = 5442105336247254657L;
	/**
	 * Chooses which pane refreshUIbyClickTree builds: 0 is the list table and 1 to 3 are the three
	 * image views named by the constants below. Anything outside 0..3 builds no pane. Choosing a
	 * new item in the bill type combo box resets it to 0.
	 */
	public int PAGE_STATE = 0;// 0 list 1 ppt 2 one icon 3 small icon
	public static final int BROWSELISTTABLE_STATE = 0;
	public static final int BROWSEPPTICON_STATE = 1;
	public static final int BROWSESINGLEICON_STATE = 2;
	public static final int BROWSESMALLICON_STATE = 3;

	/**
	 * Table column indexes for the operation panel (5) and the file name button (1).
	 * FileMouseListener shows a hand cursor over these two columns, so they must match the columns
	 * set up in FileVOTableModel and getPatchInfoTable.
	 */
	private int colnumbtnpane = 5; // 查看列位置
	private int colnumbtnbrow = 1; // 打开节点位置

	/**
	 * 标识当前的根目录*
	 */
	protected String rootDirStr = "dir1/dir2/ewei";

	protected BillForm editor_;

	private String funcode;
	private FuncSubInfo funcsubinfo;

	/**
	 * Tree root found by findNode under rootDirStr. It stays null when the service call fails or
	 * no node has that full path, and most folder operations then return early. getTreemodel
	 * reassigns it each time the model is built.
	 */
	protected NCFileNode rootNode;
	/**
	 * Last folder selected in the tree, set by refreshUIbyClickTree. refreshStatuBar reads it to
	 * pick which cache entry to total, and treats null as "whole root".
	 */
	protected NCFileNode selfoldernode; // 当前被点击的选择节点

	public String getFuncode() {
		return funcode;
	}

	public String getRootDirStr() {
		return rootDirStr;
	}

	/**
	 * 文件附件缓存模型 * 用name 存储root 作为一个值
	 */
	private HashMap<String, Collection<NCFileVO>> treenodefilecacheMap = new HashMap<String, Collection<NCFileVO>>();
	private List<ItemObj> itemlist; // 单据下拉列表的内容

	
	/**
	 * 文件过滤器
	 */
	private class SmallImageFileFilter implements FileFilter {

		/**
		 * Accepts only regular files whose text after the last dot equals "jpg", ignoring case.
		 * For example "photo.JPG" passes, while "photo.jpeg" and a file named "jpg" with no dot do
		 * not.
		 */
		public boolean accept(File pathname) {
			int index = pathname.getName().lastIndexOf(".");
			if (pathname.isFile() && index != -1
					&& pathname.getName().substring(index + 1).equalsIgnoreCase("jpg")) {
				return true;
			}
			return false;
		}

	}

	protected HashMap<String, Collection<NCFileVO>> getTreenodefilecacheMap() {
		return treenodefilecacheMap;
	}

	/**
	 * Created lazily, so this never returns null and callers may add to it at once.
	 */
	public List<ItemObj> getItemlist() {
		if (itemlist == null)
			itemlist = new ArrayList<ItemObj>();
		return itemlist;
	}

	/**
	 * 显示下拉框 list 下拉框值列表
	 */
	public void showcombox(ArrayList<ItemObj> list) {
		setItemlist(list);
		getComboxbilltype().addItems(list.toArray(new ItemObj[0]));
		getComboxbilltype().setVisible(true);
		getComboxbilltype().validate();
	}

	/**
	 * Clears before copying. If the caller passes the list that getItemlist returns, the clear
	 * empties the source first and the result is an empty list.
	 */
	public void setItemlist(List<ItemObj> list) {
		getItemlist().clear();
		getItemlist().addAll(list);
	}

	/**
	 * Only cleared, next to the file cache, when the bill type changes.
	 */
	private HashMap<String, Long> treefileszieMap = new HashMap<String, Long>();

	/**
	 * The enable flags are set from FuncSubInfo before initUI builds anything. Field initializers,
	 * including the "= true" defaults declared near the end of the class, run before this body, so
	 * they do not overwrite what setUIEnable sets.
	 */
	public TestFileContentPanel(FuncSubInfo pfuncsubinfo, String root) {
		this.funcsubinfo = pfuncsubinfo;
		this.funcode = pfuncsubinfo.getFuncode();
		this.rootDirStr = root;
		setUIEnable();
		initUI();
	}

	/**
	 * Like the root-only constructor, but also keeps the BillForm. funcsubinfo stays null here, so
	 * every enable flag keeps its default of true.
	 */
	public TestFileContentPanel(String root, BillForm editor) {
		this.rootDirStr = root;
		this.editor_ = editor;
		initUI();
	}

	public TestFileContentPanel(String root) {
		this.rootDirStr = root;
		initUI();
	}

	/**
	 * Reads one permission per action from FuncSubInfo by button code and applies upload and
	 * delete to their actions; getPatchTree makes the tree editable only with renameenable. With
	 * no FuncSubInfo the flags keep their defaults of true.
	 */
	private void setUIEnable() {
		if (this.funcsubinfo != null) {
			this.uploadenable = this.funcsubinfo.isValidButton("fs_upload");
			this.downloadenable = this.funcsubinfo.isValidButton("fs_download");
			this.browseenable = this.funcsubinfo.isValidButton("fs_browse");
			this.deleteenable = this.funcsubinfo.isValidButton("fs_delete");
			this.renameenable = this.funcsubinfo.isValidButton("fs_rename");
			setUploadFileEnable(uploadenable);
			setDeleteNodeEnable(deleteenable);
			getRenamefolderPopAction().setEnabled(renameenable);
		}
	}

	/**
	 * Lays out the panel, loads the folder tree for rootDirStr (creating folders as needed for the
	 * logged-in user), fills the file cache, then selects the root. A BusinessException is only
	 * printed, which leaves rootNode null. toCache then does nothing, and nothing is selected, so
	 * the panel opens with an empty tree. The tree and its model are built before the cache:
	 * getTreemodel queries again and sets rootNode to the model's root, so the cache and the
	 * selection hold the nodes the tree shows.
	 */
	private void initUI() {
		setLayout(new BorderLayout());
		add(getMenuBarContainer(), BorderLayout.NORTH);
		add(getSplitpanel(), BorderLayout.CENTER);
		add(getStatusbar(), BorderLayout.SOUTH);

		IQueryFolderTreeNodeService service = NCLocator.getInstance().lookup(
				IQueryFolderTreeNodeService.class);
		try {
			NCFileNode node = service.getNCFileNodeTreeAndCreateAsNeed(rootDirStr, WorkbenchEnvironment.getInstance()
					.getLoginUser().getCuserid());
			rootNode = findNode(node, rootDirStr);
		} catch (BusinessException e) {
			e.printStackTrace();
		}

		getPatchTree();
		toCache(rootNode);
		if (rootNode != null) {
			TreePath path = new TreePath(rootNode);
			getPatchTree().setSelectionPath(path);
		}
	}

	// 文件夹操作*
	private NewFolderAction newfolderaction;
	private RenameFolderAction renamefolderaction;
	private DelFolderAction delfolderaction;
	private JPanel statusbar;

	public NewFolderAction getNewfolderaction() {
		if (newfolderaction == null)
			newfolderaction = new NewFolderAction();
		return newfolderaction;
	}

	public RenameFolderAction getRenamefolderaction() {
		if (this.renamefolderaction == null)
			this.renamefolderaction = new RenameFolderAction();
		return this.renamefolderaction;
	}

	public DelFolderAction getDelfolderaction() {
		if (this.delfolderaction == null)
			this.delfolderaction = new DelFolderAction();
		return this.delfolderaction;
	}

	private UIPanel scaleSliderPane = null;
	private JLabel lblstatubar;
	private JPopupMenu treepopMenu;
	private DelFolderPopupAction delfolderPopAction;
	private RenameFolderPopupAction renamefolderPopAction;
	private NewFolderPopupAction newfolderPopAction;

	UIPanel getScaleSliderPane() {
		if (scaleSliderPane == null) {
			scaleSliderPane = new UIPanel();
			scaleSliderPane.setOpaque(false);
		}
		return scaleSliderPane;
	}

	public JPanel getStatusbar() {
		if (this.statusbar == null) {
			statusbar = new JPanel();
			statusbar.setPreferredSize(new Dimension(0, 35));
			statusbar.setBorder(new LineBorder(Color.gray));
			statusbar.setBackground(FileColorConst.BOTTOMCOLOR);
			BorderLayout mgr = new BorderLayout();
			statusbar.setLayout(mgr);
			statusbar.add(getLblstatubar(), BorderLayout.WEST);
			statusbar.add(getScaleSliderPane(), BorderLayout.EAST);
		}
		return statusbar;
	}

	public JLabel getLblstatubar() {
		if (this.lblstatubar == null)
			lblstatubar = new JLabel("");
		return lblstatubar;
	}

	
	/**
	 * 鼠标监听器
	 */
	private class CMouseHandler extends MouseInputAdapter {
		/**
		 * Shows the menu only on the platform's popup trigger, tested on release.
		 */
		public void mouseReleased(MouseEvent e) {
			if (e.isPopupTrigger()) {
				showPopupMenu(e);
			}
		}
	}

	/**
	 * 显示树结构的弹出菜单
	 * 
	 * @param e
	 */
	public void showPopupMenu(MouseEvent e) {
		List<TreePath> list = new ArrayList<TreePath>();
		TreePath tp = getPatchTree().getPathForLocation(e.getX(), e.getY());
		if (tp != null) {
			list.add(tp);
		}
		if (e.isControlDown()) {
			TreePath[] tps = getPatchTree().getSelectionPaths();
			if (tps != null && tps.length > 0) {
				list.addAll(Arrays.asList(tps));
			}
		}

		getPatchTree().setSelectionPaths(list.toArray(new TreePath[0]));

		if (tp != null && tp.getLastPathComponent().equals(rootNode)) {
			return;
		}

		getTreepopMenu().show(getPatchTree(), e.getX(), e.getY());
	}

	public DelFolderPopupAction getDelfolderPopAction() {
		if (this.delfolderPopAction == null) {
			delfolderPopAction = new DelFolderPopupAction();
		}
		return this.delfolderPopAction;
	}

	public RenameFolderPopupAction getRenamefolderPopAction() {
		if (this.renamefolderPopAction == null) {
			this.renamefolderPopAction = new RenameFolderPopupAction();
		}
		return this.renamefolderPopAction;
	}

	public NewFolderPopupAction getNewfolderPopAction() {
		if (this.newfolderPopAction == null) {
			this.newfolderPopAction = new NewFolderPopupAction();
		}
		return this.newfolderPopAction;
	}

	/**
	 * Built once, with new folder above a separator and then delete and rename. These actions
	 * share their handlers with the toolbar actions.
	 */
	private JPopupMenu getTreepopMenu() {
		if (this.treepopMenu == null) {
			treepopMenu = new JPopupMenu();
			treepopMenu.add(getNewfolderPopAction());
			treepopMenu.addSeparator();
			treepopMenu.add(getDelfolderPopAction());
			treepopMenu.add(getRenamefolderPopAction());
		}
		return this.treepopMenu;
	}

	// upload Action *

	private TestUploadAction uploadAction = new TestUploadAction(this);
	private TestUploadRefAction uprefaction = new TestUploadRefAction(this);
	private TestUploadURLAction uploadurlaction = new TestUploadURLAction(this);
	private ActionButton btnupdateURL;
	private JButton btnuploadrefcenter;
	private JButton btnupload;

	TestScanAttachAction scanattachaction;
	// 扫描示意图片*
	private TestScanAttachAction scanpptaction;
	private TestScanAttachAction scansingleaction;
	private TestScanAttachAction scansmallaction;

	MenuButton btnscanimage;

	public ActionButton getBtnupdateURL() {
		if (this.btnupdateURL == null) {
			this.btnupdateURL = new ActionButton(this.uploadurlaction);
		}
		return this.btnupdateURL;
	}

	/**
	 * Each getter makes its button once around an action created in a field initializer, so later
	 * setEnabled calls on the action, as in setUploadFileEnable, also reach the button.
	 */
	ActionButton getupmenu() {
		if (btnupload == null) {
			btnupload = new ActionButton(uploadAction);
		}
		return (ActionButton) btnupload;
	}

	ActionButton getuprefmenu() {
		if (btnuploadrefcenter == null) {
			btnuploadrefcenter = new ActionButton(uprefaction);
		}
		return (ActionButton) btnuploadrefcenter;
	}

	// 高拍仪 *

	ActionButton getGpyimenu() {
		if (btngpy == null) {
			btngpy = new ActionButton(gpyaction);
		}
		return (ActionButton) btngpy;

	}

	/**
	 * Ctrl+V is bound with WHEN_IN_FOCUSED_WINDOW, so paste fires while any component in the
	 * window has focus, not just this button. The mnemonic adds the platform's Alt+V form as well.
	 */
	ActionButton getPastemenu() {
		if (btnpaste == null) {
			btnpaste = new ActionButton(pasteaction);
			btnpaste.registerKeyboardAction(pasteaction, KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
			btnpaste.setMnemonic(KeyEvent.VK_V);
		}
		return (ActionButton) btnpaste;
	}

	public TestScanAttachAction getScanattachaction() {
		if (this.scanattachaction == null)
			this.scanattachaction = new TestScanAttachAction(this);
		return scanattachaction;
	}

	public TestScanAttachAction getScanpptaction() {
		if (this.scanpptaction == null)
			this.scanpptaction = new TestScanAttachAction(this);
		return this.scanpptaction;
	}

	public TestScanAttachAction getScansingleaction() {
		if (this.scansingleaction == null)
			this.scansingleaction = new TestScanAttachAction(this);
		return this.scansingleaction;
	}

	public TestScanAttachAction getScansmallaction() {
		if (this.scansmallaction == null)
			this.scansmallaction = new TestScanAttachAction(this);
		return this.scansmallaction;
	}

	/**
	 * The parent delegate wraps the MenuAction from getBtnscanimage, and the four children wrap
	 * the same scan actions in the same order that getBtnscanimage adds them. Both views therefore
	 * show the entries in one order.
	 */
	MenuButton getScangrpmenu() {
		if (btnscanimage == null) {
			// 父
			ActionDelegate pde = new ActionDelegate();
			pde.setAction(getBtnscanimage());
			// 子
			ActionDelegate cde1 = new ActionDelegate();
			ActionDelegate cde2 = new ActionDelegate();
			ActionDelegate cde3 = new ActionDelegate();
			ActionDelegate cde4 = new ActionDelegate();
			cde1.setAction(getScanattachaction());
			cde2.setAction(getScanpptaction());
			cde3.setAction(getScansingleaction());
			cde4.setAction(getScansmallaction());
			// 组合
			pde.addChild(cde1);
			pde.addChild(cde2);
			pde.addChild(cde3);
			pde.addChild(cde4);

			btnscanimage = new MenuButton(pde);

		}
		return btnscanimage;

	}

	// menuBar container *
	private static ImageIcon menuBarBGIcon = ThemeResourceCenter.getInstance().getImage(
			"themeres/control/menu/menu_bg.png");
	private static ImageIcon menuBarBGFrameIcon = ThemeResourceCenter.getInstance().getImage(
			"themeres/control/menu/menu_bg_frame.png");

	private JPanel menuBarContainer;
	private UIComboBox comboxbilltype;

	JPanel getMenuBarContainer() {
		if (menuBarContainer == null) {
			// Paints the middle image stretched between two copies of the frame image, one at each
			// end. For example, width 300 and frameW 10 draw the middle at x=10 with width 280,
			// and the frame at x=0 and x=290. If either image failed to load, only the default
			// background is painted.
			menuBarContainer = new JPanel() {
				private static final long serialVersionUID = 7130908951757832647L;

				protected void paintComponent(Graphics g) {
					super.paintComponent(g);

					Dimension size = getSize();
					if (menuBarBGIcon == null || menuBarBGFrameIcon == null) {
						return;
					}

					int frameW = menuBarBGFrameIcon.getIconWidth();
					g.drawImage(menuBarBGIcon.getImage(), frameW, 0, size.width - 2 * frameW, size.height, this);
					menuBarBGFrameIcon.paintIcon(this, g, 0, 0);
					menuBarBGFrameIcon.paintIcon(this, g, size.width - frameW, 0);
				}
			};
			// Non-opaque, and the menu bar is set non-opaque too, so the custom paint above shows
			// through behind both.
			menuBarContainer.setOpaque(false);
			menuBarContainer.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
			menuBarContainer.setLayout(new BorderLayout());
			menuBarContainer.add(getBar(), BorderLayout.CENTER);
			menuBarContainer.add(getComboxbilltype(), BorderLayout.EAST);
			getBar().setOpaque(false);
		}
		return menuBarContainer;
	}

	/**
	 * Starts hidden at 140×18, and showcombox or setBilltypeComBoxEnable make it visible.
	 */
	public UIComboBox getComboxbilltype() {
		if (comboxbilltype == null) {
			comboxbilltype = new UIComboBox();
			comboxbilltype.setPreferredSize(new Dimension(140,18));
			comboxbilltype.setVisible(false);
			comboxbilltype.setSize(140, 18);
			comboxbilltype.addItemListener(new ItemListener() {

				// Acts only on SELECTED events, because a change of selection also fires a
				// DESELECTED event for the old item. Everything tied to the old root is reset
				// first: view mode, both caches and the tree model. treemodel is set to null so
				// that getTreemodel refetches for the new rootDirStr and reassigns rootNode. Only
				// after that do toCache(rootNode) and the cleared table reflect the new root.
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() != ItemEvent.SELECTED) {
						return;
					}
					PAGE_STATE = BROWSELISTTABLE_STATE;
					treenodefilecacheMap.clear();
					treefileszieMap.clear();
					treemodel = null;

					ItemObj item = (ItemObj) getComboxbilltype().getSelectedItem();
					rootDirStr = item.getRootname();

					treemodel = getTreemodel();
					getPatchTree().setModel(treemodel);
					getPatchTree().updateUI();
					getfiletablemodel().clearTable();
					toCache(rootNode);
				}
			});

		}
		return comboxbilltype;
	}

	FuncletMenuBar bar;

	public FuncletMenuBar getBar() {
		if (bar == null) {
			bar = new FuncletMenuBar();
			bar.setPreferredSize(new Dimension(0, 30));
			bar.addMenuComp(getupmenu());
		}

		return bar;
	}

	private TestGaopaiyiAction gpyaction = new TestGaopaiyiAction(this);
	private JButton btngpy;

	// * paste *
	private TestPasteAttachAction pasteaction = new TestPasteAttachAction(this);
	private JButton btnpaste;

	private MenuAction btnscanimageaction;

	/**
	 * Holds the four scan actions as children under a title from NCLangRes, and getScangrpmenu
	 * wraps it as the parent of the drop-down button.
	 */
	public MenuAction getBtnscanimage() {
		if (this.btnscanimageaction == null) {
			this.btnscanimageaction = new MenuAction("brow",
					NCLangRes.getInstance().getStrByID("sftemp", "FileContentPanel-0000"));
			this.btnscanimageaction.addChildAction(getScanattachaction());
			this.btnscanimageaction.addChildAction(getScanpptaction());
			this.btnscanimageaction.addChildAction(getScansingleaction());
			this.btnscanimageaction.addChildAction(getScansmallaction());
		}
		return this.btnscanimageaction;

	}

	private UISplitPane splitpanel = null;
	private JPanel lefttreepanel;
	private JScrollPane treepane;
	private JPanel treetoolpanel;
	private ActionsBar treetoolbar;

	/**
	 * Only the table panel goes into the right side of the split pane here. The divider is 3
	 * pixels wide.
	 */
	public UISplitPane getSplitpanel() {
		if (splitpanel == null) {
			splitpanel = new UISplitPane(JSplitPane.HORIZONTAL_SPLIT);
			splitpanel.add(getTablepanel(), JSplitPane.RIGHT);
			splitpanel.setDividerSize(3);
		}
		return splitpanel;
	}

	/**
	 * Toolbar on top and scrolling tree below, with a minimum width of 235 so the folder names
	 * keep room when a split divider is dragged.
	 */
	public JPanel getLefttreepanel() {
		if (lefttreepanel == null) {
			lefttreepanel = new JPanel();
			lefttreepanel.setBorder(new LineBorder(Color.gray));
			lefttreepanel.setLayout(new BorderLayout());
			lefttreepanel.setPreferredSize(new Dimension(235, 0));
			lefttreepanel.setMinimumSize(new Dimension(235, 0));
			lefttreepanel.add(getTreetoolpanel(), BorderLayout.NORTH);
			lefttreepanel.add(getTreepane(), BorderLayout.CENTER);
		}
		return lefttreepanel;
	}

	public JScrollPane getTreepane() {
		if (treepane == null) {
			treepane = new JScrollPane();
			treepane.setBorder(null);
			treepane.setName("treescrollpane");
			treepane.setViewportView(getPatchTree());
		}
		return treepane;
	}

	public JPanel getTreetoolpanel() {
		if (treetoolpanel == null) {
			treetoolpanel = new JPanel();
			// BottomBorder with all insets 0 draws only a gray line along the bottom edge, which
			// separates the toolbar from the tree.
			treetoolpanel.setBorder(new BottomBorder(0, 0, 0, 0));
			FlowLayout m = new FlowLayout();
			m.setAlignment(FlowLayout.RIGHT);
			treetoolpanel.setLayout(m);
			treetoolpanel.add(getTreetoolbar());
		}
		return treetoolpanel;
	}

	public ActionsBar getTreetoolbar() {
		if (treetoolbar == null) {
			treetoolbar = new ActionsBar();
			treetoolbar.setMinimumSize(new Dimension(100, 22));
			treetoolbar.addAction(getNewfolderaction());
			treetoolbar.addAction(getRenamefolderaction());
			treetoolbar.addAction(getDelfolderaction());
		}
		return treetoolbar;
	}

	private class NewFolderAction extends AbstractNCAction {

		private static final long serialVersionUID = -4636774835978670803L;

		/**
		 * Icon-only toolbar action, with its text in the tooltip. The popup variant below has a
		 * name instead, and both call createfolder.
		 */
		public NewFolderAction() {
			super();
			this.putValue(Action.SMALL_ICON, ClientToolKit.loadImageIcon("themeroot/blue/themeres/ui/toolbaricons/add-child.png"));
			setTooltip(NCLangRes.getInstance().getStrByID("sftemp", "FileInputNameDialog-0000"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			createfolder();
		}
	}

	private class NewFolderPopupAction extends AbstractNCAction {

		private static final long serialVersionUID = -4636774835978670803L;

		public NewFolderPopupAction() {
			super();
			this.putValue(Action.NAME, NCLangRes.getInstance().getStrByID("sftemp", "FileContentPanel-0001"));
			this.putValue(Action.SHORT_DESCRIPTION, NCLangRes.getInstance().getStrByID("sftemp", "FileContentPanel-0001"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			createfolder();
		}
	}

	private class DelFolderPopupAction extends AbstractNCAction {

		private static final long serialVersionUID = -1L;

		public DelFolderPopupAction() {
			super();
			this.putValue(Action.NAME, NCLangRes.getInstance().getStrByID("sftemp", "FileContentPanel-0002"));
			this.putValue(Action.SHORT_DESCRIPTION, NCLangRes.getInstance().getStrByID("sftemp", "FileContentPanel-0002"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			delfolder();
		}

	}

	/**
	 * The parent is always rootNode: the path is built from rootNode.getPath(), so its last
	 * component is rootNode and the selected folder plays no part. The dialog result must be 1 and
	 * the name non-blank. A name matching an existing child, ignoring case and spaces at the ends,
	 * stops here after the error dialog in CheckTheSameFolderName. After the service creates the
	 * node, it is inserted last under root, selected and expanded. Its cache entry starts as an
	 * empty list, so refreshStatuBar and CheckTheSameFileName find a key for it.
	 */
	private void createfolder() {
		if (rootNode == null)
			return;

		TreePath path = new TreePath(rootNode.getPath());
		NCFileNode node = (NCFileNode) path.getLastPathComponent();
		String str = null;
		FileInputNameDialog dialog = new FileInputNameDialog();
		if (dialog.showModal() == UIDialog.ID_OK) {
			str = dialog.getFilename();
		}
		if (str == null || str.trim().length() <= 0)
			return;
		try {
			if (CheckTheSameFolderName(node, str))
				return;

			IFileSystemService service = NCLocator.getInstance().lookup(IFileSystemService.class);

			NCFileNode newNode = service.createNewFileNode(node.getFullPath(), str, WorkbenchEnvironment.getInstance().getLoginUser().getCuserid());

			DefaultTreeModel model = getTreemodel();
			model.insertNodeInto(newNode, node, node.getChildCount());
			model.nodeStructureChanged(node);

			TreePath newPath = new TreePath(getTreePath(newNode));
			getPatchTree().setSelectionPath(newPath);
			getPatchTree().expandPath(newPath);

			getTreenodefilecacheMap().put(newNode.getFullPath(), new ArrayList<NCFileVO>());
		} catch (Exception ex) {
			Logger.error(ex.getMessage(), ex);
			MessageDialog.showErrorDlg(this, NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000000"), ex.getMessage());
		}

	}

	private class RenameFolderPopupAction extends AbstractNCAction {

		private static final long serialVersionUID = -1L;

		public RenameFolderPopupAction() {
			super();
			this.putValue(Action.NAME, NCLangRes.getInstance().getStrByID("sftemp", "FileContentPanel-0003"));
			this.putValue(Action.SHORT_DESCRIPTION, NCLangRes.getInstance().getStrByID("sftemp", "FileContentPanel-0003"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			renamefoder();
		}

	}

	private class DelFolderAction extends AbstractNCAction {

		private static final long serialVersionUID = 3273091047549713804L;

		public DelFolderAction() {
			super();
			this.putValue(Action.SMALL_ICON, ClientToolKit.loadImageIcon("themeroot/blue/themeres/ui/toolbaricons/delete.png"));
			setTooltip(NCLangRes.getInstance().getStrByID("sftemp", "FileContentPanel-0002"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			delfolder();
		}

	}

	private class RenameFolderAction extends AbstractNCAction {

		private static final long serialVersionUID = -132307984647892932L;

		public RenameFolderAction() {
			super();
			this.putValue(Action.SMALL_ICON, ClientToolKit.loadImageIcon("themeroot/blue/themeres/ui/toolbaricons/edit.png"));
			setTooltip(NCLangRes.getInstance().getStrByID("sftemp", "FileContentPanel-0003"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			renamefoder();
		}

	}

	/**
	 * Only starts in-place editing. The rename itself runs when editing stops, in
	 * CTreeCellEditor.getCellEditorValue. Root is refused here, and MyFileTree.isPathEditable also
	 * refuses it.
	 */
	private void renamefoder() {
		// 取得选择路径
		TreePath treePath = getPatchTree().getSelectionPath();
		if (treePath == null) {
			return;
		}
		Object obj = treePath.getLastPathComponent();
		if (obj.equals(rootNode)) // 表明选择根目录重命名
		{
			MessageDialog.showErrorDlg(this, NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000000"),
					NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000011"));
			return;
		}
		getPatchTree().getUI().startEditingAtPath(getPatchTree(), treePath);
	}

	/**
	 * Root in the selection gets a warning and is skipped, so other selected folders can still be
	 * deleted. If only root was selected, nothing happens. The confirmation lists each folder's
	 * path without the root name, using convertTreePathToString.
	 */
	public void delfolder() {
		if (rootNode == null)
			return;
		TreePath[] paths = getPatchTree().getSelectionPaths();
		if (paths == null || paths.length == 0)
			return;
		List<String> nodePathsList = new ArrayList<String>();
		List<DefaultMutableTreeNode> nodeList = new ArrayList<DefaultMutableTreeNode>();
		for (int i = 0; i < paths.length; i++) {
			NCFileNode node = (NCFileNode) paths[i].getLastPathComponent();
			if (node.equals(rootNode)) {
				MessageDialog.showOkCancelDlg(this,
						NCLangRes.getInstance().getStrByID("sftemp", "FilePatchAttrDialog-0012"),
						NCLangRes.getInstance().getStrByID("sftemp", "FileContentPanel-0016"));
				continue;
			}
			String nodePath = node.getFullPath();
			nodePathsList.add(nodePath);
			nodeList.add(node);
		}
		if (nodePathsList.size() <= 0)
			return;

		try {
			IFileSystemService service = NCLocator.getInstance().lookup(IFileSystemService.class);
			StringBuilder sb = new StringBuilder(NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000019") + "\r\n");

			for (int i = 0; i < nodeList.size(); i++) {
				TreeNode[] nodes = getTreePath(nodeList.get(i));
				sb.append(convertTreePathToString(nodes)).append("\r\n");
			}
			// The dialog result must be 1. IFileSystemService.deleteNCFileNodes runs first, once,
			// with every path, and local state is cleared only after it. If that call throws a
			// BusinessException, the error is shown and the tree and caches stay unchanged.
			if (MessageDialog.showOkCancelDlg(this, NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000007"),
					sb.toString()) == MessageDialog.ID_OK) {

				service.deleteNCFileNodes(nodePathsList.toArray(new String[0]));
				DefaultTreeModel model = getTreemodel();

				for (int i = 0; i < nodeList.size(); i++) {
					DefaultMutableTreeNode tempNode = nodeList.get(i);

					TreeNode parent = tempNode.getParent();

					// 移除缓存*
					NCFileNode fn = (NCFileNode) tempNode;

					// The files listed in the node's own file map are removed one by one from the
					// aggregate "root" list, and then the folder's own cache key goes. The keys of
					// nested folders go too, and their files leave the "root" list with them.
					HashMap<String, NCFileVO> mapfilevo = fn.getFilemap();
					String path = fn.getFullPath();
					for (NCFileVO fvo : mapfilevo.values()) {
						getTreenodefilecacheMap().get("root").remove(fvo);
					}
					if (getTreenodefilecacheMap().containsKey(path)) {
						getTreenodefilecacheMap().remove(path);
					}
					for (String key : new ArrayList<String>(getTreenodefilecacheMap().keySet())) {
						if (key.startsWith(path + "/")) {
							getTreenodefilecacheMap().get("root").removeAll(getTreenodefilecacheMap().remove(key));
						}
					}

					// removeNodeFromParent fires its own model event. nodeStructureChanged on the
					// parent then redraws the parent's whole subtree.
					model.removeNodeFromParent(tempNode);

					if (parent != null)
						model.nodeStructureChanged(parent);

				}
				getfiletablemodel().clearTable();
				// For the image views the whole right panel is emptied and repainted, since those
				// panes don't read the table model that was just cleared.
				if (PAGE_STATE != BROWSELISTTABLE_STATE) {
					getTablepanel().removeAll();
					getTablepanel().updateUI();
				}
			}

		} catch (BusinessException ex) {
			Logger.error(ex.getMessage(), ex);
			MessageDialog.showErrorDlg(this, NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000000"), ex.getMessage());
		}

	}

	/**
	 * Installs the shared tree renderer, so an edited node keeps the same look. Renaming is
	 * carried out in getCellEditorValue, which also decides the text the tree keeps.
	 */
	private class CTreeCellEditor extends DefaultTreeCellEditor {

		public CTreeCellEditor(JTree tree) {
			super(tree, getFiletreerender());
		}

		/**
		 * 上次编辑的节点 <p>*/
		private NCFileNode node = null;

		/**
		 * Remembers the node being edited, because getCellEditorValue gets no node argument and
		 * needs it to compute the old and new paths.
		 */
		public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded,
				boolean leaf, int row) {
			Component c = super.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
			if (value instanceof NCFileNode) {
				node = (NCFileNode) value;
			}
			return c;
		}

		/**
		 * JTree passes the returned value to DefaultTreeModel.valueForPathChanged, which sets it
		 * as the node's user object. Returning oldValue therefore undoes the setUserObject below,
		 * and returning newValue keeps the new name. The new name is set before the checks so that
		 * getFullPath yields the path after renaming. It is kept only when the service rename
		 * returns true. A name with a slash or backslash, a blank name, an unchanged path, a false
		 * result or a BusinessException (its message shown) all return oldValue.
		 */
		public Object getCellEditorValue() {
			Object o = super.getCellEditorValue();
			if (o instanceof String && node != null) {
				String newValue = ((String) o).trim();
				String oldValue = node.getName();
				String oldPath = node.getFullPath();

				// 取得选择路径
				TreePath treePath = getPatchTree().getSelectionPath();
				if (treePath == null) {
					return oldValue;
				}
				Object obj = treePath.getLastPathComponent();
				if (obj.equals(rootNode)) // 表明选择根目录重命名
				{
					MessageDialog.showErrorDlg(TestFileContentPanel.this, NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000000"),
							NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000011"));
					return oldValue;
				}
				node.setUserObject(newValue);

				String newPath = node.getFullPath();
				boolean b = false;
				try {
					if (newValue.indexOf("/") != -1 || newValue.indexOf("\\") != -1) {
						MessageDialog.showErrorDlg(TestFileContentPanel.this, NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000000"),
								NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000001"));
						return oldValue;
					} else if (newValue.trim().length() == 0) {
						return oldValue;
					} else if (!oldPath.equals(newPath)) {
						// 更新过缓存*
						IFileSystemService service = NCLocator.getInstance().lookup(IFileSystemService.class);

						// On success the cache entries of this folder and of the folders below
						// it move from the old path keys to the new ones.
						b = service.rename(oldPath, newPath);
						if (b == false) {
							MessageDialog.showHintDlg(TestFileContentPanel.this, NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000002"),
									NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000003"));
							return oldValue;
						}
						Collection<NCFileVO> c = getTreenodefilecacheMap().get(oldPath);
						getTreenodefilecacheMap().remove(oldPath);
						getTreenodefilecacheMap().put(newPath, c);
						if (c != null) {
							for (NCFileVO f : c) {
								f.setPath(newPath + "/" + f.getName());
							}
						}
						for (String key : new ArrayList<String>(getTreenodefilecacheMap().keySet())) {
							if (key.startsWith(oldPath + "/")) {
								Collection<NCFileVO> sub = getTreenodefilecacheMap().remove(key);
								getTreenodefilecacheMap().put(newPath + key.substring(oldPath.length()), sub);
								for (NCFileVO f : sub) {
									f.setPath(newPath + f.getFullPath().substring(oldPath.length()));
								}
							}
						}
					}
				} catch (BusinessException e) {
					Logger.error(e);
					MessageDialog.showErrorDlg(TestFileContentPanel.this, NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000000"), e.getMessage());
				}
				if (b) {
					return newValue;
				}

				return oldValue;
			}
			return o;
		}

		/**
		 * 编辑时使用渲染器的图标
		 */
		protected void determineOffset(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
			super.determineOffset(tree, value, isSelected, expanded, leaf, row);
			if (renderer != null) {
				editingIcon = ((JLabel) renderer.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf,
						row, false)).getIcon();
			}
		}

	}

	private UITree patchtree = null;
	private UITable patchinfotable = null;
	private DefaultTreeModel treemodel = null;
	private FileVOTableModel tablemodel = null;
	protected JPanel tablepanel;
	private JScrollPane jstablepanel;

	public JPanel getTablepanel() {
		if (tablepanel == null) {
			tablepanel = new JPanel();
			tablepanel.setLayout(new BorderLayout());
			tablepanel.setPreferredSize(new Dimension(500, 400));
			tablepanel.add(getJstablepanel(), BorderLayout.CENTER);
		}
		return tablepanel;
	}

	public JScrollPane getJstablepanel() {
		if (jstablepanel == null) {
			jstablepanel = new JScrollPane(getPatchInfoTable());
		}
		return jstablepanel;
	}

	/**
	 * Six columns: 1-based row number, name, formatted size, description, formatted time, and an
	 * empty operation column drawn by BtnPanel. Columns 1 and 5 are reported editable so that a
	 * click reaches BtnTableCellEditor and its buttons work. No cell value is actually edited
	 * there.
	 */
	protected class FileVOTableModel extends VOTableModel {
		private static final long serialVersionUID = -6001046311222516903L;

		String[] columnnames = new String[] {
				"", NCLangRes.getInstance().getStrByID("sftemp", "FilePatchAttrDialog-0004"),
				NCLangRes.getInstance().getStrByID("sftemp", "FileContentPanel-0004"),
				NCLangRes.getInstance().getStrByID("sftemp", "FileContentPanel-0005"),
				NCLangRes.getInstance().getStrByID("sftemp", "FileContentPanel-0006"),
				NCLangRes.getInstance().getStrByID("sftemp", "FileContentPanel-0007") };

		public FileVOTableModel(ValueObject[] vos) {
			super(vos);
		}

		public String getColumnName(int col) {
			return columnnames[col];
		}

		public int getColumnCount() {
			return columnnames.length; // 返回列
		}

		/**
		 * Column 0 is computed as rowIndex+1, not stored, so numbers stay in order after rows are
		 * removed. Size and time go through FileManageStringFormat.
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			// 获取列表对应行的数据
			Object o = getVO(rowIndex);
			if (o instanceof NCFileVO) {
				NCFileVO file = (NCFileVO) o;
				if (columnIndex == 0)
					return rowIndex + 1;
				if (columnIndex == 1)
					return file.getName();
				if (columnIndex == 2)
					return FileManageStringFormat.formatFileSize(file.getFileLen());
				if (columnIndex == 3)
					return file.getFiledesc();
				if (columnIndex == 4)
					return FileManageStringFormat.formatDateToString(file.getTime());
				if (columnIndex == 5)
					return "";
				return "";
			}
			return "test";
		}

		public boolean isCellEditable(int row, int column) {
			return isColumnEditable(column);
		}

		public boolean isColumnEditable(int col) {
			return col == 1 || col == 5;
		}

		public boolean isRowEditable(int row) {
			return true;
		}

		public boolean isAndEditable() {

			return true;

		}
	}

	private FileManageTreeRenderer filetreerender;

	public FileManageTreeRenderer getFiletreerender() {
		if (this.filetreerender == null)
			this.filetreerender = new FileManageTreeRenderer();
		return this.filetreerender;
	}

	/**
	 * Root can never be edited, whatever setEditable says. Other paths follow the usual JTree
	 * rules.
	 */
	private class MyFileTree extends UITree {

		private static final long serialVersionUID = -3022453623914006697L;

		@Override
		public boolean isPathEditable(TreePath path) {
			if (path.getLastPathComponent().equals(rootNode)) { return false; }
			return super.isPathEditable(path);
		}

	}

	/**
	 * The model comes from getTreemodel, so the first call to this method loads the folder tree
	 * from the service. Every selection change goes to refreshUIbyClickTree, and the mouse handler
	 * opens the folder popup menu.
	 */
	public UITree getPatchTree() {
		if (patchtree == null) {
			patchtree = new MyFileTree();
			patchtree.setUI(new FileManageTreeUI());
			patchtree.setRowHeight(28);
			patchtree.setBorder(new EmptyBorder(5, 10, 0, 10));
			patchtree.setCellRenderer(getFiletreerender());

			CTreeCellEditor ceditor = new CTreeCellEditor(patchtree);
			patchtree.setCellEditor(ceditor);
			patchtree.setModel(getTreemodel());
			patchtree.setEditable(renameenable);
			patchtree.addMouseListener(new CMouseHandler());
			patchtree.setRootVisible(true);
			patchtree.setBounds(10, 5, patchtree.getWidth() - 20, patchtree.getHeight() - 10);
			patchtree.addTreeSelectionListener(new TreeSelectionListener() {

				public void valueChanged(TreeSelectionEvent e) {
					actionTree(e);
				}
			});
		}
		return patchtree;
	}

	private void actionTree(TreeSelectionEvent e) {
		refreshUIbyClickTree();
	}

	/**
	 * Runs on every selection change, including selections made in code such as setSelectionPaths
	 * in showPopupMenu and setSelectionPath in createfolder. It returns at once when the selection
	 * is empty. Delete and rename are disabled for root and follow deleteenable and renameenable
	 * for other folders. Then the
	 * right side is rebuilt for PAGE_STATE, and each image view gets a fresh ScaleSlider.
	 */
	private void refreshUIbyClickTree() {
		if (getPatchTree().getSelectionPath() == null)
			return;

		selfoldernode = (NCFileNode) getPatchTree().getSelectionPath().getLastPathComponent();
		if (selfoldernode.equals(rootNode)) {
			getDelfolderaction().setEnabled(false);
			getRenamefolderaction().setEnabled(false);
		} else {
			getDelfolderaction().setEnabled(deleteenable);
			getRenamefolderaction().setEnabled(renameenable);
		}
		if (PAGE_STATE == BROWSELISTTABLE_STATE)
			TestFileBrowseCreatePane.createListBrowsePane(this);
		else if (PAGE_STATE == BROWSEPPTICON_STATE)
			TestFileBrowseCreatePane.createPPTBrowsePane(this, new ScaleSlider());
		else if (PAGE_STATE == BROWSESINGLEICON_STATE)
			TestFileBrowseCreatePane.createSingleBrosePane(this, new ScaleSlider());
		else if (PAGE_STATE == BROWSESMALLICON_STATE)
			TestFileBrowseCreatePane.createSmallImagePane(this);
	}

	/**
	 * 刷新统计条 refresh * 图片：2张 文件：1.23M <p>
	 * 
	 * 注：若没有选择节点 则默认为总状态**/
	protected void refreshStatuBar() {
		// No selection, or root selected, totals the "root" aggregate; any other folder totals its
		// own key. The label shows count and size only when both are above 0. For example two
		// files of 1000 and 2000 bytes give count 2 and size 3000, formatted by
		// FileManageStringFormat. Three empty files give size 0 and show the empty-folder text
		// instead.
		if (selfoldernode == null || selfoldernode.getFullPath().equals(rootDirStr)) {
			int filecount = getTreenodefilecacheMap().get("root").size(); // 当前节点文件个数
			Long filesize = 0L;
			for (NCFileVO fvo : getTreenodefilecacheMap().get("root")) {
				filesize += fvo.getFileLen();
			}
			if (filecount > 0 && filesize > 0) {
				StringBuffer sb = new StringBuffer();
				sb.append(filecount).append(NCLangRes.getInstance().getStrByID("sftemp", "FileContentPanel-0008")).append("   ");
				sb.append(FileManageStringFormat.formatFileSize(filesize));

				getLblstatubar().setText(sb.toString());
			} else {
				getLblstatubar().setText(NCLangRes.getInstance().getStrByID("sftemp", "FileContentPanel-0009"));
			}
		} else {
			// A folder missing from the cache counts as 0 files, so the empty-folder text appears.
			int filecount = 0;
			Long filesize = 0L;
			// 判断 空指针  <p>
			if (getTreenodefilecacheMap().get(selfoldernode.getFullPath()) != null) {
				filecount = getTreenodefilecacheMap().get(selfoldernode.getFullPath()).size(); // 当前节点文件个数
				for (NCFileVO fvo : getTreenodefilecacheMap().get(selfoldernode.getFullPath())) {
					filesize += fvo.getFileLen();
				}
			}
			if (filecount > 0 && filesize > 0) {
				StringBuffer sb = new StringBuffer();
				sb.append(filecount).append(NCLangRes.getInstance().getStrByID("sftemp", "FileContentPanel-0008")).append("   ");
				sb.append(FileManageStringFormat.formatFileSize(filesize));

				getLblstatubar().setText(sb.toString());
			} else {
				getLblstatubar().setText(NCLangRes.getInstance().getStrByID("sftemp", "FileContentPanel-0009"));
			}
		}
	}

	/**
	 * Built once and reused until the combo box listener sets treemodel to null. With
	 * asksAllowsChildren set, a node counts as a leaf by its allowsChildren flag, so an empty
	 * folder can still show as a folder. A null rootDirStr, a path findNode doesn't find, or a
	 * BusinessException (only logged) leaves the model with a null root.
	 */
	protected DefaultTreeModel getTreemodel() {

		if (treemodel == null) {
			treemodel = new DefaultTreeModel(null);
			treemodel.setAsksAllowsChildren(true);
			try {

				if (rootDirStr != null) {
					IQueryFolderTreeNodeService service = NCLocator.getInstance().lookup(
							IQueryFolderTreeNodeService.class);
					NCFileNode node = service.getNCFileNodeTreeAndCreateAsNeed(
							rootDirStr, WorkbenchEnvironment.getInstance().getLoginUser().getCuserid());
					rootNode = findNode(node, rootDirStr);
				} else {
					rootNode = null;
				}

				treemodel.setRoot(rootNode);
				treemodel.nodeStructureChanged(rootNode);
			} catch (BusinessException e) {
				Logger.error(e);
			}

		}
		return treemodel;
	}

	/**
	 * Visits the tree breadth-first and stores the values of each folder's file map under its full
	 * path. Afterwards "root" is built by joining every cached collection. It is built only when
	 * missing, so a "root" list that refreshUI or the delete handlers have already patched is not
	 * replaced. For example folders "r" with 2 files and "r/a" with 3 give a "root" list of 5.
	 */
	private void toCache(NCFileNode rootNode) {
		if (rootNode == null)
			return;
		Enumeration<NCFileNode> enumer = rootNode.breadthFirstEnumeration();
		while (enumer.hasMoreElements()) {
			NCFileNode tempNode = enumer.nextElement();
			getTreenodefilecacheMap().put(tempNode.getFullPath(), tempNode.getFilemap().values());
		}
		if (getTreenodefilecacheMap().get("root") == null) {  // 避免被覆盖*上次查询结果 （非缓存）<p>
			ArrayList<NCFileVO> arr = new ArrayList<NCFileVO>();
			for (Collection<NCFileVO> cvo : getTreenodefilecacheMap().values()) {
				arr.addAll(cvo);
			}
			getTreenodefilecacheMap().put("root", arr);
		}

	}

	/**
	 * Breadth-first search for an exact full-path match, so the match closest to the top wins. It
	 * returns null when nothing matches, and callers then treat the panel as having no root.
	 */
	NCFileNode findNode(NCFileNode node, String path) {

		Enumeration<NCFileNode> enumer = node.breadthFirstEnumeration();
		NCFileNode retrNode = null;
		while (enumer.hasMoreElements()) {
			NCFileNode tempNode = enumer.nextElement();
			if (tempNode.getFullPath().equals(path)) {
				retrNode = tempNode;
				break;
			}
		}
		return retrNode;

	}

	/**
	 * AUTO_RESIZE_OFF lets the preferred widths below hold instead of being stretched to the
	 * viewport. Columns 1 and 5 get a button renderer and editor, each editor built on a throwaway
	 * JCheckBox because DefaultCellEditor needs a component.
	 */
	public UITable getPatchInfoTable() {
		if (patchinfotable == null) {
			patchinfotable = new UITable();
			patchinfotable.setModel(getfiletablemodel());
			patchinfotable.setAutoResizeMode(UITable.AUTO_RESIZE_OFF);
			TableColumnModel colmodel = patchinfotable.getColumnModel();

			TableColumn col0_rownum = colmodel.getColumn(0); // 列号*
			col0_rownum.setPreferredWidth(30);
			col0_rownum.setCellRenderer(new RownumTableCellRender());

			TableColumn col1_filename = colmodel.getColumn(1); // 文件名*
			col1_filename.setCellRenderer(new BtnTableCellRender());
			col1_filename.setCellEditor(new BtnTableCellEditor(new JCheckBox()));
			col1_filename.setPreferredWidth(93);

			TableColumn col2 = colmodel.getColumn(2);
			col2.setPreferredWidth(66);

			TableColumn col4 = colmodel.getColumn(4);
			col4.setPreferredWidth(120);

			TableColumn btncol = colmodel.getColumn(5);
			btncol.setCellRenderer(new BtnTableCellRender());
			btncol.setCellEditor(new BtnTableCellEditor(new JCheckBox()));
			btncol.setPreferredWidth(190);

			patchinfotable.addMouseMotionListener(new FileMouseListener());
		}

		return patchinfotable;
	}

	private class FileMouseListener extends MouseMotionAdapter {

		/**
		 * columnAtPoint gives -1 outside the columns. The hand cursor appears only over the two
		 * action columns named by colnumbtnpane and colnumbtnbrow.
		 */
		public void mouseMoved(MouseEvent e) {
			int col = patchinfotable.columnAtPoint(e.getPoint());

			if (col != -1 && (col == colnumbtnpane || col == colnumbtnbrow)) {
				patchinfotable.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			} else {
				patchinfotable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}

		}

	}

	/**
	 * renderer *
	 */
	private class RownumTableCellRender implements TableCellRenderer {
		/**
		 * Draws the row number centered on the header background, or on the selection color when
		 * the row is selected, so the column looks like a row header.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			JLabel label = new JLabel();
			label.setText(String.valueOf(value));
			label.setOpaque(true);
			if (isSelected)
				label.setBackground(table.getSelectionBackground());
			else
				label.setBackground(table.getTableHeader().getBackground());
			label.setHorizontalAlignment(SwingConstants.CENTER);
			return label;
		}
	}

	public FileVOTableModel getfiletablemodel() {

		if (tablemodel == null)
			tablemodel = new FileVOTableModel(null);
		return tablemodel;
	}

	/**
	 * Returns the text from the last dot onward, dot included: "a.b.txt" gives ".txt". It returns
	 * null for a null name or one without a dot. The save handler appends this when the user gives
	 * a name without an extension.
	 */
	private String getFileType(String name) {
		String type = null;
		if (name != null && name.contains("."))
			type = name.substring(name.lastIndexOf("."), name.length());
		return type;

	}

	/**
	 * A new panel is built for every render and every edit of a row, so each instance is bound to
	 * one row index through rowindex. The handlers re-select that row first, because some of the
	 * dialogs they open and the delete handler read the table selection.
	 */
	private class BtnPanel extends JPanel {

		private static final long serialVersionUID = 5460160935253553438L;

		HyperButton btndownload = new HyperButton(NCLangRes.getInstance().getStrByID("sftemp", "FileContentPanel-0010"), "dowm");

		HyperButton btnupfpload = new HyperButton(NCLangRes.getInstance().getStrByID("sftemp", "传发票"), "upfp");

		HyperButton btnmove = new HyperButton(NCLangRes.getInstance().getStrByID("sftemp", "FileMoveDialog-0000"), "move");


		HyperButton btneidt = new HyperButton(NCLangRes.getInstance().getStrByID("sftemp", "FilePatchAttrDialog-0010"), "edit");

		HyperButton btndelete = new HyperButton(NCLangRes.getInstance().getStrByID("sftemp", "FileContentPanel-0002"), "delete");

		int rowindex;

		public BtnPanel(final int row) {
			rowindex = row; // 行号*

			SpringLayout layout = new SpringLayout();
			this.setLayout(layout);

			NCFileVO filevo = (NCFileVO) getfiletablemodel().getVO(row);

			add(btndownload);
			add(btnupfpload);
			add(btneidt);
			add(btndelete);

			// URL entries point to a link, not stored content, so there is nothing to download and
			// the download button is hidden for them.
			if (filevo != null && filevo.getFiletype() != null && filevo.getFiletype().equalsIgnoreCase(FileTypeConst.URL)) {
				btndownload.setVisible(false);
			} else {
				btndownload.setVisible(true);
			}

			// Chains the buttons from left to right, 12 pixels apart: download from the panel's
			// west edge, then each next button from the east edge of the one before.
			layout.putConstraint(SpringLayout.WEST, btndownload, 12, SpringLayout.WEST, this);
			layout.putConstraint(SpringLayout.WEST, btnupfpload, 12, SpringLayout.EAST, btndownload);
			layout.putConstraint(SpringLayout.WEST, btneidt, 12, SpringLayout.EAST, btnupfpload);
			layout.putConstraint(SpringLayout.WEST, btndelete, 12, SpringLayout.EAST, btneidt);

			// Only download and delete follow the permission flags. The flags are read each time a
			// panel is built, so a later setDownloadFileEnable or setDeleteNodeEnable takes effect
			// on the next repaint.
			btndownload.setEnabled(downloadenable);
			btndelete.setEnabled(deleteenable);

			btndownload.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					downloadFile();
				}

				// Proposes the stored name in a save dialog. If the chosen name has no dot, the
				// original extension is added: with "report.pdf" stored and "copy" typed, the file
				// becomes "copy.pdf". The content is streamed by FileManageServletClient into the
				// chosen file for the current data source. The stream is closed in finally, and
				// any error on close is ignored.
				private void downloadFile() {
					getPatchInfoTable().setRowSelectionInterval(rowindex, rowindex);
					int row = rowindex;
					if (row == -1)
						return;
					NCFileVO filevo = (NCFileVO) getfiletablemodel().getVO(row);
					String filepath = filevo.getFullPath();
					if (filepath != null) {
						String path = filevo.getFullPath();
						String name = filevo.getName();
						String defaultType = getFileType(name);
						NCFileChooser chooser = new NCFileChooser();
						chooser.setSelectedFile(new File(name));
						if (chooser.showSaveDialog(TestFileContentPanel.this) == JFileChooser.APPROVE_OPTION) {
							File file = chooser.getSelectedFile();
							if (!file.getName().contains(".") && defaultType != null) {
								file = new File(file.getParent(), file.getName() + defaultType);
							}
							String dsName = WorkbenchEnvironment.getInstance().getLoginBusiCenter().getDataSourceName();

							FileOutputStream fos = null;
							try {
								fos = new FileOutputStream(file);
								FileManageServletClient.downloadFile(dsName, path, fos);
							} catch (Exception ex) {
								Logger.error(ex.getMessage(), ex);
								MessageDialog.showErrorDlg(TestFileContentPanel.this, NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000000"),
										ex.getMessage());
							} finally {
								try {
									if (fos != null)
										fos.close();
								} catch (Exception ex) {
								}
							}
						}
					}
				}
			});
			
			
			btnupfpload.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					downloadFile();
				}

				private void downloadFile() {
					getPatchInfoTable().setRowSelectionInterval(rowindex, rowindex);
					int row = rowindex;
					if (row == -1)
						return;
					NCFileVO filevo = (NCFileVO) getfiletablemodel().getVO(row);
					String filepath = filevo.getFullPath();
					if (filepath != null) {
						String path = filevo.getFullPath();
						String name = filevo.getName();
						getFileType(name);
						
						
						File file = new File("C:\\Users\\Administrator\\Desktop\\附件迁移rrr.txt");
						String dsName = WorkbenchEnvironment.getInstance().getLoginBusiCenter().getDataSourceName();

						FileOutputStream fos = null;
						try {
							fos = new FileOutputStream(file);
							FileManageServletClient.downloadFile(dsName, path, fos);
							MessageDialog.showHintDlg(TestFileContentPanel.this, "提示", "传发票系统成功!");
							
						} catch (Exception ex) {
							Logger.error(ex.getMessage(), ex);
							MessageDialog.showErrorDlg(TestFileContentPanel.this, NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000000"),
									ex.getMessage());
						} finally {
							try {
								if (fos != null)
									fos.close();
							} catch (Exception ex) {
							}
						}
					}
				}
			});
			
			// Opens the attribute dialog for the row selected just before it.
			btneidt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					getPatchInfoTable().setRowSelectionInterval(rowindex, rowindex);

					TestFilePatchAttrDialog dialog = new TestFilePatchAttrDialog(TestFileContentPanel.this);
					dialog.showModal();

				}
			});

			btndelete.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					getPatchInfoTable().setRowSelectionInterval(rowindex, rowindex);
					// The dialog result must be 1. The server delete comes first, and the table
					// row and cache entries are removed only after it returns without a
					// BusinessException. The file is dropped from both the "root" list and its
					// parent folder's list, keyed by getParentpath, and then the status bar is
					// recounted.
					if (MessageDialog.showOkCancelDlg(TestFileContentPanel.this, NCLangRes.getInstance().getStrByID("sftemp", "FileContentPanel-0011"),
							NCLangRes.getInstance().getStrByID("sftemp", "FileContentPanel-0012")) == MessageDialog.ID_OK) {
						int row = getPatchInfoTable().getSelectedRow();
						NCFileVO filevo = (NCFileVO) getfiletablemodel().getVO(row);
						String filepath = filevo.getFullPath();

						try {
							IFileSystemService service = NCLocator.getInstance().lookup(IFileSystemService.class);
							service.deleteNCFileNodes(new String[] { filepath });
							getfiletablemodel().removeVO(row);
							getfiletablemodel().refreshTable();
							getTreenodefilecacheMap().get("root").remove(filevo);
							getTreenodefilecacheMap().get(filevo.getParentpath()).remove(filevo);
					
							
							refreshStatuBar();

						} catch (BusinessException ex) {
							Logger.error(ex.getMessage(), ex);
							MessageDialog.showErrorDlg(TestFileContentPanel.this, NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000000"), ex.getMessage());
						}

					}

				}
			});
			
			// Opens the move dialog for the row selected just before it.
			btnmove.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					getPatchInfoTable().setRowSelectionInterval(rowindex, rowindex);
					TestFileMoveDialog fdlg = new TestFileMoveDialog(TestFileContentPanel.this);
					fdlg.showModal();

				}
			});

		}
	}

	private class BtnTableCellRender implements TableCellRenderer {

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {

			// row表示每一列所在的行
			if (column == colnumbtnpane) { // 操作列面板*
				BtnPanel bp = new BtnPanel(row);
				bp.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				bp.setOpaque(true);
				if (isSelected) {
					bp.setBackground(table.getSelectionBackground());
				}
				return bp;
			} else if (column == colnumbtnbrow) { // 详细*

				String strbtn = value == null ? "" : value.toString();
				HyperButton btn1 = new HyperButton(strbtn, strbtn);
				if (isSelected) {
					btn1.setOpaque(true);
					btn1.setBackground(table.getSelectionBackground());
				}
				btn1.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						JOptionPane.showMessageDialog(null, NCLangRes.getInstance().getStrByID("sftemp", "FileContentPanel-0013"));
					}

				});
				return btn1;
			} else {
				return null;
			}

		}
	}

	private class BtnTableCellEditor extends DefaultCellEditor {

		private static final long serialVersionUID = 103249569489177021L;

		public BtnTableCellEditor(JCheckBox checkBox) {
			super(checkBox);
		}

		JLabel label = new JLabel();

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, final int row,
				int column) {
			// Selects the edited row first, because the open handler below finds its file through
			// getSelectedRow, not through the row parameter.
			table.setRowSelectionInterval(row, row); // 编辑时候保证选择A行*
			if (column == colnumbtnpane) { // 操作列面板*
				return new BtnPanel(row);
			} else if (column == colnumbtnbrow) { // 打开 按钮*

				String strbtn = value == null ? "" : value.toString();
				HyperButton btn1 = new HyperButton(strbtn, strbtn);
				btn1.addActionListener(new ActionListener() {

					// Counts a view on the server and locally. The scan count stops at
					// Integer.MAX_VALUE instead of wrapping to a negative number: a count already
					// at MAX_VALUE stays there, and 4 becomes 5. URL entries open pk_doc in a
					// browser. When the URL's host is not one of getHostNameIP's names or
					// addresses, the user must first confirm with result 1. Other files are shown
					// in the browser through FileManageServletClient. Any exception shows a
					// generic error and is logged.
					public void actionPerformed(ActionEvent e) {
						int row = getPatchInfoTable().getSelectedRow();
						NCFileVO file = (NCFileVO) getfiletablemodel().getVO(row);
						String dsName = WorkbenchEnvironment.getInstance().getLoginBusiCenter().getDataSourceName();
						try {
							IFileSystemService ser = NCLocator.getInstance().lookup(IFileSystemService.class);
							ser.updateBrowseTimes(file.getFullPath());
							int size = 0;
							if (file.getScantimes() == Integer.MAX_VALUE) {
								size = file.getScantimes();
							} else {
								size = file.getScantimes() + 1;
							}
							file.setScantimes(size);

							if (file.getFiletype() != null && file.getFiletype().equalsIgnoreCase(FileTypeConst.URL)) {
								URL url = new URL(file.getPk_doc());
								List<String> list = getHostNameIP();
								if (!IsStrInListIgnoreCase(url.getHost(), list)) {
									if (MessageDialog.showOkCancelDlg(TestFileContentPanel.this,
											NCLangRes.getInstance().getStrByID("sftemp", "FileContentPanel-0018"),
											NCLangRes.getInstance().getStrByID("sftemp", "FileContentPanel-0017")) == MessageDialog.ID_OK) {
										ClientToolKit.showDocument(new URL(file.getPk_doc()), "_blank");
									}
								} else {
									ClientToolKit.showDocument(new URL(file.getPk_doc()), "_blank");
								}
							} else {
								FileManageServletClient.showFileInWeb(dsName, file.getFullPath(), file.getTime());
							}

						} catch (Exception e1) {
							MessageDialog.showErrorDlg(TestFileContentPanel.this, NCLangRes.getInstance().getStrByID("sftemp", "PasteAttachAction-0001"), NCLangRes
									.getInstance().getStrByID("sftemp", "FileContentPanel-0014"));
							Logger.error(e1);
						}
					}

				});
				return btn1;
			} else {

				// A single label is reused for every other column, showing the value as text, or
				// nothing for null.
				label.setText(value == null ? "" : value.toString());
				return label;
			}

		}

		public void addCellEditorListener(CellEditorListener l) {
			super.addCellEditorListener(l);
		}

		public void cancelCellEditing() {
			super.cancelCellEditing();
		}

		/**
		 * Always "", since the editor only hosts buttons and no value is meant to be written back.
		 */
		public Object getCellEditorValue() {
			return "";
		}

		public boolean isCellEditable(EventObject anEvent) {
			return super.isCellEditable(anEvent);
		}

		public void removeCellEditorListener(CellEditorListener l) {
			super.removeCellEditorListener(l);
		}

		public boolean shouldSelectCell(EventObject anEvent) {
			return super.shouldSelectCell(anEvent);
		}

		public boolean stopCellEditing() {
			return super.stopCellEditing();
		}

	}

	/**
	 * 重名文件 同名文件 判断 <p>
	 * 
	 * @param node
	 * @param filename
	 * @return
	 */
	public boolean CheckTheSameFileName(NCFileNode node, String filename) {
		String nodepath = node.getFullPath();
		String combinepath = nodepath;
		if (!nodepath.endsWith("/")) {
			combinepath = combinepath + "/";
		}

		// 新文件模型不为空 <p>*
		Collection<NCFileVO> cltvo;
		if ((cltvo = getTreenodefilecacheMap().get(nodepath)) != null) {
			for (NCFileVO filevo : cltvo) {
				if (filevo.getFullPath().equalsIgnoreCase(combinepath + filename)) {
					MessageDialog.showErrorDlg(this, NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000000"),
							NCLangRes.getInstance().getStrByID("sftemp", "FileContentPanel-0015", null, new String[] { filename }));
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Compares the trimmed new name, ignoring case, with each direct child's toString. A match
	 * shows an error and returns true, so createfolder stops.
	 */
	public boolean CheckTheSameFolderName(TreeNode node, String foldername) {
		int nodecount = node.getChildCount(); // 子节点个数
		for (int noden = 0; noden < nodecount; noden++) {
			TreeNode subnode = node.getChildAt(noden);
			if (foldername.trim().equalsIgnoreCase(subnode.toString().trim())) {
				MessageDialog.showErrorDlg(this, NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000000"), NCLangRes.getInstance().getStrByID("sfbase",
						"FileManageUI-000000", null, new String[] { foldername }));
				return true;
			}
		}
		return false;
	}

	/**
	 * 获得从根节点到该节点的路径
	 * 
	 * @return
	 */
	protected TreeNode[] getTreePath(TreeNode node) {
		List<TreeNode> list = new ArrayList<TreeNode>();
		TreeNode temp = node;
		while (temp != null && !temp.equals(rootNode)) {
			list.add(0, temp);
			temp = temp.getParent();
		}
		list.add(0, rootNode);
		return list.toArray(new TreeNode[0]);
	}

	/**
	 * Starts at index 1, so the root is left out, and joins the rest with "/". [root, A, B] gives
	 * "A/B", while null or a root-only array gives "".
	 */
	private String convertTreePathToString(TreeNode[] nodes) {
		StringBuilder sb = new StringBuilder();
		int count = nodes == null ? 0 : nodes.length;
		for (int i = 1; i < count; i++) {
			if (sb.length() > 0)
				sb.append("/");
			sb.append(nodes[i]);
		}
		return sb.toString();
	}

	/**
	 * 
	 * @param parentfoldernode
	 *            父节点*
	 * @param newaddfilevo
	 *            携带父节点的新添加节点*
	 */
	protected void nodeToFileVO(NCFileNode parentfoldernode, NCFileNode newaddfilevo) {

		NCFileVO newfilevo = new NCFileVO();
		String newpath = "";
		if (parentfoldernode.getFullPath().endsWith("/")) {
			newpath = parentfoldernode.getFullPath();
		} else {
			newpath = parentfoldernode.getFullPath() + "/";
		}

		newfilevo.setPath(newpath + newaddfilevo.getFullPath());
		newfilevo.setCreator(newaddfilevo.getCreator());
		newfilevo.setTime(newaddfilevo.getTime());
		newfilevo.setFileLen(newaddfilevo.getFileLen());
		newfilevo.setFiletype(FileTypeConst.getFileTypeByFileName(newaddfilevo.getFullPath()));
		refreshUI(parentfoldernode, newfilevo);

	}

	/**
	 * Each cached list is replaced by a fresh copy with the file added, and the cached collection
	 * is never changed in place. Both the parent folder's key and "root" gain the file, and so
	 * does the parent node's file map under the new full path. When the parent is the root folder
	 * (path equal to rootDirStr ignoring case), the table shows the whole "root" list, to match
	 * what refreshStatuBar counts for root.
	 */
	protected void refreshUI(NCFileNode parentfoldernode, NCFileVO newfilevo) {
		ArrayList<NCFileVO> arr = new ArrayList<NCFileVO>();
		if (getTreenodefilecacheMap().get(parentfoldernode.getFullPath()) != null) {

			arr.addAll(getTreenodefilecacheMap().get(parentfoldernode.getFullPath()));

		}
		arr.add(newfilevo);

		parentfoldernode.getFilemap().put(newfilevo.getFullPath(), newfilevo);
		getTreenodefilecacheMap().put(parentfoldernode.getFullPath(), arr); // 树节点缓存*
		// 更新 根节点缓存*
		ArrayList<NCFileVO> arrroot = new ArrayList<NCFileVO>();
		if (getTreenodefilecacheMap().get("root") != null)
			arrroot.addAll(getTreenodefilecacheMap().get("root"));
		arrroot.add(newfilevo);
		getTreenodefilecacheMap().put("root", arrroot);

		if (parentfoldernode.getFullPath().equalsIgnoreCase(rootDirStr))
			arr = (ArrayList<NCFileVO>) getTreenodefilecacheMap().get("root");

		// The list view is filled straight from the updated list. The other views are rebuilt
		// through refreshUIbyClickTree, which also requires a selected tree node.
		if (PAGE_STATE == BROWSELISTTABLE_STATE) {
			getfiletablemodel().clearTable();
			getfiletablemodel().addVO(arr.toArray(new NCFileVO[0]));
		} else {
			refreshUIbyClickTree();
		}
		refreshStatuBar();
	}

	private class BottomBorder extends AbstractBorder {
		private static final long serialVersionUID = 1L;
	protected int left, right, top, bottom;
	    public BottomBorder( int top,  int left,  int bottom, int right){
	        super();
	        this.top = top;
	        this.right = right;
	        this.bottom = bottom;
	        this.left = left;
	    }
	    /**
	     * Only the bottom edge is painted, as a 1-pixel gray line on the last row. The original
	     * graphics color is put back afterwards.
	     */
	    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height){
	        Color oldColor = g.getColor();
	        g.setColor(Color.gray);
	        g.drawLine(x, y + height - 1, x + width, y + height - 1);
	        g.setColor(oldColor);
	    }
	    public Insets getBorderInsets(Component c) { return getBorderInsets(); }
	    /**
	     * Fills the Insets passed in, which lets Swing reuse one object. The no-argument form
	     * builds a new one with the same values.
	     */
	    public Insets getBorderInsets(Component c, Insets insets) {
	        insets.left = this.left;
	        insets.top = this.top;
	        insets.right = this.right;
	        insets.bottom = this.bottom;
	        return insets;
	    }
	    public Insets getBorderInsets() {
	        return (new Insets(this.top, this.left, this.bottom, this.right));
	    }
	    public boolean isBorderOpaque(){
	        return true;
	    }
	}

	private boolean uploadenable = true;
	private boolean downloadenable = true;
	private boolean deleteenable = true;
	private boolean browseenable = true;
	private boolean renameenable = true;
	private boolean showenable = true;

	/**
	 * 设置上传按钮可用*
	 * 
	 * @param validButton
	 */
	public void setUploadFileEnable(boolean validButton) {
		uploadenable = validButton;
		uploadAction.setEnabled(validButton);
		uprefaction.setEnabled(validButton);
		gpyaction.setEnabled(validButton);
		pasteaction.setEnabled(validButton);
		uploadurlaction.setEnabled(validButton);
	}

	/**
	 * 创建文件夹*
	 * 
	 * @param validButton
	 */
	public void setCreateNewFolderEnable(boolean validButton) {
		getNewfolderaction().setEnabled(validButton);
		getNewfolderPopAction().setEnabled(validButton);
	}

	/**
	 * 删除 文件 文件夹 *
	 * 
	 * @param validButton
	 */
	public void setDeleteNodeEnable(boolean validButton) {
		getDelfolderaction().setEnabled(validButton);
		getDelfolderPopAction().setEnabled(validButton);
		deleteenable = validButton;
	}

	/**
	 * 单据附件字段 外界可调用 下载附件*
	 * 
	 * @param validButton
	 */
	public void setDownloadFileEnable(boolean validButton) {
		downloadenable = validButton;
	}

	public void setShowFileEnable(boolean validButton) {
		showenable = validButton;
	}

	/**
	 * 重命名节点
	 * 
	 * @param validButton
	 */
	public void setRenameNodeEnable(boolean validButton) {
		renameenable = validButton;
		getRenamefolderaction().setEnabled(validButton);
		getRenamefolderPopAction().setEnabled(validButton);
		getPatchTree().setEditable(validButton);
	}

	public void setBilltypeComBoxEnable(boolean validButton) {

		getComboxbilltype().setVisible(validButton);

	}

	/**
	 * Empties the box and adds one ItemObj per map entry, built from the key and its value, in the
	 * map's key order. The combo box listener reacts to any resulting selection and rebuilds the
	 * tree.
	 */
	public void setBilltypeComBoxData(Map<String, String> map) {
		getComboxbilltype().removeAllItems();
		for (String disname : map.keySet()) {
			ItemObj item = new ItemObj(disname, map.get(disname));
			getComboxbilltype().addItem(item);
		}
	}

	/**
	 * Collects every name the local machine may be reached by: the loopback address, "localhost",
	 * this host's name and all its resolved addresses. The open handler compares a URL's host with
	 * these ignoring case. If the host name can't be found, the error is logged and only the two
	 * fixed entries are returned.
	 */
	public List<String> getHostNameIP() {
		List<String> list = new ArrayList<String>();
		String hostname = null;

		try {
			InetAddress addr = InetAddress.getLocalHost();
			hostname = addr.getHostName();
		} catch (UnknownHostException e) {
			Logger.error(e);
		}
		list.add("127.0.0.1"); // local ip *
		list.add("localhost"); // local ip hostname *
		if (hostname != null) {
			list.add(hostname);
			String[] arrip = getAllLocalHostIP(hostname);
			if (arrip != null) {
				list.addAll(Arrays.asList(arrip));
			}

		}

		return list;

	}

	/**
	 * Returns every address the name resolves to as text, or null for an empty name, no results or
	 * any exception during lookup.
	 */
	public String[] getAllLocalHostIP(String hostName) {
		String[] ret = null;
		try {

			if (hostName.length() > 0) {
				InetAddress[] addrs = InetAddress.getAllByName(hostName);

				if (addrs.length > 0) {
					ret = new String[addrs.length];
					for (int i = 0; i < addrs.length; i++) {
						ret[i] = addrs[i].getHostAddress();
					}
					return ret;
				}
			}
		} catch (Exception ex) {

			ret = null;
		}
		return ret;
	}

	/**
	 * False when either argument is null. Otherwise true on the first entry equal to str ignoring
	 * case, as in "LOCALHOST" matching "localhost".
	 */
	public boolean IsStrInListIgnoreCase(String str, List<String> list) {
		boolean flag = false;
		if (str == null || list == null) {
			return flag;
		}

		for (String s : list) {
			if (s.equalsIgnoreCase(str)) {
				flag = true;
				break;
			}
		}
		return flag;
	}
}
