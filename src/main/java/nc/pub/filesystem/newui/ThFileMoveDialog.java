/*
 * A Swing dialog that moves the file selected in a ThFileContentPanel table into another folder of
 * that panel's tree. The combo box lists every non-root tree node. On OK, the chosen folder path
 * plus the file name becomes the new full path, and the file system service is asked to apply it.
 * On success, the panel's per-folder cache map is updated and the table is refilled from the cache
 * entry of the tree's selected node. The dialog reads and changes the panel's table selection,
 * tree model, tree selection and cache map.
 */
package nc.pub.filesystem.newui;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.bs.pub.filesystem.IFileSystemService;
import nc.pub.billcode.ui.ButtonPanel;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.MessageDialog;
import nc.ui.pub.beans.UIDialog;
import nc.vo.pub.BusinessException;
import nc.vo.pub.filesystem.NCFileNode;
import nc.vo.pub.filesystem.NCFileVO;

public class ThFileMoveDialog extends UIDialog {
	private static final long serialVersionUID = 3151163400123581252L;
	ThFileContentPanel fielcontentpanel;
	private JPanel mainpanel;
	
	private JPanel bottombtnPane;

	private JLabel lblmovefile;
	private JComboBox Comboxfile; 
	private ButtonPanel btnpanel;

	/**
	 * When no table row is selected, the constructor returns before initUI and setTitle, so the
	 * dialog has no content and no title.
	 */
	public ThFileMoveDialog(ThFileContentPanel para) {
		super();
		this.fielcontentpanel = para;
		int row = fielcontentpanel.getPatchInfoTable().getSelectedRow();
		if (row == -1)
			return;
		initUI();
		setTitle(NCLangRes.getInstance().getStrByID("sftemp",
				"FileMoveDialog-0000"));
	}

	public JPanel getMainpanel() {
		if (mainpanel == null) {
			mainpanel = new JPanel();
			SpringLayout layout=new SpringLayout();
			// The getters run before the constraints are set because putConstraint reads the
			// fields lblmovefile, Comboxfile and bottombtnPane directly, and those stay null until
			// their getters create them.
			mainpanel.add(getLblmovefile());
			mainpanel.add(getComboxfolder());
			mainpanel.add(getBottombtnPane());
			mainpanel.setLayout(layout);
			
			// Label and combo both sit 35 px below the top. The combo starts 10 px right of the
			// label and stretches to 35 px before the right edge. The button strip is pinned to
			// the bottom and both sides.
			layout.putConstraint(SpringLayout.NORTH, lblmovefile, 35, SpringLayout.NORTH, mainpanel);
			layout.putConstraint(SpringLayout.WEST, lblmovefile, 35, SpringLayout.WEST, mainpanel);
			layout.putConstraint(SpringLayout.WEST, Comboxfile, 10, SpringLayout.EAST,lblmovefile);
			layout.putConstraint(SpringLayout.EAST, Comboxfile, -35, SpringLayout.EAST,mainpanel);
			layout.putConstraint(SpringLayout.NORTH, Comboxfile, 35, SpringLayout.NORTH, mainpanel);
			
			layout.putConstraint(SpringLayout.WEST, bottombtnPane, 0, SpringLayout.WEST, mainpanel);
			layout.putConstraint(SpringLayout.EAST, bottombtnPane, 0, SpringLayout.EAST, mainpanel);
			layout.putConstraint(SpringLayout.SOUTH, bottombtnPane, 0, SpringLayout.SOUTH, mainpanel);
		}
		return mainpanel;
	}
	
	public JPanel getBottombtnPane() {
		if (bottombtnPane == null) {
			bottombtnPane = new JPanel();
			FlowLayout fl = new FlowLayout();
			fl.setAlignment(FlowLayout.RIGHT);
			bottombtnPane.setLayout(fl);
			bottombtnPane.add(getBtnpanel());
			bottombtnPane.setBackground(FileColorConst.BOTTOMCOLOR);
			bottombtnPane.setBorder(new MyBorder(0, 0, 0, 0));
		}
		return bottombtnPane;
	}

	private void initUI() {
		// This fixed 290x145 size is all the room the single combo row and the button strip get.
		this.setSize(290, 145);
		this.getContentPane().add(getMainpanel());
		

	}

	public JLabel getLblmovefile() {
		if (lblmovefile == null) {
			lblmovefile = new JLabel(NCLangRes.getInstance().getStrByID("sftemp",
					"FileMoveDialog-0001"));
		}
		return lblmovefile;
	}

	/**
	 * The combo is filled only once, so later calls return the same items even if the tree changes
	 * afterwards.
	 */
	public JComboBox getComboxfolder() {
		if (Comboxfile == null) {
			Comboxfile = new JComboBox();
			// 遍历所有文件夹
			NCFileNode node = (NCFileNode) fielcontentpanel.getTreemodel()
					.getRoot();
			// When rootpath is non-empty, that prefix is cut from each node path for display. For
			// example, root "/a" and node "/a/b" pass "/b" into the localized template.
			String rootpath = node.getFullPath();
			Enumeration<NCFileNode> e = node.breadthFirstEnumeration();
			while (e.hasMoreElements()) {
				NCFileNode enode = e.nextElement();
				if (!enode.isRoot()) {
					MoveFolder mf = new MoveFolder();
					if (!"".equals(rootpath))
						mf.setDispname(NCLangRes.getInstance().getStrByID(
								"sftemp", "FileBrowseGPYPotoDialog-0010", null,
								new String[] { enode.getFullPath()
										.substring(rootpath.length()) }));
					else
						mf.setDispname(enode.getFullPath());
					// The value always keeps the full node path, so the move target does not
					// depend on the display text.
					mf.setValue(enode.getFullPath());
					Comboxfile.addItem(mf);
				}

			}
		}
		return Comboxfile;
	}



	public ButtonPanel getBtnpanel() {
		if (btnpanel == null) {
			btnpanel = new ButtonPanel();
			btnpanel.setOpaque(false);
			btnpanel.getBtnOK().addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The cache key is "root" when the file's parent equals the panel's root dir
					// string (ignoring case). Otherwise it is the parent path itself.
					String oldtreepath = "";
					String filenewpath;
					String newfullpath = "";

					// 检验当前是否选择了文件
					int row = fielcontentpanel.getPatchInfoTable()
							.getSelectedRow();
					// The selection is read again here because it may have changed since the
					// dialog was built.
					if (row == -1)
						return;
					NCFileVO filevo = (NCFileVO) fielcontentpanel
							.getfiletablemodel().getVO(row);
					// old path
					String oldpath = filevo.getFullPath();
					String filenodepath = filevo.getParentpath();
					if (filevo.getParentpath().equalsIgnoreCase(
							fielcontentpanel.getRootDirStr()))
						oldtreepath = "root";
					else
						oldtreepath = filevo.getParentpath();
					// new path
					if (getComboxfolder().getSelectedItem() == null)
						return;
					filenewpath = ((MoveFolder) getComboxfolder()
							.getSelectedItem()).getValue();
					// This joins the folder and name with exactly one slash. "/docs/" and "/docs"
					// with name "a.txt" both give "/docs/a.txt".
					if (filenewpath.endsWith("/"))// new fullpath
						newfullpath = filenewpath + filevo.getName();
					else
						newfullpath = filenewpath + "/" + filevo.getName();
					// 原路径与新路径相等时提示不允许移动
					if (oldpath.equalsIgnoreCase(newfullpath)) {
						MessageDialog.showErrorDlg(
								ThFileMoveDialog.this,
								NCLangRes.getInstance().getStrByID("sftemp",
										"UploadURLAction-0005"),
								NCLangRes.getInstance().getStrByID("sftemp",
										"FileMoveDialog-0002"));
						// The comparison ignores case, so "/Docs/a.txt" against "/docs/a.txt" is
						// refused. Returning here leaves the dialog open.
						return;
					}
					// set new path 更新文件信息
					filevo.setPath(newfullpath);
					// 更新到数据库表
					NCFileNode node = (NCFileNode) fielcontentpanel
							.getPatchTree().getSelectionPath()
							.getLastPathComponent();
					IFileSystemService service = NCLocator.getInstance().lookup(
							IFileSystemService.class);
					try {
						// The service receives the VO already carrying the new path, plus the old
						// full path. A false result leads to the error branch below.
						boolean b = service.updateFileAttribute(filevo, oldpath);
						if (b) {
							// update table
							fielcontentpanel
									.getTreenodefilecacheMap()
									.get(filenodepath).remove(filevo); // 去除旧路径
							// The target folder's entry is replaced by a new list (its old
							// contents plus filevo) rather than changed in place. filenodepath was
							// read before setPath, so the removal above used the key as it was
							// then.
							ArrayList<NCFileVO> arr = new ArrayList<NCFileVO>();
							arr.addAll(fielcontentpanel
									.getTreenodefilecacheMap().get(
											filevo.getParentpath()));
							arr.add(filevo); // 加入新路径
							fielcontentpanel.getTreenodefilecacheMap().put(
									filevo.getParentpath(), arr);
							// 表格获取到所有选中节点的文件信息，然后进行刷新
							NCFileVO[] arrtablevo = fielcontentpanel
									.getTreenodefilecacheMap().get(oldtreepath)
									.toArray(new NCFileVO[0]);
							// The table is cleared and refilled from the cache entry of the tree's
							// selected node. The root node uses the "root" key, following the same
							// rule used for oldtreepath.
							fielcontentpanel.getfiletablemodel().clearTable();
							if (node.getFullPath().equals(
									fielcontentpanel.rootDirStr))

								fielcontentpanel
										.getfiletablemodel()
										.addVO(fielcontentpanel
												.getTreenodefilecacheMap()
												.get("root")
												.toArray(new NCFileVO[0]));
							else
								fielcontentpanel
										.getfiletablemodel()
										.addVO(fielcontentpanel
												.getTreenodefilecacheMap()
												.get(node.getFullPath())
												.toArray(new NCFileVO[0]));

							// 刷新状态栏
							fielcontentpanel.refreshStatuBar();
						} else {
							filevo.setPath(oldpath);
							MessageDialog.showErrorDlg(
									ThFileMoveDialog.this,
									NCLangRes.getInstance().getStrByID("sftemp",
											"UploadURLAction-0005"),
									NCLangRes.getInstance().getStrByID("sftemp",
											"FileMoveDialog-0003"));
						}
						// The dialog closes with OK both after a successful move and after the
						// failure message.
						closeOK();
					} catch (BusinessException e1) {
						// On BusinessException the file keeps its old path, the error is logged and
						// shown, and the dialog stays open.
						Logger.error(e1);
						filevo.setPath(oldpath);
						MessageDialog.showErrorDlg(ThFileMoveDialog.this,
								NCLangRes.getInstance().getStrByID("sftemp",
										"UploadURLAction-0005"), e1.getMessage());
					}
				}
			});
			btnpanel.getBtnCancel().addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					closeCancel();
				}
			});
		}
		return btnpanel;
	}

	/**
	 * The combo item type: toString returns dispname, so JComboBox shows the display text, while
	 * value holds the full folder path used for the move.
	 */
	private class MoveFolder {
		private String value;
		private String dispname;

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getDispname() {
			return dispname;
		}

		public void setDispname(String dispname) {
			this.dispname = dispname;
		}

		public String toString() {
			return dispname;
		}
	}

}
