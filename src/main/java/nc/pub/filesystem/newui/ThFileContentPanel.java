/*
 * Shows a folder tree and the files of the chosen folder, with toolbars and a status bar, all kept
 * in one Swing panel. Each constructor sets rootDirStr and then initUI, which lays out the parts
 * and asks IQueryFolderTreeNodeService for the folder tree. It finds the node whose full path
 * equals rootDirStr, loads treenodefilecacheMap and selects that node. The tree's selection
 * listener then calls refreshUIbyClickTree, which rebuilds the content area through
 * ThFileBrowseCreatePane according to PAGE_STATE. Folder create, rename and delete, and per-row
 * file actions, call IFileSystemService and then update the tree model, the file cache and the
 * status bar. All of these share rootNode, selfoldernode, PAGE_STATE and the cache map.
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

public class ThFileContentPanel extends JPanel{

	private static final long serialVersionUID = 5442105336247254657L;		
	
	
	/**
	 * Public and mutable, so other classes can switch the view. refreshUIbyClickTree compares it
	 * with the BROWSE*_STATE constants below, the combo box listener resets it to list mode, and
	 * delfolder empties the table panel whenever it is not 0.
	 */
	public int PAGE_STATE = 0;					// 0 标识 	列表模式 
												// 1 标识    PPT模式
												// 2 标识   单张浏览模式
	
												// 3 标识   标准图标模式

	public final static int BROWSELISTTABLE_STATE = 0;
	
	/**
	 * Each value equals a PAGE_STATE code, and refreshUIbyClickTree maps each one to a different
	 * ThFileBrowseCreatePane builder.
	 */
	public final static int BROWSEPPTICON_STATE = 1;
	public final static int BROWSESINGLEICON_STATE = 2;
	
	public final static int BROWSESMALLICON_STATE = 3;
	
	/**
	 * Model index of the per-row action column. It must stay equal to column 5 of
	 * FileVOTableModel, which isColumnEditable allows, or the button panel renderer, editor and
	 * hand cursor stop matching that column.
	 */
	private int colnumbtnpane = 5;								// 缩略图 编辑 列
	
	/**
	 * Model index of the file-name column, which is drawn as a hyperlink-style button that opens
	 * the file. Like colnumbtnpane, it must match an editable column of FileVOTableModel.
	 */
	private int colnumbtnbrow = 1;								// 浏览列




	/**
	 * Full path of the folder treated as the tree root. Every constructor overwrites this value,
	 * and the combo box listener replaces it with the selected item's root name. findNode matches
	 * it against NCFileNode.getFullPath.
	 */
	protected String rootDirStr = "dir1/dir2/ewei";



	/**
	 * Set only by the constructor that takes a BillForm; the other constructors leave it null.
	 */
	protected BillForm editor_;

	/**
	 * Filled from FuncSubInfo by the first constructor only; it stays null when the panel is built
	 * from a root path alone.
	 */
	private String funcode;
	private FuncSubInfo funcsubinfo;

	public String getFuncode() {
		return funcode;
	}

	public String getRootDirStr() {
		return rootDirStr;
	}

	/**
	 * Maps each folder's full path to the files in that folder. The extra key "root" holds every
	 * file of the whole tree in one list. Several methods read get("root") without a null check,
	 * so toCache must have run before any of them.
	 */
	private HashMap<String,Collection<NCFileVO>> treenodefilecacheMap = new HashMap<String,Collection<NCFileVO>>();
	
	protected HashMap<String,Collection<NCFileVO>> getTreenodefilecacheMap() {
		return treenodefilecacheMap;
	}
	
	/**
	 * Choices behind the bill-type combo box; see showcombox and setItemlist.
	 */
	private List<ItemObj> itemlist;

	// Accepts regular files with a .jpg extension
	private class SmallImageFileFilter implements FileFilter {
		/**
		 * Accepts only regular files whose text after the last dot equals "jpg" in any case. For
		 * example "photo.JPG" passes, while "photo.jpeg", a file with no dot, or a directory all
		 * fail.
		 */
		public boolean accept(File pathname) {
			int index = pathname.getName().lastIndexOf(".");
			if (pathname.isFile() && index != -1 && pathname.getName().substring(index + 1).equalsIgnoreCase("jpg")) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Created on first use, so callers never get null, even before setItemlist has run.
	 */
	public List<ItemObj> getItemlist() {
		if(itemlist==null){
			itemlist = new ArrayList<ItemObj>();
		}
		return itemlist;
	}
	
	/**
	 * Stores the list and appends its items to the combo box, then shows the combo box, which
	 * getComboxbilltype creates hidden. Items already in the box are not removed first, so calling
	 * this twice adds them twice.
	 */
	public void showcombox(ArrayList<ItemObj> list) {
		setItemlist(list);
		getComboxbilltype().addItems(list.toArray(new ItemObj[0]));
		getComboxbilltype().setVisible(true);
		getComboxbilltype().validate();
	}

	/**
	 * Clears the panel's own list and copies the entries in. Later changes to the caller's list do
	 * not reach itemlist.
	 */
	public void setItemlist(List<ItemObj> list) {
		this.getItemlist().clear();
		this.getItemlist().addAll(list);
	}

	/**
	 * Cleared together with the file cache when the bill type changes.
	 */
	private HashMap<String, Long> treefileszieMap = new HashMap<String, Long>();
	private NewFolderAction newfolderaction;
	private RenameFolderAction renamefolderaction;

	private DelFolderAction delfolderaction;

	private JPanel statusbar;
	
	/**
	 * Reads the button permissions before initUI. That way the permission flags already hold their
	 * final values when the per-row button panels are first built.
	 */
	public ThFileContentPanel(FuncSubInfo pfuncsubinfo, String root) {
		funcsubinfo = pfuncsubinfo;
		funcode = pfuncsubinfo.getFuncode();		
		rootDirStr = root;

		setUIEnable();
		
		initUI();
	}

	/**
	 * Leaves funcsubinfo null, so setUIEnable is not called and every permission flag keeps its
	 * default of true.
	 */
	public ThFileContentPanel(String root, BillForm editor) {
		rootDirStr = root;
		editor_ = editor;
		initUI();

	}
	
	
	/**
	 * Same as the BillForm constructor but without an editor; all permission flags stay true.
	 */
	public ThFileContentPanel(String root) {
		rootDirStr = root;
		initUI();

	}

	/**
	 * Each flag becomes true only when funcsubinfo reports that button code as valid; upload and
	 * delete then go to their actions, and getPatchTree makes the tree editable only with
	 * renameenable. With no funcsubinfo, the flags keep their field defaults of true.
	 */
	private void setUIEnable(){
		if(funcsubinfo!=null){
			uploadenable  = this.funcsubinfo.isValidButton("fs_upload");
			downloadenable = this.funcsubinfo.isValidButton("fs_download");
			browseenable =this.funcsubinfo.isValidButton("fs_browse") ;
			deleteenable = this.funcsubinfo.isValidButton("fs_delete");
			renameenable = this.funcsubinfo.isValidButton("fs_rename");
			setUploadFileEnable(uploadenable);
			setDeleteNodeEnable(deleteenable);
			getRenamefolderPopAction().setEnabled(renameenable);
		}
	}
	/**
	 * The north, center and south parts are added first. The tree is then loaded for the login
	 * user, with missing folders created as needed, and cached. Selecting the root path at the end
	 * fires the tree selection listener, so the first content view and the button states are set
	 * here. A BusinessException is only printed, and rootNode keeps whatever value it had.
	 */
	private void initUI() {
		setLayout(new BorderLayout());
		
		this.add(getMenuBarContainer(),BorderLayout.NORTH);
		
		this.add(getSplitpanel(),BorderLayout.CENTER);
		
		this.add(getStatusbar(), BorderLayout.SOUTH);
		

		
	
		IQueryFolderTreeNodeService service = NCLocator.getInstance().lookup(
				IQueryFolderTreeNodeService.class);
		NCFileNode node;
		try {
			// The service returns a tree that may start above the wanted folder. findNode searches
			// it for the node whose full path equals rootDirStr, for example the node for
			// "dir1/dir2/ewei", and returns null if there is none.
			node = service.getNCFileNodeTreeAndCreateAsNeed(rootDirStr,
					WorkbenchEnvironment.getInstance().getLoginUser().getCuserid());

			rootNode = findNode(node,rootDirStr);
		} catch (BusinessException e) {
			e.printStackTrace();
		}

		// Builds the tree first: its model queries again and sets rootNode to the model's root, so
		// the cache and the selection below hold the nodes that the tree shows.
		this.getPatchTree();
		// Must run after rootNode is set: toCache walks the tree under that node and builds the
		// "root" list of all files.
		toCache(rootNode);// 初始化node 缓存		
		// Setting the selection runs actionTree through the listener added in getPatchTree, which
		// fills the content area for the root folder. Without a root nothing is selected, and the
		// panel opens with an empty tree.
		if(rootNode!=null){
			TreePath path = new TreePath(rootNode);// RootPath
			this.getPatchTree().setSelectionPath(path);
		}
	}


	/**
	 * Created once and kept, so the toolbar button and setCreateNewFolderEnable always act on the
	 * same action object.
	 */
	public NewFolderAction getNewfolderaction() {
		if(newfolderaction==null){
			newfolderaction = new NewFolderAction();
		}
		return newfolderaction;
	}

	public RenameFolderAction getRenamefolderaction() {
		if(renamefolderaction==null){
			renamefolderaction = new RenameFolderAction();
		}
		return renamefolderaction;
	}
	public DelFolderAction getDelfolderaction() {
		if(delfolderaction==null){
			delfolderaction = new DelFolderAction();
		}
		return delfolderaction;
	}	


	private UIPanel scaleSliderPane = null;
	private JLabel lblstatubar;
	private JPopupMenu treepopMenu;
	private DelFolderPopupAction delfolderPopAction;
	private RenameFolderPopupAction renamefolderPopAction;
	private NewFolderPopupAction newfolderPopAction;
	
	/**
	 * An empty transparent panel placed on the east side of the status bar. Keeping it non-opaque
	 * lets the status bar background show through.
	 */
	UIPanel getScaleSliderPane() {

		if (scaleSliderPane == null) {
			scaleSliderPane = new UIPanel();
			scaleSliderPane.setOpaque(false);
		}

		return scaleSliderPane;
	}	
	
	  /**
	   * Fixed at 35 pixels high. The label on the west side is the text that refreshStatuBar
	   * rewrites after each folder change or file change.
	   */
	  public JPanel getStatusbar() {
		  if(statusbar==null){
			  statusbar =new JPanel();
			  statusbar.setPreferredSize(new Dimension(0,35));
			  statusbar.setBorder(new LineBorder(Color.gray));
			  statusbar.setBackground(FileColorConst.BOTTOMCOLOR);
			  BorderLayout mgr = new BorderLayout();			  			  
			  statusbar.setLayout(mgr);
			  statusbar.add(getLblstatubar(),BorderLayout.WEST);
			  statusbar.add(getScaleSliderPane(),BorderLayout.EAST);
			  
		  }
		return statusbar;
	}
	
	
	public JLabel getLblstatubar() {
		if(lblstatubar ==null){
			lblstatubar = new JLabel("");
		}
		return lblstatubar;
	}
	/**
	 * Checks only release events. The popup opens where the platform reports the popup trigger on
	 * mouse release.
	 */
	private class CMouseHandler extends MouseInputAdapter {

		@Override
		public void mouseReleased(MouseEvent e) {
			if (e.isPopupTrigger()) {
				showPopupMenu(e);
			}

		}
	}
	
	/**
	 * Builds the new selection from the path under the mouse. With Ctrl held, it also adds the
	 * paths that were already selected, and then replaces the tree selection so that delete and
	 * rename act on what the user sees. A click on the root changes the selection but shows no
	 * menu. A click on empty space clears the selection, unless Ctrl is held, and still opens the
	 * menu.
	 */
	public void showPopupMenu(MouseEvent e) {
		ArrayList<TreePath> list = new ArrayList<TreePath>();
		TreePath tp = this.getPatchTree().getPathForLocation(e.getX(), e.getY());
		if(tp!=null){
			list.add(tp);
		}
		if (e.isControlDown()) {
			TreePath[] tps = this.getPatchTree().getSelectionPaths();

			if (tps != null && tps.length > 0) {
				list.addAll(Arrays.asList(tps));
			}
		}

		this.getPatchTree().setSelectionPaths(list.toArray(new TreePath[0]));
		if (tp != null && tp.getLastPathComponent().equals(rootNode)) {
			return;
		}
		this.getTreepopMenu().show(this.getPatchTree(), e.getX(), e.getY());
	}
	  
	  
	/**
	 * Popup version of NewFolderAction. It shows text instead of an icon but runs the same
	 * createfolder.
	 */
	private class NewFolderPopupAction extends AbstractNCAction{
		private static final long serialVersionUID = -4636774835978670803L;
		
		public NewFolderPopupAction() {
			putValue(NAME, NCLangRes.getInstance().getStrByID("sftemp","FileContentPanel-0001"));
			putValue(SHORT_DESCRIPTION,NCLangRes.getInstance().getStrByID("sftemp","FileContentPanel-0001"));
		}

		public void actionPerformed(ActionEvent e) {
			createfolder();
		}
		
		
	}
	
	
	/**
	 * Popup version of DelFolderAction; both run delfolder on the current tree selection.
	 */
	private class DelFolderPopupAction extends AbstractNCAction{
		private static final long serialVersionUID = -1L;
		
		public DelFolderPopupAction() {
			putValue(NAME, NCLangRes.getInstance().getStrByID("sftemp","FileContentPanel-0002"));
			putValue(SHORT_DESCRIPTION,NCLangRes.getInstance().getStrByID("sftemp","FileContentPanel-0002"));
		}

		public void actionPerformed(ActionEvent e) {
			delfolder();
		}
		
		
	}	
	
	
	/**
	 * Popup version of RenameFolderAction; both start in-place editing through renamefoder.
	 */
	private class RenameFolderPopupAction extends AbstractNCAction{
		private static final long serialVersionUID = -1L;
		
		public RenameFolderPopupAction() {
			putValue(NAME, NCLangRes.getInstance().getStrByID("sftemp","FileContentPanel-0003"));
			putValue(SHORT_DESCRIPTION,NCLangRes.getInstance().getStrByID("sftemp","FileContentPanel-0003"));
		}

		public void actionPerformed(ActionEvent e) {
			renamefoder();
		}
		
		
	}	
	
	/**
	 * Created once, so setDeleteNodeEnable toggles the same popup item that getTreepopMenu placed
	 * in the menu.
	 */
	public DelFolderPopupAction getDelfolderPopAction() {
		if(delfolderPopAction==null){
			delfolderPopAction = new DelFolderPopupAction();
		}
		return delfolderPopAction;
	}

	public RenameFolderPopupAction getRenamefolderPopAction() {
		if(renamefolderPopAction==null){
			renamefolderPopAction = new RenameFolderPopupAction();
		}
		return renamefolderPopAction;
	}

	public NewFolderPopupAction getNewfolderPopAction() {
		if(newfolderPopAction==null){
			newfolderPopAction = new NewFolderPopupAction();
		}
		return newfolderPopAction;
	}

	/**
	 * Builds the menu once: new folder, then a separator, then delete and rename. The items share
	 * the popup action instances, so enabling an action also enables its item.
	 */
	private JPopupMenu getTreepopMenu() {
		if (treepopMenu == null) {
			treepopMenu = new JPopupMenu();
			treepopMenu.add(getNewfolderPopAction());
			treepopMenu.addSeparator();
			treepopMenu.add(getDelfolderPopAction());
			treepopMenu.add(getRenamefolderPopAction());

		}
		return treepopMenu;
	}

	/**
	 * These actions are field initializers, so they are created before any constructor body runs.
	 * They receive a panel whose components are not built yet.
	 */
	private ThUploadAction uploadAction = new ThUploadAction(this);
	private ThUploadRefAction uprefaction = new ThUploadRefAction(this);
	private ThUploadURLAction uploadurlaction = new ThUploadURLAction(this);
	private ActionButton btnupdateURL;
	private JButton btnuploadrefcenter;
	private JButton btnupload;
	
	/**
	 * Four separate instances of the same scan action class. getBtnscanimage and getScangrpmenu
	 * group them under one menu entry.
	 */
	ThScanAttachAction scanattachaction;
	private ThScanAttachAction scanpptaction;
	private ThScanAttachAction scansingleaction;
	private ThScanAttachAction scansmallaction;

	MenuButton btnscanimage; 
	
	
	public ActionButton getBtnupdateURL() {
		if(btnupdateURL==null){
			btnupdateURL= new ActionButton(uploadurlaction);
		}
		return btnupdateURL;
	}

	/**
	 * The cast holds because btnupload is only ever assigned an ActionButton, here.
	 */
	ActionButton getupmenu(){
		if(btnupload==null){
			btnupload = new ActionButton(uploadAction);
		}
		return (ActionButton)btnupload;
	}

	ActionButton getuprefmenu() {
		if(btnuploadrefcenter==null){
			btnuploadrefcenter = new ActionButton(uprefaction);

		}
		return (ActionButton) btnuploadrefcenter;
	}

	ActionButton getGpyimenu() {
		if(btngpy==null){	
			btngpy = new ActionButton(gpyaction);

		}
		return (ActionButton) btngpy;
	}
	
	/**
	 * Ctrl+V is registered WHEN_IN_FOCUSED_WINDOW, so it triggers the paste action anywhere in the
	 * window. It only takes effect after this method has created the button.
	 */
	ActionButton getPastemenu() {
		if(btnpaste==null){
			btnpaste = new ActionButton(pasteaction);			
			btnpaste.registerKeyboardAction(pasteaction,KeyStroke.getKeyStroke(KeyEvent.VK_V,InputEvent.CTRL_DOWN_MASK),JComponent.WHEN_IN_FOCUSED_WINDOW);
			btnpaste.setMnemonic(KeyEvent.VK_V);
		}
		return (ActionButton) btnpaste;
	}

	public ThScanAttachAction getScanattachaction() {
		if(scanattachaction==null){
			scanattachaction= new ThScanAttachAction(this);
		}
		return scanattachaction;
	}
	
	public ThScanAttachAction getScanpptaction() {
		if(scanpptaction==null){
			scanpptaction = new ThScanAttachAction(this);
		}
		return scanpptaction;
	}

	public ThScanAttachAction getScansingleaction() {
		if(scansingleaction==null){
			scansingleaction = new ThScanAttachAction(this);
		}
		return scansingleaction;
	}
	
	public ThScanAttachAction getScansmallaction() {
		if(scansmallaction==null){		
			scansmallaction = new ThScanAttachAction(this);
		}
		return scansmallaction;
	}
	
	
	/**
	 * Builds a parent ActionDelegate around the scan MenuAction, with one child delegate for each
	 * of the four scan actions, and wraps the result in a MenuButton. The MenuAction already lists
	 * the same action instances as its children, so both hierarchies point to identical objects.
	 */
	MenuButton getScangrpmenu(){
		if(btnscanimage==null){
			
			ActionDelegate pde = new ActionDelegate();
			pde.setAction(getBtnscanimage());
			
			ActionDelegate cde1 = new ActionDelegate();
			ActionDelegate cde2 = new ActionDelegate();
			ActionDelegate cde3 = new ActionDelegate();
			ActionDelegate cde4 = new ActionDelegate();

			cde1.setAction(getScanattachaction());
			cde2.setAction(getScanpptaction());
			cde3.setAction(getScansingleaction());
			cde4.setAction(getScansmallaction());		
			pde.addChild(cde1);
			pde.addChild(cde2);
			pde.addChild(cde3);
			pde.addChild(cde4);
			btnscanimage = new MenuButton(pde);
		}
		return btnscanimage;

	}
	
	/**
	 * Loaded once per class from the theme resources. Either icon may come back null, and
	 * paintComponent then skips the custom background.
	 */
	private static ImageIcon menuBarBGIcon = ThemeResourceCenter.getInstance().getImage(
			"themeres/control/menu/menu_bg.png");
	private static ImageIcon menuBarBGFrameIcon = ThemeResourceCenter.getInstance().getImage(
			"themeres/control/menu/menu_bg_frame.png");
	
	
	
	private JPanel menuBarContainer ;
	
	private UIComboBox comboxbilltype;

	
	
	/**
	 * Built once. It holds the menu bar in the center and the bill-type combo box on the east
	 * side, inside a 6-pixel empty border.
	 */
	JPanel getMenuBarContainer() {
		if(menuBarContainer==null){

			// Paints the menu bar background image between its two frame edges
			menuBarContainer = new JPanel() {

				private static final long serialVersionUID = 7130908951757832647L;
				
				@Override
				protected void paintComponent(Graphics g) {
					// Draws the background stretched between two copies of the frame image, one at
					// each edge. For width 400 and frame width 4, the background is drawn from x=4
					// with width 392, and the frames are drawn at x=0 and x=396.
					super.paintComponent(g);
					Dimension size = getSize();

					if (menuBarBGIcon != null && menuBarBGFrameIcon != null) {
						int frameW = menuBarBGFrameIcon.getIconWidth();
						g.drawImage(menuBarBGIcon.getImage(), frameW, 0, size.width - frameW * 2, size.height, this);

						menuBarBGFrameIcon.paintIcon(this, g, 0, 0);
						menuBarBGFrameIcon.paintIcon(this, g, size.width - frameW, 0);
					}

				}
			};
			menuBarContainer.setOpaque(false);
			menuBarContainer.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

			menuBarContainer.setLayout(new BorderLayout());
			menuBarContainer.add(getBar(), BorderLayout.CENTER);
			menuBarContainer.add(getComboxbilltype(), BorderLayout.EAST);
			// The bar is made transparent so that the painted background of the container shows
			// behind it.
			getBar().setOpaque(false);

		}
		return menuBarContainer;
	}
	
	/**
	 * Created hidden with a fixed size of 140 by 18. It only appears after showcombox or
	 * setBilltypeComBoxEnable(true).
	 */
	public UIComboBox getComboxbilltype() {
		if(comboxbilltype==null){
			comboxbilltype = new UIComboBox();
			comboxbilltype.setPreferredSize(new Dimension(140,18));
			comboxbilltype.setVisible(false);
			comboxbilltype.setSize(140, 18);			
			comboxbilltype.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					// A selection change fires one DESELECTED event for the old item and one
					// SELECTED event for the new item. Acting only on SELECTED rebuilds the tree
					// once per change.
					if(e.getStateChange()!=ItemEvent.SELECTED){
						return;
					}
					PAGE_STATE=BROWSELISTTABLE_STATE;
					
					// Both maps must be emptied. toCache builds the "root" list only when that key
					// is absent, so a stale list would otherwise survive the switch.
					treenodefilecacheMap.clear();
					treefileszieMap.clear();
					// Setting treemodel to null makes the following getTreemodel call query the
					// service again for the new rootDirStr. That call also reassigns rootNode,
					// which is why toCache runs after it.
					treemodel= null;
					ItemObj item = (ItemObj) getComboxbilltype().getSelectedItem();
					rootDirStr = item.getRootname();
					
					treemodel= getTreemodel();
					getPatchTree().setModel(treemodel);					
					getPatchTree().updateUI();
					getfiletablemodel().clearTable();
					toCache(rootNode);// 初始化node 缓存
					
				}
			});
			
		}
		return comboxbilltype;
	}


	/**
	 * Built with a height of 30; only the upload button is added here.
	 */
	public FuncletMenuBar getBar() {
		if(bar==null){
			bar = new FuncletMenuBar();
			bar.setPreferredSize(new Dimension(0,30));
			bar.addMenuComp(this.getupmenu());
		}
		return bar;
	}

	FuncletMenuBar bar;

	private ThGaopaiyiAction gpyaction = new ThGaopaiyiAction(this);

	private JButton btngpy;
	private ThPasteAttachAction pasteaction = new ThPasteAttachAction(this);
	private JButton btnpaste;

	private MenuAction btnscanimageaction;
	/**
	 * Groups the four scan actions under a single "brow" menu action, in the same order that
	 * getScangrpmenu uses.
	 */
	public MenuAction getBtnscanimage() {
		if(btnscanimageaction==null){
			btnscanimageaction = new MenuAction("brow",NCLangRes.getInstance().getStrByID("sftemp","FileContentPanel-0000"));			
			btnscanimageaction.addChildAction(getScanattachaction());
			btnscanimageaction.addChildAction(getScanpptaction());
			btnscanimageaction.addChildAction(getScansingleaction());		
			btnscanimageaction.addChildAction(getScansmallaction());
			
		}
		return btnscanimageaction;
	}

	
	private UISplitPane splitpanel  = null;
	
	
	private JPanel lefttreepanel;
	
	private JScrollPane treepane;
	private JPanel treetoolpanel;
	
	private ActionsBar treetoolbar;
	/**
	 * The preferred and minimum widths are both 235, so a surrounding split pane cannot squeeze
	 * the tree column narrower than that. The folder toolbar sits above the scrolling tree.
	 */
	public JPanel getLefttreepanel() {
		if(lefttreepanel==null){
			lefttreepanel = new JPanel();
			lefttreepanel.setBorder(new LineBorder(Color.gray));
			lefttreepanel.setLayout(new BorderLayout());
			lefttreepanel.setPreferredSize(new Dimension(235,0));
			lefttreepanel.setMinimumSize(new Dimension(235,0));
			lefttreepanel.add(this.getTreetoolpanel(),BorderLayout.NORTH);
			lefttreepanel.add(this.getTreepane(),BorderLayout.CENTER);
		}
		return lefttreepanel;
	}
	
	/**
	 * Has no border of its own; the line border of the left panel frames it instead.
	 */
	public JScrollPane getTreepane() {
		if(treepane==null){
			treepane = new JScrollPane();			
	        treepane.setBorder(null);
			treepane.setName("treescrollpane");
			treepane.setViewportView(this.getPatchTree());
		}
		return treepane;
	}

	/**
	 * BottomBorder with zero insets draws only a gray line under the toolbar. The flow layout
	 * keeps the buttons right-aligned.
	 */
	public JPanel getTreetoolpanel() {
		if(treetoolpanel==null){
			treetoolpanel = new JPanel();
			treetoolpanel.setBorder(new BottomBorder(0,0,0,0));
			FlowLayout m=new FlowLayout();
			m.setAlignment(FlowLayout.RIGHT);
			treetoolpanel.setLayout(m);
			treetoolpanel.add(this.getTreetoolbar());
				
		}
		return treetoolpanel;
	}
	
	/**
	 * Adds the toolbar buttons in the order new folder, rename, delete. These are the same action
	 * objects that refreshUIbyClickTree enables and disables.
	 */
	public ActionsBar getTreetoolbar(){
		if(treetoolbar==null){
			treetoolbar = new ActionsBar();
			treetoolbar.setMinimumSize(new Dimension(100,22));
			treetoolbar.addAction(getNewfolderaction());
			treetoolbar.addAction(getRenamefolderaction());
			treetoolbar.addAction(getDelfolderaction());

		}
		return treetoolbar;
	}
	
	
	
	/**
	 * Toolbar version of the new-folder command; it shows an icon and a tooltip, and runs
	 * createfolder.
	 */
	private class NewFolderAction extends AbstractNCAction{
		private static final long serialVersionUID = -4636774835978670803L;
		
		public NewFolderAction() {
			putValue(SMALL_ICON, ClientToolKit.loadImageIcon("themeroot/blue/themeres/ui/toolbaricons/add-child.png"));
			setTooltip(NCLangRes.getInstance().getStrByID("sftemp","FileInputNameDialog-0000"));
		}

		public void actionPerformed(ActionEvent e) {
			createfolder();
		}
		
		
	}

	/**
	 * The new folder is always created under rootNode, whichever folder is selected. The path is
	 * built from rootNode.getPath(), and its last component is rootNode itself. The method does
	 * nothing if there is no root, if the dialog is cancelled, if the name is blank, or if a child
	 * folder already has that name.
	 */
	private void createfolder() {
		if(rootNode == null){
			return;
		}
		TreePath path=new TreePath(rootNode.getPath());
		NCFileNode node = (NCFileNode) path.getLastPathComponent();
		String folderName = null;

		FileInputNameDialog dialog = new FileInputNameDialog();
		if (dialog.showModal() == UIDialog.ID_OK) {
			folderName = dialog.getFilename();
		}
		// A cancelled dialog leaves folderName null. A name made only of spaces, such as "   ",
		// trims to length 0; both cases stop here.
		if (folderName == null || folderName.trim().length() <= 0) {
			return;
		}

		try {

			// CheckTheSameFolderName already shows the error dialog, so the method only needs to
			// return here.
			if (CheckTheSameFolderName(node, folderName)) {				
				return;
			}
			
			IFileSystemService service = NCLocator.getInstance().lookup(IFileSystemService.class);			
			NCFileNode newNode = service.createNewFileNode(node.getFullPath(), folderName, WorkbenchEnvironment.getInstance()
					.getLoginUser().getCuserid());

			DefaultTreeModel model = getTreemodel();			
			// Appends the server-created node as the last child of the root. nodeStructureChanged
			// then makes the tree redraw that branch.
			model.insertNodeInto(newNode, node, node.getChildCount());
			model.nodeStructureChanged(node);
			
			TreePath newPath = new TreePath(getTreePath(newNode));
			getPatchTree().setSelectionPath(newPath);
			getPatchTree().expandPath(newPath);
			// Stores an empty list for the new folder, so later cache lookups for its path find a
			// collection instead of null.
			getTreenodefilecacheMap().put(newNode.getFullPath(), new ArrayList<NCFileVO>());

		} catch (Exception ex) {
			Logger.error(ex.getMessage(), ex);
			MessageDialog.showErrorDlg(this, NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000000"), ex.getMessage());
		}
		
	}

	
	
	/**
	 * Toolbar delete button; runs delfolder on the current tree selection.
	 */
	private class DelFolderAction extends AbstractNCAction {
		private static final long serialVersionUID = 3273091047549713804L;

		public DelFolderAction() {
			putValue(SMALL_ICON, ClientToolKit.loadImageIcon("themeroot/blue/themeres/ui/toolbaricons/delete.png"));
			setTooltip(NCLangRes.getInstance().getStrByID("sftemp","FileContentPanel-0002"));
		}

		public void actionPerformed(ActionEvent e) {
			delfolder();
		}
	}	

	
	
	
	/**
	 * Toolbar rename button; the rename itself completes in CTreeCellEditor.getCellEditorValue.
	 */
	private class RenameFolderAction extends AbstractNCAction {
		private static final long serialVersionUID = -132307984647892932L;

		public RenameFolderAction() {
			putValue(SMALL_ICON, ClientToolKit.loadImageIcon("themeroot/blue/themeres/ui/toolbaricons/edit.png"));
			setTooltip(NCLangRes.getInstance().getStrByID("sftemp","FileContentPanel-0003"));
		}

		public void actionPerformed(ActionEvent e) {
			renamefoder();
		}
	}	
	
	/**
	 * Refuses the root folder with an error dialog. For any other folder it only opens the
	 * in-place editor. That editor opens only when the tree is editable and MyFileTree allows the
	 * path, so setRenameNodeEnable(false) also blocks it.
	 */
	private void renamefoder() {

        TreePath treePath = getPatchTree().getSelectionPath();
        if(treePath==null){
        	return ;
        }
        Object lastComponent = treePath.getLastPathComponent();
		if(lastComponent.equals(rootNode)){
			MessageDialog.showErrorDlg(this, NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000000"),NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000011"));
			return;
		}

		getPatchTree().getUI().startEditingAtPath(getPatchTree(), treePath);
	}

	    
	/**
	 * Collects every selected folder except the root and asks for confirmation with their paths.
	 * It then asks the server to delete them, and only after that removes their files, and those
	 * of the folders below them, from the "root" list, drops their cache keys and detaches them
	 * from the model. If deleteNCFileNodes throws a BusinessException, the error is shown and the
	 * folders stay on the screen.
	 */
	public void delfolder() {
		if(rootNode==null){
			return;
		}
		TreePath []paths = this.getPatchTree().getSelectionPaths();
		if(paths==null || paths.length==0){
			return;
		}
		List<String> nodePathsList = new ArrayList<String>();
		List<DefaultMutableTreeNode> nodeList = new ArrayList<DefaultMutableTreeNode>();
		for(int i = 0 ; i < paths.length; i++){
			NCFileNode node = (NCFileNode) paths[i].getLastPathComponent();
			if(node.equals(rootNode)){
				// The root is reported and skipped. The result of the OK/Cancel dialog is not
				// checked, so the remaining folders are still processed.
				MessageDialog.showOkCancelDlg(this,NCLangRes.getInstance().getStrByID("sftemp","FilePatchAttrDialog-0012"),NCLangRes.getInstance().getStrByID("sftemp","FileContentPanel-0016"));
				continue;
			}
			String nodePath = node.getFullPath();
			nodePathsList.add(nodePath);
			nodeList.add(node);
		}
		if(nodePathsList.size()>0){
			try {
				
				IFileSystemService  service = NCLocator.getInstance().lookup(IFileSystemService.class);
				// The confirmation text is a header line followed by one line per folder. Each
				// line is that folder's path below the root, such as "A/B", built by getTreePath
				// and convertTreePathToString.
				StringBuilder sb = new StringBuilder(NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000019")+"\r\n");
				for(int i =0; i<nodeList.size();i++){
					TreeNode[] nodes = this.getTreePath(nodeList.get(i));
					sb.append(convertTreePathToString(nodes)+"\r\n");
				}
				if(MessageDialog.showOkCancelDlg(this, NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000007"), sb.toString())==MessageDialog.ID_OK){
					
					service.deleteNCFileNodes(nodePathsList.toArray(new String[0]));
					DefaultTreeModel model = getTreemodel();
					for(int i = 0 ; i < nodeList.size(); i++){
						DefaultMutableTreeNode tempNode = nodeList.get(i);
						TreeNode parent = tempNode.getParent();
						NCFileNode fn = (NCFileNode)tempNode;
						HashMap<String,NCFileVO> mapfilevo = fn.getFilemap();
						String path = fn.getFullPath();
						
						for(NCFileVO fvo: mapfilevo.values()){					
							// The "root" list exists once toCache has run. It holds every file in
							// the tree, so files of deleted folders must be taken out of it here.
							getTreenodefilecacheMap().get("root").remove(fvo);
						}
						if(getTreenodefilecacheMap().containsKey(path)){
							getTreenodefilecacheMap().remove(path);
						}
						// Folders below it go as well, with their files.
						for(String key : new ArrayList<String>(getTreenodefilecacheMap().keySet())){
							if(key.startsWith(path+"/")){
								getTreenodefilecacheMap().get("root").removeAll(getTreenodefilecacheMap().remove(key));
							}
						}
						model.removeNodeFromParent(tempNode);
						if(parent!=null){
							model.nodeStructureChanged(parent);
						}
					}
					// The file table is emptied in every view. Outside list mode, the browse pane
					// that replaced the table is removed as well.
					this.getfiletablemodel().clearTable();

					if (this.PAGE_STATE != BROWSELISTTABLE_STATE) {
						this.getTablepanel().removeAll();
						this.getTablepanel().updateUI();
					}
				}
			} catch (BusinessException ex) {
				Logger.error(ex.getMessage(), ex);
				MessageDialog.showErrorDlg(this, NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000000"), ex.getMessage());
			}
		}
	}
	
	
	/**
	 * Uses the same renderer as the tree. It remembers the node being edited so getCellEditorValue
	 * can rename that folder on the server.
	 */
	private class CTreeCellEditor extends DefaultTreeCellEditor{

        private NCFileNode node=null;
        public CTreeCellEditor(JTree tree) {
            super(tree, getFiletreerender());
        }

        @Override
        public Component getTreeCellEditorComponent(JTree tree, Object value,
                boolean isSelected, boolean expanded, boolean leaf, int row) {
            Component component = super.getTreeCellEditorComponent(tree, value,
                    isSelected, expanded, leaf, row);
            if(value instanceof  NCFileNode){
                this.node = (NCFileNode) value;
            }
            return component;
        }
        
        /**
         * The tree model stores whatever this method returns as the node's user object. Returning
         * oldValue therefore puts the old name back after the node was renamed provisionally. The
         * server rename runs only when the trimmed name contains no slash or backslash, is not
         * empty, and changes the full path. On success the cache entries of the folder and of the
         * folders below it move from the old path to the new path, and their files take the new
         * folder path. A refusal or a BusinessException, whose message is shown, keeps the old name.
         */
        public Object getCellEditorValue() {
            Object value = super.getCellEditorValue();
            if(value instanceof String && node!=null){
                String newValue = ((String) value).trim();
                String oldValue = node.getName();
                String oldPath = node.getFullPath();
                TreePath treePath = getPatchTree().getSelectionPath();
    			
                if(treePath==null){
                	return oldValue;
                }
                Object lastComponent= treePath.getLastPathComponent();
                if(lastComponent.equals(rootNode)){
            		MessageDialog.showErrorDlg(ThFileContentPanel.this, NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000000"),NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000011"));
            		return oldValue;
            	}

                // The node is renamed before validation so that newPath, read next, is its full
                // path with the edited name. Every rejection below returns oldValue, which
                // restores the old name.
                node.setUserObject(newValue);

                String newPath = node.getFullPath();
                boolean b=false;
                try {

					// A name such as "a/b" or "a\b" is refused, because a separator inside a
					// folder name would change the folder's depth in the full path.
					if(newValue.indexOf("/")!=-1 || newValue.indexOf("\\")!=-1){
						MessageDialog.showErrorDlg(ThFileContentPanel.this, NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000000"),NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000001"));
						return oldValue;
					}
					if(newValue.trim().length()==0){
						return oldValue;
					}
					// Entering the same name leaves both paths equal. No server call is made, b
					// stays false, and the unchanged name is returned.
					if(!oldPath.equals(newPath)){
						IFileSystemService service = NCLocator.getInstance().lookup(IFileSystemService.class);
				
						b = service.rename(oldPath, newPath);
						if(!b){
							MessageDialog.showHintDlg(ThFileContentPanel.this, NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000002"), NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000003"));	
							return oldValue;
						}else{
							Collection<NCFileVO> c = getTreenodefilecacheMap().get(oldPath);
							getTreenodefilecacheMap().remove(oldPath);
							getTreenodefilecacheMap().put(newPath, c);
							if(c!=null){
								for(NCFileVO f : c){
									f.setPath(newPath+"/"+f.getName());
								}
							}
							for(String key : new ArrayList<String>(getTreenodefilecacheMap().keySet())){
								if(key.startsWith(oldPath+"/")){
									Collection<NCFileVO> sub = getTreenodefilecacheMap().remove(key);
									getTreenodefilecacheMap().put(newPath+key.substring(oldPath.length()), sub);
									for(NCFileVO f : sub){
										f.setPath(newPath+f.getFullPath().substring(oldPath.length()));
									}
								}
							}
						}
					}
				} catch (BusinessException e) {
					Logger.error(e);
					MessageDialog.showErrorDlg(ThFileContentPanel.this, NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000000"), e.getMessage());
				}

				if(b){
					return newValue;
				}
                return oldValue;
            }else{
                return value;
            }
        }
        
     
        /**
         * Copies the icon from the renderer's label into the editor, so the edit field shows the
         * same folder icon as the row. This relies on the renderer returning a JLabel.
         */
        protected void determineOffset(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
            super.determineOffset(tree, value, isSelected, expanded, leaf, row);
            if(renderer!=null){
                editingIcon = ((JLabel)renderer.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row,false)).getIcon();
            }
        }
    }
	

	private UITree patchtree = null;
	private UITable patchinfotable = null;
	private DefaultTreeModel treemodel = null;
	private FileVOTableModel tablemodel = null;
	/**
	 * The node whose full path equals rootDirStr. getTreemodel reassigns it whenever the model is
	 * rebuilt, and many checks compare selections against it with equals.
	 */
	protected NCFileNode rootNode;
	/**
	 * The folder selected last, as set by refreshUIbyClickTree. refreshStatuBar counts this
	 * folder's files.
	 */
	protected NCFileNode selfoldernode;
	protected JPanel tablepanel;
	private JScrollPane jstablepanel;
	private FileManageTreeRenderer filetreerender;

	/**
	 * Only the table panel is added here, as the "right" component, with a divider 3 pixels wide.
	 */
	public UISplitPane getSplitpanel() {
		if(splitpanel==null){
			splitpanel = new UISplitPane(JSplitPane.HORIZONTAL_SPLIT);
			splitpanel.add(this.getTablepanel(), JSplitPane.RIGHT);
			splitpanel.setDividerSize(3);
		}
		return splitpanel;
	}

	
	
	
	
	/**
	 * In list mode it holds the scrolling file table. delfolder empties it when another view mode
	 * is active.
	 */
	public JPanel getTablepanel() {
		if(tablepanel==null){
			tablepanel = new JPanel();
			tablepanel.setLayout(new BorderLayout());
			tablepanel.setPreferredSize(new Dimension(500, 400));
			tablepanel.add(getJstablepanel(), BorderLayout.CENTER);
		}
		return tablepanel;
	}

	public JScrollPane getJstablepanel() {
		if(jstablepanel==null){
			jstablepanel = new JScrollPane(this.getPatchInfoTable());
		}
		return jstablepanel;
	}

	/**
	 * Six columns: a row number, the name, the formatted size, the description, the formatted
	 * time, and a blank column where the button panel is drawn. Only columns 1 and 5 are editable;
	 * that is what lets BtnTableCellEditor receive clicks on the name link and the row buttons.
	 */
	protected class FileVOTableModel extends VOTableModel {
		private static final long serialVersionUID = -6001046311222516903L;

		/**
		 * The first header is empty because column 0 shows only the row number.
		 */
		String[] columnnames = { "", NCLangRes.getInstance().getStrByID("sftemp","FilePatchAttrDialog-0004"),NCLangRes.getInstance().getStrByID("sftemp","FileContentPanel-0004"), 
				NCLangRes.getInstance().getStrByID("sftemp","FileContentPanel-0005"),NCLangRes.getInstance().getStrByID("sftemp","FileContentPanel-0006"), 
				NCLangRes.getInstance().getStrByID("sftemp","FileContentPanel-0007") };
		
		public FileVOTableModel(ValueObject[] vos) {
			super(vos);

		}

		public String getColumnName(int col) {
			return columnnames[col];
		}
		public int getColumnCount() {
			return columnnames.length;
		}
		/**
		 * Column 0 is 1-based, so row index 0 shows 1. Column 5 returns an empty string because
		 * its content comes from the renderer. A row that is not an NCFileVO shows "test" in every
		 * column.
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			Object o= this.getVO(rowIndex);
			if(o instanceof NCFileVO){
				NCFileVO file = (NCFileVO) o;
				if(columnIndex==0){
					return rowIndex+1;
				}else if(columnIndex==1){
					return file.getName();
				}else if(columnIndex==2){
					return FileManageStringFormat.formatFileSize(file.getFileLen());
				}else if(columnIndex==3){
					return file.getFiledesc();
				}else if(columnIndex==4){
					return FileManageStringFormat.formatDateToString(file.getTime());
				}else if(columnIndex==5){
					return "";
				}
				return "";
			}
			
			
			return "test";
		}
		
		 public boolean isCellEditable(int row, int column) {
		        if (isColumnEditable(column)) {
		            return true;
		        } else {
		            return false;
		        }
		    }


		    public boolean isColumnEditable(int col) {
		        if(!(col==1 || col==5))
		        	return false;
		        return true;
		    }


			public boolean isRowEditable(int row) {
				return true;
			}


			public boolean isAndEditable() {
			return true;
		}
	}

	/**
	 * One renderer serves both the tree and CTreeCellEditor, so rows and the edit field draw their
	 * icons the same way.
	 */
	public FileManageTreeRenderer getFiletreerender() {

		if(filetreerender==null){
			filetreerender = new FileManageTreeRenderer();
		}
		return filetreerender;
	}
	
	/**
	 * Makes the root node never editable, whatever the tree's editable flag says. Other paths
	 * follow the normal UITree rule.
	 */
	private class MyFileTree extends UITree{

		private static final long serialVersionUID = -3022453623914006697L;

		@Override
		public boolean isPathEditable(TreePath path) {
			
			if(path.getLastPathComponent().equals(rootNode)){
				return false;
			}
			
			return super.isPathEditable(path);
		}
		}
	
	/**
	 * Built once. The custom UI is set before the renderer and editor; the model comes from
	 * getTreemodel, which may query the server and set rootNode; the mouse handler opens the
	 * folder popup; and every selection change runs actionTree.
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

	/**
	 * The event itself is ignored; the refresh works only from the tree's current selection.
	 */
	private void actionTree(TreeSelectionEvent e) {		
		refreshUIbyClickTree();
	}

	
	/**
	 * Records the selected folder; delete and rename stay off for the root and, for other folders,
	 * follow setDeleteNodeEnable and setRenameNodeEnable. It then rebuilds the content for the current
	 * PAGE_STATE; the two slider views get a new ScaleSlider on each call.
	 */
	private void refreshUIbyClickTree() {
		if(getPatchTree().getSelectionPath()==null){
			return;
		}
		selfoldernode = (NCFileNode) getPatchTree().getSelectionPath().getLastPathComponent();
		if(selfoldernode.equals(rootNode)){
			getDelfolderaction().setEnabled(false);
			getRenamefolderaction().setEnabled(false);
		}else{
			getDelfolderaction().setEnabled(deleteenable);
			getRenamefolderaction().setEnabled(renameenable);
		}
		if(PAGE_STATE==BROWSELISTTABLE_STATE ){
			ThFileBrowseCreatePane.createListBrowsePane(this);
		}else if(PAGE_STATE==BROWSEPPTICON_STATE ){
			ThFileBrowseCreatePane.createPPTBrowsePane(this,new ScaleSlider());
		}else if(PAGE_STATE==BROWSESINGLEICON_STATE){
			ThFileBrowseCreatePane.createSingleBrosePane(this,new ScaleSlider());
		}else if(PAGE_STATE == BROWSESMALLICON_STATE){
			ThFileBrowseCreatePane.createSmallImagePane(this);
		}		
	}


	/**
	 * For the root folder, or when nothing is selected, the status bar counts the "root" list of
	 * all files; otherwise it counts the selected folder's entry. The text is the count, a label,
	 * three spaces and the formatted size, for example two files of 1024 and 2048 bytes give the
	 * count 2 and formatFileSize(3072). A folder with no entry, or one whose files total 0 bytes,
	 * shows the alternate message instead.
	 */
	protected void refreshStatuBar() {
		
		if(selfoldernode==null || selfoldernode.getFullPath().equals(rootDirStr)){
			// Relies on toCache having created the "root" key; without it this line throws a
			// NullPointerException.
			int  filecount =getTreenodefilecacheMap().get("root").size();
			Long filesize = 0L;
			for(NCFileVO fvo : getTreenodefilecacheMap().get("root")){
				filesize = filesize+fvo.getFileLen();
			}
			if(filecount>0 && filesize>0){
				StringBuffer sb = new StringBuffer();
				sb.append(filecount).append(NCLangRes.getInstance().getStrByID("sftemp","FileContentPanel-0008")).append("   ");
				sb.append(FileManageStringFormat.formatFileSize(filesize));
				this.getLblstatubar().setText(sb.toString());
			}else{
				this.getLblstatubar().setText(NCLangRes.getInstance().getStrByID("sftemp","FileContentPanel-0009"));
			}
			return;
		}

		 int  filecount =0;
		 Long filesize = 0L;
		if(getTreenodefilecacheMap().get(selfoldernode.getFullPath())!=null){
			filecount =getTreenodefilecacheMap().get(selfoldernode.getFullPath()).size();
			
			for(NCFileVO fvo : getTreenodefilecacheMap().get(selfoldernode.getFullPath())){
				filesize = filesize+fvo.getFileLen();
			}
		}
		if(filecount>0 && filesize>0){
			StringBuffer sb = new StringBuffer();
			sb.append(filecount).append(NCLangRes.getInstance().getStrByID("sftemp","FileContentPanel-0008")).append("   ");
			sb.append(FileManageStringFormat.formatFileSize(filesize));
			this.getLblstatubar().setText(sb.toString());
		}else{
			this.getLblstatubar().setText(NCLangRes.getInstance().getStrByID("sftemp","FileContentPanel-0009"));
		}
	}


	/**
	 * Built once, or again after the combo box listener sets treemodel to null. asksAllowsChildren
	 * makes the tree decide leaf icons from getAllowsChildren, so an empty folder still shows as a
	 * folder. A null rootDirStr gives an empty model and a null rootNode. A BusinessException is
	 * logged and leaves the model with a null root.
	 */
	protected DefaultTreeModel getTreemodel() {
		if (treemodel == null) {
			treemodel = new DefaultTreeModel(null);
			treemodel.setAsksAllowsChildren(true);
			try {

				if (rootDirStr != null) {
					IQueryFolderTreeNodeService service = NCLocator.getInstance().lookup(
							IQueryFolderTreeNodeService.class);
					NCFileNode node = service.getNCFileNodeTreeAndCreateAsNeed(rootDirStr,
							WorkbenchEnvironment.getInstance().getLoginUser().getCuserid());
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
	 * Walks every node under the given root breadth-first and stores each folder's file collection
	 * under its full path. The combined "root" list is built only if that key is absent. For
	 * example, folders holding 2 and 3 files give a "root" list of 5 files. Callers that rebuild
	 * the cache must therefore clear the map first.
	 */
	private void toCache(NCFileNode rootNode) {
		if (rootNode == null) {
			return;
		}

		Enumeration<NCFileNode> enumer = rootNode.breadthFirstEnumeration();
		while (enumer.hasMoreElements()) {
			NCFileNode tempNode = enumer.nextElement();
			getTreenodefilecacheMap().put(tempNode.getFullPath(), tempNode.getFilemap().values());
		}

		if(getTreenodefilecacheMap().get("root")==null){
			ArrayList<NCFileVO> arr = new ArrayList<NCFileVO>();
			for(Collection<NCFileVO> cvo : getTreenodefilecacheMap().values()){
				arr.addAll(cvo);
			}
			getTreenodefilecacheMap().put("root", arr);	
		}
		

	}	
	
	/**
	 * Searches breadth-first and returns the first node whose full path equals the given path
	 * exactly. The result is therefore the shallowest match, or null when none matches.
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
	 * Auto-resize is off, so the preferred widths below are used as given and wide content scrolls
	 * sideways. Columns 1 and 5 get both the button renderer and the button editor, because a
	 * renderer's buttons are only painted and cannot take clicks. The JCheckBox constructor of
	 * DefaultCellEditor keeps the click count to start editing at one, so a single click reaches
	 * the buttons.
	 */
	public UITable getPatchInfoTable() {
		if (patchinfotable == null) {
			patchinfotable = new UITable();
			patchinfotable.setModel(getfiletablemodel());
			patchinfotable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			TableColumnModel colmodel = patchinfotable.getColumnModel();
			TableColumn col0_rownum = colmodel.getColumn(0);
			col0_rownum.setPreferredWidth(30);		
			col0_rownum.setCellRenderer(new RownumTableCellRender());
			
			TableColumn col1_filename = colmodel.getColumn(1);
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


	private class FileMouseListener extends MouseMotionAdapter{
	 /**
	  * Shows a hand cursor over the file-name column and the row-button column, and the default
	  * cursor everywhere else, including outside any column (-1).
	  */
	 public void mouseMoved(MouseEvent e) {

		  int col = patchinfotable.columnAtPoint(e.getPoint());
		  if (col != -1 && ( (col == colnumbtnpane) || (col==colnumbtnbrow) )) {
			  patchinfotable.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			  return;
		          }
		  patchinfotable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	  }

	}
	
	/**
	 * Draws the row number centered, on the header background, so the column looks like a row
	 * header; selected rows use the selection color instead.
	 */
	private class RownumTableCellRender implements TableCellRenderer {

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			JLabel label = new JLabel();
			label.setText(String.valueOf(value));
			label.setOpaque(true);
			if (isSelected) {
				label.setBackground(table.getSelectionBackground());
			} else {
				label.setBackground(table.getTableHeader().getBackground());
			}
			label.setHorizontalAlignment(JLabel.CENTER);
			return label;
		}

	}
	/**
	 * Created with no rows; rows are added later with addVO, for example by refreshUI.
	 */
	public FileVOTableModel getfiletablemodel() {
		if (tablemodel == null) {
			tablemodel = new FileVOTableModel(null);
		}
		return tablemodel;
	}


	/**
	 * Returns the extension including its dot, taken from the last dot: "report.final.pdf" gives
	 * ".pdf" and "a." gives ".". A null name or a name without a dot gives null.
	 */
	private String getFileType(String name) {
		String type = null;
		if (name != null && name.contains(".")) {
			type = name.substring(name.lastIndexOf("."), name.length());
		}
		return type;
	}

	
	
	/**
	 * Permission flags. BtnPanel reads downloadenable and deleteenable each time it is built, so a
	 * change shows on the next repaint of the table.
	 */
	private boolean uploadenable = true;
	private boolean downloadenable = true;
	private boolean deleteenable = true;
	private boolean browseenable = true;
	private boolean renameenable = true;

	/**
	 * A new instance is built for every render call and every editor call, with the row index
	 * fixed at construction. SpringLayout chains the visible buttons from left to right with
	 * 12-pixel gaps.
	 */
	private class BtnPanel extends JPanel {
		private static final long serialVersionUID = 5460160935253553438L;

		HyperButton btndownload = new HyperButton(NCLangRes.getInstance().getStrByID("sftemp","FileContentPanel-0010"),"dowm");
		HyperButton btnupfpload = new HyperButton(NCLangRes.getInstance().getStrByID("sftemp","传发票"),"upfp");
		HyperButton btnmove = new HyperButton(NCLangRes.getInstance().getStrByID("sftemp","FileMoveDialog-0000"),"move");
		HyperButton btneidt = new HyperButton(NCLangRes.getInstance().getStrByID("sftemp","FilePatchAttrDialog-0010"),"edit");
		HyperButton btndelete = new HyperButton(NCLangRes.getInstance().getStrByID("sftemp","FileContentPanel-0002"),"delete");
		int rowindex;

		public BtnPanel(final int row) {
			this.rowindex = row;
			SpringLayout layout = new SpringLayout();
			this.setLayout(layout);

			NCFileVO filevo = (NCFileVO) getfiletablemodel().getVO(row);

			this.setOpaque(true);
			this.add(btndownload);
			this.add(btnupfpload);
			this.add(btneidt);
			this.add(btndelete);

			// Files of the URL type hide the download button; every other row shows it.
			if (filevo != null && filevo.getFiletype() != null && filevo.getFiletype().equalsIgnoreCase(FileTypeConst.URL)) {
				btndownload.setVisible(false);
			} else {
				btndownload.setVisible(true);
			}

			layout.putConstraint(SpringLayout.WEST, btndownload, 12, SpringLayout.WEST, this);
			layout.putConstraint(SpringLayout.WEST, btnupfpload, 12, SpringLayout.EAST, btndownload);
			layout.putConstraint(SpringLayout.WEST, btneidt, 12, SpringLayout.EAST, btnupfpload);
			layout.putConstraint(SpringLayout.WEST, btndelete, 12, SpringLayout.EAST, btneidt);
			
			// The current flags are read at construction, so setDownloadFileEnable and
			// setDeleteNodeEnable take effect the next time the row is drawn.
			btndownload.setEnabled(downloadenable);
			btndelete.setEnabled(deleteenable);

			btndownload.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					downloadFile();
				}

				// Selects the row first so it matches the table selection, then asks for a target
				// file prefilled with the stored name. If the user types a name without a dot, the
				// original extension is added, so "copy" for "plan.docx" becomes "copy.docx". The
				// stream is closed in finally, and errors during close are ignored.
				private void downloadFile() {
					getPatchInfoTable().setRowSelectionInterval(rowindex,rowindex );
					int row = rowindex;
					if (row == -1) {
						return;
					}
					
					NCFileVO filevo = (NCFileVO) getfiletablemodel().getVO(row);
					String filepath = filevo.getFullPath();
					if (filepath != null) {
						String path = filevo.getFullPath();
						String name = filevo.getName();
						String defaultType = getFileType(name);
						NCFileChooser chooser = new NCFileChooser();

						chooser.setSelectedFile(new File(name));

						if (chooser.showSaveDialog(ThFileContentPanel.this) == JFileChooser.APPROVE_OPTION) {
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
								MessageDialog.showErrorDlg(ThFileContentPanel.this, NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000000"), ex.getMessage());
							} finally {
								try {
									if (fos != null) {
										fos.close();
									}
								} catch (Exception e) {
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
					getPatchInfoTable().setRowSelectionInterval(rowindex,rowindex );
					int row = rowindex;
					if (row == -1) {
						return;
					}
					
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
								MessageDialog.showHintDlg(ThFileContentPanel.this, "提示", "传发票系统成功!");
							} catch (Exception ex) {
								Logger.error(ex.getMessage(), ex);
								MessageDialog.showErrorDlg(ThFileContentPanel.this, NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000000"), ex.getMessage());
							} finally {
								try {
									if (fos != null) {
										fos.close();
									}
								} catch (Exception e) {
								} 
							}

						

					}

				}
			});

			// Selects this row first, so it is the table's selected row while the attribute dialog
			// is open.
			btneidt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					getPatchInfoTable().setRowSelectionInterval(rowindex,rowindex );
					ThFilePatchAttrDialog dialog = new ThFilePatchAttrDialog(ThFileContentPanel.this);
					dialog.showModal();
				}

			});

			// After confirmation the row's file is deleted on the server first. Only then are the
			// table row and both cache lists updated, so a BusinessException, whose message is
			// shown, leaves everything on screen unchanged. The parent-path cache entry must
			// exist, or its remove call throws.
			btndelete.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					getPatchInfoTable().setRowSelectionInterval(rowindex,rowindex );
					if (MessageDialog.showOkCancelDlg(ThFileContentPanel.this, NCLangRes.getInstance().getStrByID("sftemp","FileContentPanel-0011"), 
							NCLangRes.getInstance().getStrByID("sftemp","FileContentPanel-0012")) == MessageDialog.ID_OK) {

						// The row was selected just above, so getSelectedRow returns rowindex
						// unless the dialog changed the selection.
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
							MessageDialog.showErrorDlg(ThFileContentPanel.this, NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000000"), ex.getMessage());
						}

					}
				}
			});

			// Selects the row first, so the move dialog opens with this row as the table's
			// selected row.
			btnmove.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					getPatchInfoTable().setRowSelectionInterval(rowindex,rowindex );
					ThFileMoveDialog fdlg = new ThFileMoveDialog(ThFileContentPanel.this);
					fdlg.showModal();

				}
			});
		}
	}

	/**
	 * Returns a new component on each paint: a BtnPanel for column 5 and a link built from the
	 * cell value for column 1. Other columns get null, since this renderer is installed only on
	 * those two columns. The link's listener never fires here, because painted renderer components
	 * do not receive events.
	 */
	@SuppressWarnings("unused")
	private class BtnTableCellRender implements TableCellRenderer {

		public BtnTableCellRender() {
			
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			if (column == colnumbtnpane) {
				BtnPanel bp = new BtnPanel(row);
				bp.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				bp.setOpaque(true);

				if (isSelected) {
					bp.setBackground(table.getSelectionBackground());
				}
				return bp;
			} else if(column ==colnumbtnbrow){
				String strbtn = value ==null?"":value.toString();
				HyperButton btn1 = new HyperButton(strbtn, strbtn);
				if (isSelected) {
					btn1.setOpaque(true);
					btn1.setBackground(table.getSelectionBackground());
				}
				btn1.addActionListener(new ActionListener() {
					
					public void actionPerformed(ActionEvent e) {
						JOptionPane.showMessageDialog(null, NCLangRes.getInstance().getStrByID("sftemp","FileContentPanel-0013"));
					}
				});
			
				return btn1;
			}
			return null;

		}
	}

	/**
	 * The editor returns live components, so the clicks that the renderer only paints are handled
	 * here. Selecting the row first lets the listeners read it back through getSelectedRow.
	 */
	private class BtnTableCellEditor extends DefaultCellEditor {

		private static final long serialVersionUID = 103249569489177021L;

		public BtnTableCellEditor(JCheckBox checkBox) {
			super(checkBox);

		}

		JLabel label = new JLabel();

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			
			table.setRowSelectionInterval(row, row);			
			if (column == colnumbtnpane) {
				return new BtnPanel(row);
			}else if(column==colnumbtnbrow ){
				String strbtn = value ==null?"":value.toString();
				HyperButton btn1 = new HyperButton(strbtn, strbtn);
				btn1.addActionListener(new ActionListener() {					
					public void actionPerformed(ActionEvent e) {
						// Records the view on the server, then raises the local view count by one.
						// The count stops at Integer.MAX_VALUE instead of wrapping to a negative
						// value. A URL file whose host is not in getHostNameIP's list is opened
						// only after an OK/Cancel prompt; a local host opens directly. Any other
						// file type is shown through FileManageServletClient. Every exception ends
						// in the same error dialog.
						int row  = getPatchInfoTable().getSelectedRow();
						NCFileVO file = (NCFileVO) getfiletablemodel().getVO(row);
						String dsName = WorkbenchEnvironment.getInstance().getLoginBusiCenter().getDataSourceName();
						try {	
							IFileSystemService ser = NCLocator.getInstance().lookup(
									IFileSystemService.class);
						
							ser.updateBrowseTimes(file.getFullPath());
							int size = 0;
							if(file.getScantimes()==Integer.MAX_VALUE){
								size = file.getScantimes() ;
							}else{
								size = file.getScantimes() +1;
							}
							file.setScantimes(size);
							
							if (file.getFiletype() != null && file.getFiletype().equalsIgnoreCase(FileTypeConst.URL)) {
								URL url = new URL(file.getPk_doc());
								List<String> list = getHostNameIP();
									if (!IsStrInListIgnoreCase(url.getHost(), list)) {
										if(MessageDialog.showOkCancelDlg(ThFileContentPanel.this, 
												NCLangRes.getInstance().getStrByID("sftemp","FileContentPanel-0018"), NCLangRes.getInstance().getStrByID("sftemp","FileContentPanel-0017"))== MessageDialog.ID_OK){
											ClientToolKit.showDocument(new URL(file.getPk_doc()), "_blank");	
										}
									}else{
										ClientToolKit.showDocument(new URL(file.getPk_doc()), "_blank");
									}
													
							} else {
								FileManageServletClient.showFileInWeb(dsName, file.getFullPath(), file.getTime());
							}
						} catch (Exception e1) {
							MessageDialog.showErrorDlg(ThFileContentPanel.this, NCLangRes.getInstance().getStrByID("sftemp","PasteAttachAction-0001"), NCLangRes.getInstance().getStrByID("sftemp","FileContentPanel-0014"));
							Logger.error(e1);
						}
					
					}
				});
				return btn1;
			}
		
			// Columns without buttons get a plain label showing the value, or an empty text for
			// null.
			label.setText((value == null) ? "" : value.toString());
			return label;

		}

		public void addCellEditorListener(CellEditorListener l) {
			super.addCellEditorListener(l);
		}

		public void cancelCellEditing() {
			super.cancelCellEditing();
		}

		/**
		 * Always returns an empty string, whatever was clicked, as the value the table receives
		 * when editing stops.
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
	 * Joins the folder path and the file name with exactly one slash; folder "a/b" and "x.txt"
	 * give "a/b/x.txt". This is compared, ignoring case, with the full paths cached for that
	 * folder. On a match it shows the error itself and returns true; a folder with no cache entry
	 * always gives false.
	 */
	public boolean CheckTheSameFileName(NCFileNode node, String filename) {
		
		String nodepath = node.getFullPath();
		String combinepath = nodepath;
		if (!nodepath.endsWith("/")) {
			combinepath = combinepath + "/";
		}
	
		Collection<NCFileVO> cltvo = getTreenodefilecacheMap().get(nodepath);
		if(cltvo!=null){
		for(NCFileVO filevo : cltvo){
			if (filevo.getFullPath().equalsIgnoreCase(combinepath + filename)) {
				MessageDialog.showErrorDlg(this, NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000000"), 
						NCLangRes.getInstance().getStrByID("sftemp","FileContentPanel-0015", null,new String[]{filename}));
				return true;
			}
		}
		}
		return false;
	}
	
	/**
	 * Compares the trimmed name, ignoring case, with each child's trimmed toString, so "Docs "
	 * clashes with "docs". It shows the error dialog itself before returning true.
	 */
	public boolean CheckTheSameFolderName(TreeNode node, String foldername) {

		for (int noden = 0; noden < node.getChildCount(); noden++) {
			TreeNode subnode = node.getChildAt(noden);
			if (foldername.trim().equalsIgnoreCase(subnode.toString().trim())) {
				MessageDialog.showErrorDlg(this, NCLangRes.getInstance().getStrByID("pc", "FileManageUI-000000"),  NCLangRes.getInstance().getStrByID("sfbase", "FileManageUI-000000",null,new String[]{foldername}));

				return true;
			}
		}

		return false;
	}	
	/**
	 * Walks up the parents until rootNode, inserting each node at the front, and then puts
	 * rootNode first. For root R, child A and grandchild B it gives [R, A, B]; for rootNode itself
	 * it gives [R]. A node outside the tree still gets rootNode prepended.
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
	 * Skips element 0, the root, and joins the rest with "/". [R, A, B] becomes "A/B", and a path
	 * holding only the root gives an empty string.
	 */
	private String convertTreePathToString(TreeNode[] nodes) {
		StringBuilder sb = new StringBuilder();
		int count = nodes == null ? 0 : nodes.length;
		for (int i = 1; i < count; i++) {
			if (sb.length() > 0) {
				sb.append("/");
			}
			sb.append(nodes[i]);
		}
		return sb.toString();
	}
	
	
	/**
	 * Builds a file value from a node that describes a newly added file and passes it on to
	 * refreshUI. The parent path gets one trailing slash before the node's full path is appended.
	 * For example, parent "dir1/docs" and node path "x.pdf" give "dir1/docs/x.pdf". The file type
	 * is taken from the node's path.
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
	 * The folder entry and the "root" list are both replaced with new lists holding the old
	 * entries plus the new file, and the file is also put into the folder node's file map. In list
	 * mode the table is reloaded directly; other modes rebuild through refreshUIbyClickTree, which
	 * uses the current tree selection. The status bar is refreshed in both cases.
	 */
	protected void refreshUI(NCFileNode parentfoldernode, NCFileVO newfilevo) {
		
		ArrayList<NCFileVO> arr = new ArrayList<NCFileVO>();
		if(getTreenodefilecacheMap().get(parentfoldernode.getFullPath())!=null){
			arr.addAll(getTreenodefilecacheMap().get(parentfoldernode.getFullPath()));
		}
		arr.add(newfilevo);
		parentfoldernode.getFilemap().put(newfilevo.getFullPath(), newfilevo);
		getTreenodefilecacheMap().put(parentfoldernode.getFullPath(),arr);
		
		ArrayList<NCFileVO> arrroot = new ArrayList<NCFileVO>();
		if(getTreenodefilecacheMap().get("root")!=null){
			arrroot.addAll(getTreenodefilecacheMap().get("root"));
		}
		arrroot.add(newfilevo);
		getTreenodefilecacheMap().put("root",arrroot);	
		
		
		// The root folder's view lists every file in the tree, so the table gets the combined
		// "root" list instead of the root folder's own files.
		if(parentfoldernode.getFullPath().equalsIgnoreCase(rootDirStr)){
			arr = (ArrayList<NCFileVO>) getTreenodefilecacheMap().get("root");
		}
		
        if (this.PAGE_STATE == BROWSELISTTABLE_STATE) {
			this.getfiletablemodel().clearTable();
			this.getfiletablemodel().addVO(arr.toArray(new NCFileVO[0]));
		} else {
			refreshUIbyClickTree();
		}
			refreshStatuBar();
	}	
	
	  /**
      * The <code>BottomBorder</code> class draws a single gray line along
      * the bottom edge of a component.
      */
     private class BottomBorder extends AbstractBorder {
		private static final long serialVersionUID = 1L;

		/** Protected members. */
         protected int left;
         protected int right;
         protected int top;
         protected int bottom;
       
     
         /**
          * Construct a <code>BottomBorder</code> with the specified number
          * pixels for the insets.
          */
         public BottomBorder(int top, int left, int bottom, int right) {
             
             this.top = top;
             this.right = right;
             this.bottom = bottom;
             this.left = left;
         }
      
         /**
          * Paint the border for the specified component.
          */
         public void paintBorder(Component c, Graphics g,
                                 int x, int y,
                                 int width, int height) {
              
             // The old color is saved and put back afterwards, so painting the line does not
             // change the color of later painting.
             Color oldColor = g.getColor();
             g.setColor(Color.gray);

             // Draw the bottom line
             g.drawLine(x, y+height-1, x+width, y+height-1);

             g.setColor(oldColor);
         }
     
         /**
          * Returns a new Insets object with this border's insets.
          */
         public Insets getBorderInsets(Component c) {
             return getBorderInsets();
         }
     
         /**
          * Reinitialize the insets parameter with this
          * Border's current Insets.
          */
         public Insets getBorderInsets(Component c, Insets insets) {
             insets.left = left;
             insets.top = top;
             insets.right = right;
             insets.bottom = bottom;
             return insets;
         }

         public Insets getBorderInsets() {
             return new Insets(top, left, bottom, right);
         }
      
         /**
          * Returns whether the border is opaque.
          */
         public boolean isBorderOpaque() { return true; }
     }
	/**
	 * Turns all five upload-type actions on or off together: file upload, reference, capture,
	 * paste and URL.
	 */
	public void setUploadFileEnable(boolean validButton) {
		this.uploadenable = validButton;
		this.uploadAction.setEnabled(validButton);
		this.uprefaction.setEnabled(validButton);
		this.gpyaction.setEnabled(validButton);
		this.pasteaction.setEnabled(validButton);
		this.uploadurlaction.setEnabled(validButton);
	}	
	
	/**
	 * Changes both the toolbar action and the popup item, which are separate objects.
	 */
	public void setCreateNewFolderEnable(boolean validButton) {
		this.getNewfolderaction().setEnabled(validButton);
		this.getNewfolderPopAction().setEnabled(validButton);
	}
	
	
	/**
	 * Besides the two folder actions, the flag also controls the delete buttons on file rows from
	 * the next repaint. A later tree selection keeps the folder actions to this flag.
	 */
	public void setDeleteNodeEnable(boolean validButton) {
		this.getDelfolderaction().setEnabled(validButton);
		this.getDelfolderPopAction().setEnabled(validButton);
		deleteenable = validButton;
	}	
	
	/**
	 * Only stores the flag; BtnPanel applies it when it next builds a row.
	 */
	public void setDownloadFileEnable(boolean validButton) {
		downloadenable = validButton;
	}	
	
	private boolean showenable = true;
	public void setShowFileEnable(boolean validButton) {
		showenable = validButton;
	}	
	/**
	 * Also changes the tree's editable flag, which stops in-place editing from both the toolbar
	 * and the popup menu. A later tree selection keeps the rename actions to this flag.
	 */
	public void setRenameNodeEnable(boolean validButton) {
		this.renameenable = validButton;
		this.getRenamefolderaction().setEnabled(validButton);
		this.getRenamefolderPopAction().setEnabled(validButton);
		this.getPatchTree().setEditable(validButton);
	}
	
	public void setBilltypeComBoxEnable(boolean validButton) {
		this.getComboxbilltype().setVisible(validButton);
	}

	/**
	 * Replaces all items with one ItemObj per map entry, key first and value second, in the map's
	 * iteration order.
	 */
	public void setBilltypeComBoxData(Map<String,String> map){
		getComboxbilltype().removeAllItems();
		for (String disname : map.keySet()) {
			ItemObj item = new ItemObj(disname, map.get(disname));
			getComboxbilltype().addItem(item);
		}
		
	}
	
	 /**
	  * Lists names that count as this machine: the two loopback literals, then the local host name
	  * and all of its resolved addresses. If the host name cannot be found, the list holds only
	  * the two literals.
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
		    list.add("127.0.0.1");
		    list.add("localhost");
		    if(hostname!=null){
		    	list.add(hostname);
		    	String[]  arrip = getAllLocalHostIP(hostname);
		    	if(arrip!=null){
		    	   list.addAll(Arrays.asList(arrip));
		    	}
		    }
		    return list;
		  }
	 /**
	  * Returns every address that the given name resolves to, as text. An empty name gives null,
	  * and any resolution error also gives null, which getHostNameIP checks before adding the
	  * result.
	  */
	 public String[] getAllLocalHostIP(String hostName)
	 {
	  String[] ret = null;
	  try
	  {
	   if(hostName.length()>0)
	   {
	    InetAddress[] addrs = InetAddress.getAllByName(hostName);
	    if(addrs.length>0)
	    {
	     ret = new String[addrs.length];
	     for(int i=0;i<addrs.length;i++)
	     {
	      ret[i]=addrs[i].getHostAddress();
	     }
	    }
	   }
	  }
	  catch(Exception ex)
	  {
	   ret = null;
	  }
	  return ret;
	 }
	 
	   /**
	    * Returns true on the first entry equal to the text while ignoring case, so "LOCALHOST"
	    * matches "localhost". A null text or a null list gives false.
	    */
	   public boolean IsStrInListIgnoreCase(String text, List<String> list) {
		    boolean flag = false;
		    if((text==null)||(list==null)){
		    	return flag;
		    }
		    for (String item:list ) {
		      if (item.equalsIgnoreCase(text)) {
		        flag = true;
		        break;
		      }
		    }
		    return flag;
		  }
}
