/*
 * Shows the attributes of the file in the row currently selected in the parent panel's table, and
 * lets the user edit only the name and the description. The constructor first builds the form
 * (initUI) and then fills it from that row's NCFileVO (initData). Every widget is created lazily
 * by its getter and cached in its field. On save, a clone holding the new name, description,
 * modifier and time goes to IFileSystemService, together with the old full path. On success the
 * row's VO is updated in place and the table is reloaded from the parent's cache list for the
 * selected tree node.
 */
package nc.pub.filesystem.newui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import nc.bs.framework.common.InvocationInfoProxy;
import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.bs.pub.filesystem.IFileSystemService;
import nc.pubitf.rbac.IUserPubService;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.MessageDialog;
import nc.ui.pub.beans.UIButton;
import nc.ui.pub.beans.UIDialog;
import nc.ui.pub.beans.UIPanel;
import nc.vo.ml.MultiLangUtil;
import nc.vo.pub.BusinessException;
import nc.vo.pub.filesystem.FileTypeConst;
import nc.vo.pub.filesystem.NCFileNode;
import nc.vo.pub.filesystem.NCFileVO;
import nc.vo.sm.UserVO;

import net.miginfocom.swing.MigLayout;

public class ThFilePatchAttrDialog extends UIDialog {
	private static final long serialVersionUID = 7993565512938510101L;

	/**
	 * Supplies the tree selection, the selected table row, the table model and the per-node file
	 * cache. It is null with the no-arg constructor, and then initData fills nothing.
	 */
	private ThFileContentPanel parentpane;
	private JLabel lblfilename;
	private JTextField txtfilename;
	private JLabel lblfilesize;
	private JTextField txtfilesize;
	private JLabel lblfiletype;
	private JTextField txtfiletype;
	private JLabel lblfilescantimes;
	private JTextField txtfilescantimes;
	private JLabel lblfilecreator;
	private JTextField textfilecreator;
	private JLabel lblcreatetime;
	private JTextField txtcreatetime;
	private JLabel lblfilemodifier;
	private JTextField txtfilemodifier;
	private JLabel lblfilemodifytime;
	private JTextField txtfilemodifytime;
	private JLabel lblfiledesc;
	private JTextArea txtareafiledesc;
	private JLabel lblinfo;
	private JPanel btnpanel;
	private JScrollPane jscpanedesc;
	private JPanel mainpane;
	private JPanel bottombtnPane;
	private JPanel borderpanel;
	
	public JLabel getLblinfo() {
		if(lblinfo==null){
			lblinfo=new JLabel(NCLangRes.getInstance().getStrByID("sftemp", "FilePatchAttrDialog-0011"));
			lblinfo.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblinfo;
	}
	/**
	 * Builds the save and cancel buttons once. Save validates the input, derives the new path,
	 * calls the service and ends with closeOK unless the service throws.
	 */
	public JPanel getBtnpanel() {
		if(btnpanel==null){
			btnpanel=new JPanel();
			btnpanel.setOpaque(false);
			UIButton btnsave = new UIButton(NCLangRes.getInstance().getStrByID("sftemp", "UploadURLAction-0003"));
			UIButton btncancel = new UIButton(NCLangRes.getInstance().getStrByID("sftemp", "UploadURLAction-0004"));
			btnsave.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					
					// A failed check leaves the dialog open so the user can correct the input.
					if(!checkValidate()){
						return;
					}
					// The tree selection decides which cache list is reloaded afterwards: the root
					// directory maps to the key "root", and any other node maps to the old VO's
					// parent path.
					NCFileNode selectednode = (NCFileNode)parentpane.getPatchTree().getSelectionPath().getLastPathComponent();
					String selectedtreepath=selectednode.getFullPath();
					String sepath="";
					// The row is read again at save time, just as initData read it, so it relies
					// on the table selection not having changed while the dialog was open.
					int row = parentpane.getPatchInfoTable().getSelectedRow();
					NCFileVO oldvo=(NCFileVO)parentpane.getfiletablemodel().getVO(row);
					// Only the clone carries the new values before the call, so oldvo still holds
					// the old full path that the service gets as its second argument.
					NCFileVO newvo=oldvo.clone();
					newvo.setFiledesc(getTxtareafiledesc().getText());
					if(selectedtreepath.equals(parentpane.getRootDirStr())){
						sepath="root";
					}else{
						sepath=oldvo.getParentpath();
					}
					String path="";
					// If the typed name has a dot and its extension matches the type field
					// (ignoring case), or the type is URL or empty, the name is used as is;
					// otherwise the type is appended. Example: "report" with type "pdf" gives
					// parent+"/report.pdf". "a.PDF" with "pdf" gives parent+"/a.PDF". "v1.2" with
					// "pdf" gives "v1.2.pdf", because "2" does not match.
					int point= getTxtfilename().getText().lastIndexOf(".");
					if((point!=-1&&getTxtfiletype().getText().equalsIgnoreCase(getFileType(getTxtfilename().getText())))
							||getTxtfiletype().getText().equals(FileTypeConst.URL)||getTxtfiletype().getText().isEmpty()){
						path=oldvo.getParentpath()+"/"+getTxtfilename().getText();
					}else{
						path=oldvo.getParentpath()+"/"+getTxtfilename().getText()+"."+getTxtfiletype().getText();
					}
					newvo.setPath(path);
					// The modifier is the user id of the current invocation, and the time is
					// stored as epoch milliseconds.
					newvo.setModifier(InvocationInfoProxy.getInstance().getUserId());
					Date date=new Date();
					newvo.setModifytime(date.getTime());
					
					IFileSystemService service = NCLocator.getInstance().lookup(IFileSystemService.class);
					try {
						boolean b=service.updateFileAttribute(newvo,oldvo.getFullPath());
						// On success the VO in the table row is updated in place to the same
						// values. The table is then cleared and refilled from the cache list for
						// sepath.
						if(b){
							oldvo.setFiledesc(getTxtareafiledesc().getText());
							oldvo.setPath(path);
							oldvo.setModifier(newvo.getModifier());
							oldvo.setModifytime(newvo.getModifytime());
							
							parentpane.getfiletablemodel().clearTable();
							parentpane.getfiletablemodel().addVO(parentpane.getTreenodefilecacheMap().get(sepath).toArray(new NCFileVO[0]));
							parentpane.getfiletablemodel().refreshTable();
						}else{
							MessageDialog.showErrorDlg(parentpane, NCLangRes.getInstance().getStrByID("sftemp", "PasteAttachAction-0001"), NCLangRes.getInstance().getStrByID("sftemp", "FilePatchAttrDialog-0000"));
						}
					} catch (BusinessException e1) {
						// A BusinessException is shown, and the dialog stays open.
						Logger.error(e1);
						MessageDialog.showErrorDlg(ThFilePatchAttrDialog.this, NCLangRes.getInstance().getStrByID("sftemp", "PasteAttachAction-0001"), e1.getMessage());
						return;
					}
					// Runs after success and after a false result from the service.
					closeOK();
				}
				
				// Requires a non-empty name of at most 30 characters, counted without the
				// extension that initData strips off, and a description of at most 200 characters.
				// The first failure shows its message and returns false.
				private boolean checkValidate() {
					if(getTxtfilename().getText()==null||getTxtfilename().getText().isEmpty()){
						MessageDialog.showErrorDlg(ThFilePatchAttrDialog.this, NCLangRes.getInstance().getStrByID("sftemp", "FilePatchAttrDialog-0012"), NCLangRes.getInstance().getStrByID("sftemp", "FilePatchAttrDialog-0013"));
						return false;
					}
					if(getTxtfilename().getText().length()>30){
						MessageDialog.showErrorDlg(ThFilePatchAttrDialog.this, NCLangRes.getInstance().getStrByID("sftemp", "FilePatchAttrDialog-0012"), NCLangRes.getInstance().getStrByID("sftemp", "FilePatchAttrDialog-0014"));
						return false;
					}
					if(getTxtareafiledesc().getText()!=null&&getTxtareafiledesc().getText().length()>200){
						MessageDialog.showErrorDlg(ThFilePatchAttrDialog.this, NCLangRes.getInstance().getStrByID("sftemp", "FilePatchAttrDialog-0012"), NCLangRes.getInstance().getStrByID("sftemp", "FilePatchAttrDialog-0015"));
						return false;
					}
					return true;
				}
			});
			btncancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					closeCancel();
				}
			});
			btnpanel.add(btnsave);
			btnpanel.add(btncancel);
		}
		return btnpanel;
	}
	public JLabel getLblfiledesc() {
		if(lblfiledesc==null){
			lblfiledesc=new JLabel(NCLangRes.getInstance().getStrByID("sftemp", "FilePatchAttrDialog-0001"));
		}
		return lblfiledesc;
	}
	private JScrollPane getJscpanedesc() {
		if(jscpanedesc==null){
			// The description area lives inside this scroll pane; the layout adds the pane, not
			// the area.
			jscpanedesc=new JScrollPane(getTxtareafiledesc());
		}
		return jscpanedesc;
	}
	public JTextArea getTxtareafiledesc() {
		if(txtareafiledesc==null){
			txtareafiledesc=new JTextArea();
			txtareafiledesc.setAutoscrolls(true);
			txtareafiledesc.setLineWrap(true);
			txtareafiledesc.setBorder(null);
		}
		return txtareafiledesc;
	}
	/**
	 * Shares the textfilecreator field with getTxtfilecreator. Whichever getter runs first creates
	 * the field, and only getTxtfilecreator's path disables it; the layout uses getTxtfilecreator.
	 */
	public JTextField getTextfilecreator() {
		if(textfilecreator==null){
			textfilecreator=new JTextField();
		}
		return textfilecreator;
	}
	public JLabel getLblcreatetime() {
		if(lblcreatetime==null){
			lblcreatetime=new JLabel(NCLangRes.getInstance().getStrByID("sftemp", "FilePatchAttrDialog-0002"));
		}
		return lblcreatetime;
	}
	public JTextField getTxtcreatetime() {
		if(txtcreatetime==null){
			txtcreatetime=new JTextField();
			txtcreatetime.setEditable(false);
			txtcreatetime.setEnabled(false);
		}
		return txtcreatetime;
	}
	public JLabel getLblfilemodifytime() {
		if(lblfilemodifytime==null){
			lblfilemodifytime=new JLabel(NCLangRes.getInstance().getStrByID("sftemp", "FilePatchAttrDialog-0003"));
		}
		return lblfilemodifytime;
	}
	public JTextField getTxtfilemodifytime() {
		if(txtfilemodifytime==null){
			txtfilemodifytime=new JTextField();
			txtfilemodifytime.setEditable(false);
			txtfilemodifytime.setEnabled(false);
		}
		return txtfilemodifytime;
	}
	public JLabel getLblfilename() {
		if(lblfilename==null){
			lblfilename=new JLabel(NCLangRes.getInstance().getStrByID("sftemp", "FilePatchAttrDialog-0004"));
		}
		return lblfilename;
	}
	/**
	 * Editable, unlike the other fields; only this one and the description feed the saved VO.
	 */
	public JTextField getTxtfilename() {
		if(txtfilename==null){
			txtfilename=new JTextField();
		}
		return txtfilename;
	}
	public JLabel getLblfilesize() {
		if(lblfilesize==null){
			lblfilesize=new JLabel(NCLangRes.getInstance().getStrByID("sftemp", "FilePatchAttrDialog-0005"));
		}
		return lblfilesize;
	}
	public JTextField getTxtfilesize() {
		if(txtfilesize==null){
			txtfilesize=new JTextField();
			txtfilesize.setEnabled(false);
		}
		return txtfilesize;
	}
	public JLabel getLblfiletype() {
		if(lblfiletype==null){
			lblfiletype=new JLabel(NCLangRes.getInstance().getStrByID("sftemp", "FilePatchAttrDialog-0006"));
		}
		return lblfiletype;
	}
	/**
	 * Read-only, yet its text decides whether the save step appends an extension to the name.
	 */
	public JTextField getTxtfiletype() {
		if(txtfiletype==null){
			txtfiletype=new JTextField();
			txtfiletype.setEditable(false);
			txtfiletype.setEnabled(false);
		}
		return txtfiletype;
	}
	public JLabel getLblfilescantimes() {
		if(lblfilescantimes==null){
			lblfilescantimes=new JLabel(NCLangRes.getInstance().getStrByID("sftemp", "FilePatchAttrDialog-0007"));
		}
		return lblfilescantimes;
	}
	public JTextField getTxtfilescantimes() {
		if(txtfilescantimes==null){
			txtfilescantimes=new JTextField();
			txtfilescantimes.setEnabled(false);
		}
		return txtfilescantimes;
	}
	public JLabel getLblfilecreator() {
		if(lblfilecreator==null){
			lblfilecreator=new JLabel(NCLangRes.getInstance().getStrByID("sftemp", "FilePatchAttrDialog-0008"));
		}
		return lblfilecreator;
	}
	public JTextField getTxtfilecreator() {
		if(textfilecreator==null){
			textfilecreator=new JTextField();
			textfilecreator.setEnabled(false);
		}
		return textfilecreator;
	}
	public JLabel getLblfilemodifier() {
		if(lblfilemodifier==null){
			lblfilemodifier=new JLabel(NCLangRes.getInstance().getStrByID("sftemp", "FilePatchAttrDialog-0009"));
		}
		return lblfilemodifier;
	}
	public JTextField getTxtfilemodifier() {
		if(txtfilemodifier==null){
			txtfilemodifier=new JTextField();
			txtfilemodifier.setEnabled(false);
		}
		return txtfilemodifier;
	}
	/**
	 * initData reads parentpane, so the field must be set before the two init calls.
	 */
	public ThFilePatchAttrDialog(ThFileContentPanel ppane){
		parentpane=ppane;
		initUI();
		initData();
	}
	/**
	 * Leaves parentpane null, so the form shows empty fields.
	 */
	public ThFilePatchAttrDialog(){
		initUI();
		initData();
	}
	public JPanel getMainPane1() {
		if(mainpane==null){
			mainpane=new UIPanel();
			mainpane.setOpaque(true);
			// There are four columns of label/field pairs, with a related gap inside each pair and
			// 30 px between the pairs. There are six rows 10 px apart. Fields are fixed at 150 px,
			// and the description spans three columns with a minimum width of 380 px and a height
			// of 120 px.
			MigLayout miglayout=new MigLayout("insets 25 35 25 35","[fill]rel[fill]30[fill]rel[fill]","[]10[]10[]10[]10[]10[]");
			mainpane.setLayout(miglayout);
			mainpane.add(getLblfilename(),"");
			mainpane.add(getTxtfilename(),"w 150:150:150");
			mainpane.add(getLblfiletype(),"");
			mainpane.add(getTxtfiletype(),"w 150:150:150, wrap ");
			mainpane.add(getLblfilesize(),"");
			mainpane.add(getTxtfilesize(),"w 150:150:150");
			mainpane.add(getLblfilescantimes(),"");
			mainpane.add(getTxtfilescantimes(),"w 150:150:150 ,wrap");
			mainpane.add(getLblfilecreator(),"");
			mainpane.add(getTxtfilecreator(),"w 150:150:150");
			mainpane.add(getLblcreatetime(),"");
			mainpane.add(getTxtcreatetime(),"w 150:150:150 ,wrap");
			mainpane.add(getLblfilemodifier(),"");
			mainpane.add(getTxtfilemodifier(),"w 150:150:150");
			mainpane.add(getLblfilemodifytime(),"");
			mainpane.add(getTxtfilemodifytime(),"w 150:150:150,wrap");
			mainpane.add(getLblfiledesc(),"");
			mainpane.add(getJscpanedesc(),"span 3,wrap,w 380:380:, h 120:120:120, growy");
			mainpane.add(getLblinfo(),"span 4");
		}
		return mainpane;
	}


	public JPanel getBottombtnPane() {
		if(bottombtnPane==null){
			bottombtnPane=new JPanel();
			FlowLayout fl=new FlowLayout();
			fl.setAlignment(FlowLayout.RIGHT);
			bottombtnPane.setLayout(fl);
			bottombtnPane.setBackground(FileColorConst.BOTTOMCOLOR);
			bottombtnPane.add(getBtnpanel());
			bottombtnPane.setBorder(new MyBorder(0,0,0,0));
		}
		return bottombtnPane;
	}


	public JPanel getBorderpanel() {
		if(borderpanel==null){
			borderpanel=new JPanel();
			BorderLayout fl=new BorderLayout();
			borderpanel.setLayout(fl);
			borderpanel.add(BorderLayout.CENTER,this.getMainPane1());
			borderpanel.add(BorderLayout.SOUTH,this.getBottombtnPane());
			borderpanel.setBorder(new MyBorder(0,0,0,0));
		}
		return borderpanel;
	}
	private void initUI(){
		this.setResizable(true);
		this.add(getBorderpanel());
		this.setTitle(NCLangRes.getInstance().getStrByID("sftemp", "FilePatchAttrDialog-0010"));
		// The width follows the built form's preferred width plus 40 px; the height is fixed at
		// 350 px.
		this.setSize((int)getMainPane1().getPreferredSize().getWidth()+40,350);
	}
	private void initData() {
		if(parentpane==null){
			return;
		}
		int row = parentpane.getPatchInfoTable().getSelectedRow();
		NCFileVO filevo=(NCFileVO)parentpane.getfiletablemodel().getVO(row);
		// The name field gets the name without its last extension (a URL entry's whole name), and
		// the type field gets that extension, or URL for URL entries.
		getTxtfilename().setText(FileTypeConst.URL.equals(getFileType(filevo))?filevo.getName():getFileName(filevo.getName()));
		getTxtfiletype().setText(getFileType(filevo));
		getTxtfilesize().setText(FileManageStringFormat.formatFileSize(filevo.getFileLen()));
		getTxtfilescantimes().setText(filevo.getScantimes()+"");
		UserVO creator=null;
		UserVO modifier=null;
		// Creator and modifier are fetched in one call. If it fails, both stay null and their
		// fields show empty text.
		String[] arruserpk = new String[]{filevo.getCreator(),filevo.getModifier()};
		
		IUserPubService ser = NCLocator.getInstance().lookup(IUserPubService.class);
		UserVO[] arruservo=null;
		try {
			arruservo = ser.getUsersByPKs(arruserpk);
		} catch (BusinessException e) {
			Logger.error(e);
		}
		if(arruservo!=null){
			// Matches on cuserid. When one user is both creator and modifier, that single VO fills
			// both.
			for(UserVO uvo:arruservo){
				if(uvo.getCuserid().equals(filevo.getCreator())){
					creator=uvo;
				}
				if(uvo.getCuserid().equals(filevo.getModifier())){
					modifier=uvo;
				}
			}
		}
		getTxtfilecreator().setText(getUserVOName(creator));
		getTxtcreatetime().setText(FileManageStringFormat.formatDateToString(filevo.getTime()));
		getTxtfilemodifier().setText(getUserVOName(modifier));
		getTxtfilemodifytime().setText(FileManageStringFormat.formatDateToString(filevo.getModifytime()));
		getTxtareafiledesc().setText(filevo.getFiledesc());
		
	}
	/**
	 * Picks the name column for the current language sequence 1 to 6; any other sequence uses
	 * user_name. A null user gives "", and an exception is logged and gives null.
	 */
	private String getUserVOName(UserVO uvo) {
		if(uvo==null){
			return "";
		}
		String s=null;
		try {
			switch (MultiLangUtil.getCurrentLangSeq()) {
			case 1:
				s = uvo.getUser_name();
				break;
			case 2:
				s = uvo.getUser_name2();
				break;
			case 3:
				s = uvo.getUser_name3();
				break;
			case 4:
				s = uvo.getUser_name4();
				break;
			case 5:
				s = uvo.getUser_name5();
				break;
			case 6:
				s = uvo.getUser_name6();
				break;
			default:
				s = uvo.getUser_name();
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		return s;
	}
	/**
	 * URL entries return the URL constant. Otherwise it returns the text after the last dot, e.g.
	 * "scan.tar.gz" gives "gz", or null when the name has no dot.
	 */
	private String getFileType(NCFileVO filevo) {
		String type=null;
		if(filevo.getFiletype()!=null&&filevo.getFiletype().equalsIgnoreCase(FileTypeConst.URL)){
			return FileTypeConst.URL;
		}
		if(filevo!=null&&filevo.getName()!=null&&filevo.getName().contains(".")){
			type=filevo.getName().substring(filevo.getName().lastIndexOf(".")+1, filevo.getName().length());
		}
		return type;
	}
	private String getFileType(String name) {
		String type=null;
		if(name!=null&&name.contains(".")){
			type=name.substring(name.lastIndexOf(".")+1,name.length());
		}
		return type;
	}
	/**
	 * "scan.tar.gz" gives "scan.tar". A name without a dot, or null, is returned unchanged.
	 */
	private String getFileName(String name) {
		String filename=null;
		if(name!=null&&name.contains(".")){
			filename=name.substring(0,name.lastIndexOf("."));
		}else{
			filename=name;
		}
		return filename;
	}
	
}
