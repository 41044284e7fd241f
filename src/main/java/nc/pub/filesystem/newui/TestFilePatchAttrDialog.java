/*
 * Shows and edits the attributes of the file selected in the owning content panel's table. On
 * construction the dialog builds its form and then fills it from the selected table row, looking
 * up the creator and modifier names through the user service. Only the name and description are
 * editable. Saving validates them, rebuilds the stored path from the parent path, name and type,
 * and sends a modified clone plus the old full path to the file-system service. When the service
 * accepts, the original row object is updated in place and the table is reloaded from the panel's
 * per-directory cache before the dialog closes.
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

public class TestFilePatchAttrDialog extends UIDialog {

	private static final long serialVersionUID = 7993565512938510101L;

	/**
	 * Owning panel that supplies the selected tree node, the selected table row, the table model
	 * and the directory cache. It is null when the no-argument constructor is used.
	 */
	private TestFileContentPanel parentpane;

	private JLabel lblfilename;
	private JTextField txtfilename;
	private JLabel lblfilesize;
	private JTextField txtfilesize;
	private JLabel lblfiletype;
	private JTextField txtfiletype;
	private JLabel lblfilescantimes;
	private JTextField txtfilescantimes;
	private JLabel lblfilecreator;
	/**
	 * Backing field for both getTextfilecreator and getTxtfilecreator; whichever getter runs first
	 * creates the field, and only getTxtfilecreator disables it.
	 */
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
		if (lblinfo == null) {
			lblinfo = new JLabel(
					NCLangRes.getInstance().getStrByID("sftemp", "FilePatchAttrDialog-0011"));
			// The info text is right-aligned across the four-column row it spans.
			lblinfo.setHorizontalAlignment(SwingConstants.RIGHT);
		}

				return lblinfo;
	}

	/**
	 * Builds the save and cancel buttons once. Their listeners read the owning panel's current
	 * selection at click time, not at dialog creation.
	 */
	public JPanel getBtnpanel() {
		if (btnpanel == null) {
			btnpanel = new JPanel();
			btnpanel.setOpaque(false);
			UIButton btnsave = new UIButton(
					NCLangRes.getInstance().getStrByID("sftemp","UploadURLAction-0003"));
			UIButton btncancel = new UIButton(
					NCLangRes.getInstance().getStrByID("sftemp","UploadURLAction-0004"));

			btnsave.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Validation failure leaves the dialog open so the user can correct the input.
					if (!checkValidate()) {
						return;
					}
					NCFileNode selectednode = 
						(NCFileNode) TestFilePatchAttrDialog.this.parentpane.getPatchTree().
					                   getSelectionPath().getLastPathComponent();
					String selectedtreepath = selectednode.getFullPath();
					// Key into the owning panel's directory cache, used after a successful update
					// to reload the table for the directory being shown.
					String sepath = "";
					int row = TestFilePatchAttrDialog.this.parentpane.getPatchInfoTable()
							.getSelectedRow();
					NCFileVO oldvo = (NCFileVO) TestFilePatchAttrDialog.this.parentpane.getfiletablemodel()
							.getVO(row);
					// Only the clone is sent to the service, so the row object shown in the table
					// stays unchanged unless the update succeeds.
					NCFileVO newvo = oldvo.clone();
					newvo.setFiledesc(TestFilePatchAttrDialog.this.getTxtareafiledesc().getText());
					
					// When the root node is selected, the table lists the entries cached under the
					// key "root" rather than under the file's own parent path.
					if(selectedtreepath.equals(TestFilePatchAttrDialog.this.parentpane.getRootDirStr())) {//在根目录节点
						sepath = "root";
					} else {
						sepath = oldvo.getParentpath();
					}

					String path = "";
					// Decides whether to append the read-only type as an extension. Examples: name
					// "report.pdf" with type "pdf" has a matching extension and gives
					// parent/report.pdf. Name "report" has no dot and gives parent/report.pdf.
					// Name "v1.2" ends in "2", which does not match "pdf", so it gives
					// parent/v1.2.pdf. An empty type (a name without extension) appends nothing.
					int point = TestFilePatchAttrDialog.this.getTxtfilename().getText().lastIndexOf(".");
					if ((point != -1 && TestFilePatchAttrDialog.this.getTxtfiletype().getText()
							.equalsIgnoreCase(
									TestFilePatchAttrDialog.this.getFileType(TestFilePatchAttrDialog.this
											.getTxtfilename().getText())))
							|| TestFilePatchAttrDialog.this.getTxtfiletype().getText().equals(FileTypeConst.URL)
							|| TestFilePatchAttrDialog.this.getTxtfiletype().getText().isEmpty()) {// 用户给出的文件名去掉扩展名和文件类型的扩展名一致，或者是文件类型为超链接时，忽略修改页面的扩展名
						path = oldvo.getParentpath() + "/"
								+ TestFilePatchAttrDialog.this.getTxtfilename().getText();
					} else {
						path = oldvo.getParentpath() + "/"
								+ TestFilePatchAttrDialog.this.getTxtfilename().getText() + "."
								+ TestFilePatchAttrDialog.this.getTxtfiletype().getText();
					}
					newvo.setPath(path);
					// The modifier becomes the user id of the current invocation context, and the
					// modify time becomes the current time in epoch milliseconds.
					newvo.setModifier(InvocationInfoProxy.getInstance().getUserId());
					Date date = new Date();
					newvo.setModifytime(date.getTime());

					IFileSystemService service = NCLocator.getInstance().lookup(
							IFileSystemService.class);

					try {
						// The old full path identifies the stored file to update, because the new
						// path may differ after a rename.
						boolean b = service.updateFileAttribute(newvo, oldvo.getFullPath());
						if (b) {
							// Mirrors the accepted changes onto the row object so the cached
							// collection reloaded below shows the new values.
							oldvo.setFiledesc(TestFilePatchAttrDialog.this.getTxtareafiledesc().getText());
							oldvo.setPath(path);
							oldvo.setModifier(newvo.getModifier());
							oldvo.setModifytime(newvo.getModifytime());
							// The table is cleared and refilled from the cache collection for
							// sepath, so it reflects the in-place changes made to oldvo.
							TestFilePatchAttrDialog.this.parentpane.getfiletablemodel().clearTable();
							TestFilePatchAttrDialog.this.parentpane.getfiletablemodel().addVO(TestFilePatchAttrDialog.this.parentpane.getTreenodefilecacheMap().get(sepath)
											.toArray(new NCFileVO[0]));
							TestFilePatchAttrDialog.this.parentpane.getfiletablemodel().refreshTable();
						} else {
							MessageDialog.showErrorDlg(
									TestFilePatchAttrDialog.this.parentpane,
									NCLangRes.getInstance().getStrByID("sftemp","PasteAttachAction-0001"),
									NCLangRes.getInstance().getStrByID("sftemp",
													"FilePatchAttrDialog-0000"));
						}
					} catch (BusinessException e1) {
						// A service exception is shown and the dialog stays open.
						Logger.error(e1);
						MessageDialog.showErrorDlg(
								TestFilePatchAttrDialog.this,
								NCLangRes.getInstance().getStrByID("sftemp","PasteAttachAction-0001"),
								e1.getMessage());
						return;
					}
					// Runs after success and rejection alike.
					TestFilePatchAttrDialog.this.closeOK();

				}

				// Requires a non-empty name of at most 30 characters and a description of at most
				// 200 characters. On the first rule broken it shows an error over this dialog and
				// returns false.
				private boolean checkValidate() {

					if (TestFilePatchAttrDialog.this.getTxtfilename().getText() == null
							|| TestFilePatchAttrDialog.this.getTxtfilename().getText().isEmpty()) {
						MessageDialog
								.showErrorDlg(
										TestFilePatchAttrDialog.this,
										NCLangRes.getInstance().getStrByID("sftemp",
												"FilePatchAttrDialog-0012"),
										NCLangRes.getInstance().getStrByID("sftemp",
												"FilePatchAttrDialog-0013"));
						return false;
					}
					if (TestFilePatchAttrDialog.this.getTxtfilename().getText().length() > 30) {
						MessageDialog
								.showErrorDlg(
										TestFilePatchAttrDialog.this,
										NCLangRes.getInstance().getStrByID("sftemp",
												"FilePatchAttrDialog-0012"),
										NCLangRes.getInstance().getStrByID("sftemp",
												"FilePatchAttrDialog-0014"));
						return false;
					}
					if (TestFilePatchAttrDialog.this.getTxtareafiledesc().getText() != null
							&& TestFilePatchAttrDialog.this.getTxtareafiledesc().getText()
									.length() > 200) {
						MessageDialog
								.showErrorDlg(
										TestFilePatchAttrDialog.this,
										NCLangRes.getInstance().getStrByID("sftemp",
												"FilePatchAttrDialog-0012"),
										NCLangRes.getInstance().getStrByID("sftemp",
												"FilePatchAttrDialog-0015"));
						return false;
					}
					return true;
				}
			});
			btncancel.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					TestFilePatchAttrDialog.this.closeCancel();

				}
			});
			btnpanel.add(btnsave);
			btnpanel.add(btncancel);
		}
		return btnpanel;
	}

	/**
	 * Label and text-component getters below each create their component lazily on first call and
	 * return the same instance afterwards. This lets the layout code and initData share them
	 * without ordering concerns.
	 */
	public JLabel getLblfiledesc() {
		if (lblfiledesc == null) {
			lblfiledesc = new JLabel(
					NCLangRes.getInstance().getStrByID("sftemp", "FilePatchAttrDialog-0001"));
		}

		return lblfiledesc;
	}

	private JScrollPane getJscpanedesc() {
		if (jscpanedesc == null)
			jscpanedesc = new JScrollPane(getTxtareafiledesc());

		return jscpanedesc;
	}

	/**
	 * Line wrapping keeps long descriptions inside the fixed-width scroll pane; the scroll pane
	 * supplies the border.
	 */
	public JTextArea getTxtareafiledesc() {
		if (txtareafiledesc == null) {
			txtareafiledesc = new JTextArea();
			txtareafiledesc.setAutoscrolls(true);
			txtareafiledesc.setLineWrap(true);
			txtareafiledesc.setBorder(null);
		}
		return txtareafiledesc;
	}

	public JTextField getTextfilecreator() {
		if (textfilecreator == null)
			textfilecreator = new JTextField();

		return textfilecreator;
	}

	public JLabel getLblcreatetime() {
		if (lblcreatetime == null) {
			lblcreatetime = new JLabel(
					NCLangRes.getInstance().getStrByID("sftemp", "FilePatchAttrDialog-0002"));
		}
		return lblcreatetime;
	}

	/**
	 * Creation and modify times are display-only; the save path sets the modify time itself.
	 */
	public JTextField getTxtcreatetime() {
		if (txtcreatetime == null) {
			txtcreatetime = new JTextField();
			txtcreatetime.setEditable(false);
			txtcreatetime.setEnabled(false);
		}
		return txtcreatetime;
	}

	public JLabel getLblfilemodifytime() {
		if (lblfilemodifytime == null) {
			lblfilemodifytime = new JLabel(
					NCLangRes.getInstance().getStrByID("sftemp", "FilePatchAttrDialog-0003"));
		}
		return lblfilemodifytime;
	}

	public JTextField getTxtfilemodifytime() {
		if (txtfilemodifytime == null) {
			txtfilemodifytime = new JTextField();
			txtfilemodifytime.setEditable(false);
			txtfilemodifytime.setEnabled(false);
		}
		return txtfilemodifytime;
	}

	public JLabel getLblfilename() {
		if (lblfilename == null) {
			lblfilename = new JLabel(
					NCLangRes.getInstance().getStrByID("sftemp","FilePatchAttrDialog-0004"));
		}
		return lblfilename;
	}

	public JTextField getTxtfilename() {
		if (txtfilename == null)
			txtfilename = new JTextField();
		return txtfilename;
	}

	public JLabel getLblfilesize() {
		if (lblfilesize == null)
			lblfilesize = new JLabel(
					NCLangRes.getInstance().getStrByID("sftemp","FilePatchAttrDialog-0005"));
		return lblfilesize;
	}

	public JTextField getTxtfilesize() {
		if (txtfilesize == null) {
			txtfilesize = new JTextField();
			txtfilesize.setEnabled(false);
		}
		return txtfilesize;
	}

	public JLabel getLblfiletype() {
		if (lblfiletype == null) {
			lblfiletype = new JLabel(
					NCLangRes.getInstance().getStrByID("sftemp","FilePatchAttrDialog-0006"));
		}
		return lblfiletype;
	}

	/**
	 * The type is read-only because the save logic derives the extension from it and never from an
	 * edited value.
	 */
	public JTextField getTxtfiletype() {
		if (txtfiletype == null) {
			txtfiletype = new JTextField();
			txtfiletype.setEditable(false);
			txtfiletype.setEnabled(false);
		}
		return txtfiletype;
	}

	public JLabel getLblfilescantimes() {
		if (lblfilescantimes == null) {
			lblfilescantimes = new JLabel(
					NCLangRes.getInstance().getStrByID("sftemp", "FilePatchAttrDialog-0007"));
		}
		return lblfilescantimes;
	}

	public JTextField getTxtfilescantimes() {
		if (txtfilescantimes == null) {
			txtfilescantimes = new JTextField();
			txtfilescantimes.setEnabled(false);
		}
		return txtfilescantimes;
	}

	public JLabel getLblfilecreator() {
		if (lblfilecreator == null) {
			lblfilecreator = new JLabel(
					NCLangRes.getInstance().getStrByID("sftemp", "FilePatchAttrDialog-0008"));
		}
		return lblfilecreator;
	}

	public JTextField getTxtfilecreator() {
		if (textfilecreator == null) {
			textfilecreator = new JTextField();
			textfilecreator.setEnabled(false);
		}
		return textfilecreator;
	}

	public JLabel getLblfilemodifier() {
		if (lblfilemodifier == null) {
			lblfilemodifier = new JLabel(
					NCLangRes.getInstance().getStrByID("sftemp", "FilePatchAttrDialog-0009"));
		}
		return lblfilemodifier;
	}

	public JTextField getTxtfilemodifier() {
		if (txtfilemodifier == null) {
			txtfilemodifier = new JTextField();
			txtfilemodifier.setEnabled(false);
		}
		return txtfilemodifier;
	}

	/**
	 * initUI must run before initData, because initData writes into components that the layout has
	 * already created and placed.
	 */
	public TestFilePatchAttrDialog(TestFileContentPanel ppane) {
		this.parentpane = ppane;
		initUI();
		initData();
	}
	
	/**
	 * Without an owning panel, initData returns at once and every field stays empty.
	 */
	public TestFilePatchAttrDialog() {
		//初始化panel
		initUI();
		initData();
	}

	/**
	 * MigLayout with four columns in label/field pairs, a 30-pixel gap between pairs and fields
	 * fixed at 150 pixels. Each "wrap" ends a row. The description spans three columns at least
	 * 380 wide and 120 high, and the info label spans all four.
	 */
	public JPanel getMainPane1() {
		if (mainpane == null) {
			mainpane = new UIPanel();
			mainpane.setOpaque(true);
			MigLayout miglayout = new MigLayout("insets 25 35 25 35", "[fill]rel[fill]30[fill]rel[fill]",
					"[]10[]10[]10[]10[]10[]");
			mainpane.setLayout(miglayout);
			mainpane.add(getLblfilename(), "");
			mainpane.add(getTxtfilename(), "w 150:150:150");
			mainpane.add(getLblfiletype(), "");
			mainpane.add(getTxtfiletype(), "w 150:150:150, wrap ");
			mainpane.add(getLblfilesize(), "");
			mainpane.add(getTxtfilesize(), "w 150:150:150");
			mainpane.add(getLblfilescantimes(), "");
			mainpane.add(getTxtfilescantimes(), "w 150:150:150 ,wrap");
			mainpane.add(getLblfilecreator(), "");
			mainpane.add(getTxtfilecreator(), "w 150:150:150");
			mainpane.add(getLblcreatetime(), "");
			mainpane.add(getTxtcreatetime(), "w 150:150:150 ,wrap");
			mainpane.add(getLblfilemodifier(), "");
			mainpane.add(getTxtfilemodifier(), "w 150:150:150");
			mainpane.add(getLblfilemodifytime(), "");
			mainpane.add(getTxtfilemodifytime(), "w 150:150:150,wrap");
			mainpane.add(getLblfiledesc(), "");
			mainpane.add(getJscpanedesc(), "span 3,wrap,w 380:380:, h 120:120:120, growy");
			mainpane.add(getLblinfo(), "span 4");
		}
		return mainpane;
	}

	/**
	 * @return the bottombtnPane
	 */
	public JPanel getBottombtnPane() {

		if (bottombtnPane == null) {
			bottombtnPane = new JPanel();
			FlowLayout fl = new FlowLayout();
			fl.setAlignment(FlowLayout.RIGHT);
			bottombtnPane.setLayout(fl);
			bottombtnPane.setBackground(FileColorConst.BOTTOMCOLOR);
			bottombtnPane.add(getBtnpanel());
			bottombtnPane.setBorder(new MyBorder(0, 0, 0, 0));
		}
		return bottombtnPane;
	}

	/**
	 * @return the borderpanel
	 */
	public JPanel getBorderpanel() {

		// Form in the center, right-aligned button bar at the bottom.
		if (borderpanel == null) {
			borderpanel = new JPanel();
			BorderLayout fl = new BorderLayout();
			borderpanel.setLayout(fl);
			borderpanel.add(BorderLayout.CENTER, getMainPane1());
			borderpanel.add(BorderLayout.SOUTH, getBottombtnPane());
			borderpanel.setBorder(new MyBorder(0, 0, 0, 0));
		}
		return borderpanel;
	}

	private void initUI() {
		/* 界面前端属性设置 */

		this.setResizable(true);
		this.add(getBorderpanel());
		this.setTitle(NCLangRes.getInstance().getStrByID("sftemp", "FilePatchAttrDialog-0010"));
		// Width follows the form's preferred width plus 40, so the window fits the fixed-width
		// form. The height is a fixed 350.
		this.setSize((int) getMainPane1().getPreferredSize().getWidth() + 40, 350);
	}

	private void initData() {
		if (parentpane == null) {
			return;
		}
		// Assumes the owning panel's table has a selected row. That row's object supplies every
		// displayed value.
		int row = this.parentpane.getPatchInfoTable().getSelectedRow();
		NCFileVO filevo = (NCFileVO) this.parentpane.getfiletablemodel().getVO(row);
		// The name field shows the name without its last extension and the type field shows that
		// extension. For "a.b.txt" they show "a.b" and "txt". A URL entry shows its whole name.
		this.getTxtfilename().setText(FileTypeConst.URL.equals(this.getFileType(filevo)) ? filevo.getName()
				: this.getFileName(filevo.getName()));
		this.getTxtfiletype().setText(this.getFileType(filevo));
		this.getTxtfilesize().setText(FileManageStringFormat.formatFileSize(filevo.getFileLen()));
		this.getTxtfilescantimes().setText(filevo.getScantimes() + "");
		UserVO creator = null;
		UserVO modifier = null;
		// Creator and modifier keys are fetched in one call and matched back by user id. The same
		// user may fill both roles.
		String[] arruserpk = { filevo.getCreator(), filevo.getModifier() };
		IUserPubService ser = NCLocator
				.getInstance().lookup(IUserPubService.class);
		UserVO[] arruservo = null;
		// If the lookup throws, arruservo stays null and both user fields show an empty string.
		try {
			arruservo = ser.getUsersByPKs(arruserpk);
		} catch (BusinessException e) {
			Logger.error(e);
		}
		if (arruservo != null) {
			for (UserVO uvo : arruservo) {
				if (uvo.getCuserid().equals(filevo.getCreator())) {
					creator = uvo;
				}
				if (uvo.getCuserid().equals(filevo.getModifier())) {
					modifier = uvo;
				}
			}
		}

		this.getTxtfilecreator().setText(this.getUserVOName(creator));
		this.getTxtcreatetime().setText(
				FileManageStringFormat.formatDateToString(filevo.getTime()));
		this.getTxtfilemodifier().setText(this.getUserVOName(modifier));
		this.getTxtfilemodifytime().setText(
				FileManageStringFormat.formatDateToString(filevo.getModifytime()));
		this.getTxtareafiledesc().setText(filevo.getFiledesc());

	}

	/**
	 * Returns "" for a missing user. Otherwise it picks the name variant matching the current
	 * language sequence 1 to 6, falls back to the primary name, and returns null if reading the
	 * language throws.
	 */
	private String getUserVOName(UserVO uvo) {
		if (uvo == null) {
			return "";
		}
		String s = null;
		try {
			// 按当前语种序号取对应的用户名称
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
	 * A URL file type always reports the URL constant regardless of its name. Otherwise the text
	 * after the last dot is returned, or null when the name has no dot.
	 */
	private String getFileType(NCFileVO filevo) {
		String type = null;
		if (filevo.getFiletype() != null && filevo.getFiletype().equalsIgnoreCase(FileTypeConst.URL)) {
			return FileTypeConst.URL;
		}
		if (filevo != null && filevo.getName() != null && filevo.getName().contains(".")) {
			type = filevo.getName().substring(filevo.getName().lastIndexOf(".") + 1,
					filevo.getName().length());
		}

		return type;
	}

	/**
	 * Same extension rule applied to raw text, used during save to compare the edited name's
	 * extension with the type field.
	 */
	private String getFileType(String name) {
		String type = null;
		if (name != null && name.contains(".")) {
			type = name.substring(name.lastIndexOf(".") + 1, name.length());
		}

		return type;
	}

	/**
	 * Strips only the last extension; a name without a dot is returned unchanged, and null stays
	 * null.
	 */
	private String getFileName(String name) {
		String filename = null;
		if (name != null && name.contains(".")) {
			filename = name.substring(0, name.lastIndexOf("."));
		} else {
			filename = name;
		}
		return filename;
	}

}
