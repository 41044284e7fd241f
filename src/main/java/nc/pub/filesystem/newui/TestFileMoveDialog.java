/*
 * Dialog that moves the file selected in the content panel's table into another folder of the
 * tree. The combo box lists every non-root tree node. The OK listener builds the target path from
 * the chosen folder and the file name and asks IFileSystemService to update the file. On success
 * it moves the VO between the per-folder lists in the panel's tree-node cache and refills the
 * table from the entry of the selected tree node. Widgets are created lazily by their getters and
 * assembled once by initUI from the constructor.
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

public class TestFileMoveDialog extends UIDialog {

	private static final long serialVersionUID = 3151163400123581252L;
	/**
	 * The owning panel, which supplies the selected row, the tree model, the tree selection and
	 * the file cache.
	 */
	TestFileContentPanel fielcontentpanel = null;
	private JPanel mainpanel;			//带有两列的合并面板
	private JPanel bottombtnPane;
	private JLabel lblmovefile;
	private JComboBox Comboxfile;
	private ButtonPanel btnpanel;

	//render 用于下拉菜单 设置界面显示的文字和存入的值。目的不再是存入一个字符串，而是存入一个对象
		@SuppressWarnings("unused")
		 private class MoveFolder{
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
			
			public String toString()
			{
				return dispname;
			}
			
		 }
	
	public TestFileMoveDialog(TestFileContentPanel para){
		this.fielcontentpanel = para;
		// With no row selected, the constructor returns before initUI, leaving the dialog without
		// content or title.
		int row = fielcontentpanel.getPatchInfoTable().getSelectedRow();
		if(row==-1) return;
		initUI();
		this.setTitle(NCLangRes.getInstance().getStrByID("sftemp", "FileMoveDialog-0000"));//文件移动
	}
	//使用SpringLayout布置标签、下拉框和底部按钮面板
	public JPanel getMainpanel(){
		if(mainpanel == null){
			mainpanel = new JPanel();
			SpringLayout layout = new  SpringLayout();
			mainpanel.add(getLblmovefile());
			mainpanel.add(getComboxfolder());
			mainpanel.add(getBottombtnPane());
			mainpanel.setLayout(layout);
			
			// The label sits 35 from the top and left. The combo sits 10 right of the label, 35 in
			// from the right edge, on the same top line. The button strip spans the full width at
			// the bottom.
			layout.putConstraint( SpringLayout.NORTH,getLblmovefile(),35,  SpringLayout.NORTH, mainpanel );
			layout.putConstraint( SpringLayout.WEST, getLblmovefile(),35,  SpringLayout.WEST, mainpanel );
			
			layout.putConstraint( SpringLayout.WEST,getComboxfolder(),10,  SpringLayout.EAST, getLblmovefile() );
			layout.putConstraint( SpringLayout.EAST,getComboxfolder(),-35,  SpringLayout.EAST, mainpanel );
			layout.putConstraint( SpringLayout.NORTH, getComboxfolder(),35,  SpringLayout.NORTH, mainpanel );
			
			layout.putConstraint( SpringLayout.WEST, getBottombtnPane(),0,  SpringLayout.WEST, mainpanel );
			layout.putConstraint( SpringLayout.EAST, getBottombtnPane(),0,  SpringLayout.EAST, mainpanel );
			layout.putConstraint( SpringLayout.SOUTH, getBottombtnPane(),0,  SpringLayout.SOUTH, mainpanel );
		}
		
		return mainpanel;
	}
	
	public JPanel getBottombtnPane(){
		if(bottombtnPane == null){
			bottombtnPane = new JPanel();
			FlowLayout fl = new FlowLayout();
			fl.setAlignment(FlowLayout.RIGHT);
			bottombtnPane.setLayout(fl);//流布局让元素超过面板之后，右对齐
			bottombtnPane.add(getBtnpanel());
			bottombtnPane.setBackground(FileColorConst.BOTTOMCOLOR);
			MyBorder border = new MyBorder(0,0,0,0);
			bottombtnPane.setBorder( border ) ;
		}
		return bottombtnPane;
	}
	private void initUI(){
		this.setSize(290,145);
		this.getContentPane().add(getMainpanel());
	}
	public JLabel getLblmovefile() {
		if (lblmovefile == null) {
			lblmovefile = new JLabel(NCLangRes.getInstance().getStrByID("sftemp", "FileMoveDialog-0001"));//目标文件夹：
		}

		return lblmovefile;

	}
	
	public JComboBox getComboxfolder(){
		if(Comboxfile == null){
			Comboxfile = new JComboBox();
			NCFileNode node = ((NCFileNode) fielcontentpanel.getTreemodel().getRoot());
			String rootpath = node.getFullPath();
			// Breadth-first order lists shallower folders before deeper ones, and the root node
			// itself is skipped.
			Enumeration<NCFileNode> e = node.breadthFirstEnumeration();   
			while (e.hasMoreElements()) {   
					NCFileNode enode = e.nextElement();
					if(!enode.isRoot()){
						MoveFolder mf = new MoveFolder();
						// With a non-empty root path, the shown text is built from the path with
						// the root prefix cut off. For example, root "/p" and node "/p/a/b" pass
						// "/a/b" to the localized string. With an empty root, the full path is
						// shown.
						if(!"".equals(rootpath))
							mf.dispname = NCLangRes.getInstance().getStrByID("sftemp","FileBrowseGPYPotoDialog-0010",null,new String[]{enode.getFullPath().substring(rootpath.length())});
						else
							mf.dispname = enode.getFullPath();
						mf.value = enode.getFullPath();
						Comboxfile.addItem(mf);
					}
			}   
		}
		return Comboxfile;
	}
	public ButtonPanel getBtnpanel(){
		if(btnpanel == null){
			btnpanel = new ButtonPanel ();
			btnpanel.setOpaque(false);
			btnpanel.getBtnOK().addActionListener(new  ActionListener(){

				@Override
				public void actionPerformed(ActionEvent e) {
					// The selection is read again at click time rather than kept from
					// construction.
					int row = fielcontentpanel.getPatchInfoTable().getSelectedRow();
					if(row==-1) return;
					NCFileVO filevo = (NCFileVO) fielcontentpanel.getfiletablemodel().getVO(row);   
					String oldpath = filevo.getFullPath();
					String filenodepath = filevo.getParentpath();
					String oldtreepath = "";
					// Cache key of the source folder: "root" when the file sits directly in the
					// root directory, otherwise its parent path.
					if(filevo.getParentpath().equalsIgnoreCase(fielcontentpanel.getRootDirStr()))
						oldtreepath = "root";
					else
						oldtreepath = filevo.getParentpath();
						
					//判断目标路径是否与原路径相同。
					String newfullpath = "";
					if(getComboxfolder().getSelectedItem()==null) return;
					String filenewpath  = ((MoveFolder)getComboxfolder().getSelectedItem()).getValue();
					
					// Avoids a double slash: "/a/b" and "/a/b/" with name "x.png" both give
					// "/a/b/x.png".
					if(filenewpath.endsWith("/"))
						newfullpath = filenewpath+filevo.getName();
					else
						newfullpath = filenewpath+"/"+filevo.getName();
					// The compare ignores case. Choosing the file's own folder shows an error and
					// keeps the dialog open.
					if(oldpath.equalsIgnoreCase(newfullpath)){
						MessageDialog.showErrorDlg(TestFileMoveDialog.this, NCLangRes.getInstance().getStrByID("sftemp", "UploadURLAction-0005"), NCLangRes.getInstance().getStrByID("sftemp", "FileMoveDialog-0002"));
						return;//目标文件夹和源文件夹相同。
					}
					// The VO carries the new path into updateFileAttribute, which receives the old
					// path as a separate argument.
					filevo.setPath(newfullpath);
					NCFileNode node = (NCFileNode)fielcontentpanel.getPatchTree().getSelectionPath().getLastPathComponent();
					IFileSystemService service = NCLocator.getInstance().lookup(IFileSystemService.class);
					try {
						boolean b = service.updateFileAttribute(filevo,oldpath);
						if(b){
							// 移动路径结束之后，更新相应模型的节点
							fielcontentpanel.getTreenodefilecacheMap().get(filenodepath).remove(filevo);

							// After the VO is removed from the list keyed by its raw old parent
							// path, a new list is built from the entry under getParentpath() as it
							// reads after setPath, and it replaces that entry.
							ArrayList<NCFileVO> arr = new ArrayList<NCFileVO>();
							arr.addAll(fielcontentpanel.getTreenodefilecacheMap().get(filevo.getParentpath()));
							arr.add(filevo);
							fielcontentpanel.getTreenodefilecacheMap().put(filevo.getParentpath(), arr);
							NCFileVO[] arrtablevo = fielcontentpanel.getTreenodefilecacheMap().get(oldtreepath).toArray(new NCFileVO[0]);
							fielcontentpanel.getfiletablemodel().clearTable();
							// The table is refilled from the cache entry of the tree's selected
							// node, using "root" when that node is the root directory.
							if(node.getFullPath().equals(fielcontentpanel.rootDirStr)){
								fielcontentpanel.getfiletablemodel().addVO(	fielcontentpanel.getTreenodefilecacheMap().get("root").toArray(new NCFileVO[0]) );
							}else{
								fielcontentpanel.getfiletablemodel().addVO(	fielcontentpanel.getTreenodefilecacheMap().get(node.getFullPath()).toArray(new NCFileVO[0]) );
							}
							fielcontentpanel.refreshStatuBar();
						}else{
							filevo.setPath(oldpath);
							MessageDialog.showErrorDlg(TestFileMoveDialog.this, NCLangRes.getInstance().getStrByID("sftemp", "UploadURLAction-0005"), NCLangRes.getInstance().getStrByID("sftemp", "FileMoveDialog-0003"));//文件移动失败
						}
						// closeOK runs both after a successful move and after the failure message;
						// only a BusinessException leaves the dialog open, after it is logged and
						// shown and the file has its old path back.
						closeOK();
					} catch (BusinessException e1) {
						Logger.error(e1);
						filevo.setPath(oldpath);
						MessageDialog.showErrorDlg(TestFileMoveDialog.this, NCLangRes.getInstance().getStrByID("sftemp", "UploadURLAction-0005"), e1.getMessage());
					}
				}
			});
			btnpanel.getBtnCancel().addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {

					closeCancel();
				}
			});
		}
		return btnpanel;
	}
}
