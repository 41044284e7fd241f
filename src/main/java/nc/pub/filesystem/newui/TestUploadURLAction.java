/*
 * Registers a web address as an entry in the file tree shown by a TestFileContentPanel, through a
 * modal dialog opened by this action. actionPerformed builds a new dialog on every call. The
 * dialog lazily builds an alias field, a URL field and save/cancel buttons. On save it checks the
 * alias, then the URL text, then the URL syntax. It then builds an NCFileVO of type URL under the
 * selected tree node, or under the root when nothing is selected, and passes it to
 * IFileSystemService. The panel is refreshed only when the service reports success.
 */
package nc.pub.filesystem.newui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreePath;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.bs.pub.filesystem.IFileSystemService;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.funcnode.ui.action.AbstractNCAction;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.MessageDialog;
import nc.ui.pub.beans.UIButton;
import nc.ui.pub.beans.UIDialog;
import nc.ui.pub.beans.UITextField;
import nc.vo.pub.BusinessException;
import nc.vo.pub.filesystem.FileTypeConst;
import nc.vo.pub.filesystem.NCFileNode;
import nc.vo.pub.filesystem.NCFileVO;

import net.miginfocom.swing.MigLayout;

public class TestUploadURLAction extends AbstractNCAction {
	private static final long serialVersionUID = 1L;
	/**
	 * Supplies the dialog's owner, the tree whose selection picks the parent folder, and the
	 * refresh target after a successful insert.
	 */
	private TestFileContentPanel parentpanel;

	public TestUploadURLAction(TestFileContentPanel para) {
		super();
		parentpanel = para;
		this.putValue(
				NAME,
				NCLangRes.getInstance().getStrByID("sftemp",
						"UploadURLAction-0000"));
		this.putValue(
				SHORT_DESCRIPTION,
				NCLangRes.getInstance().getStrByID("sftemp",
						"UploadURLAction-0000"));
	}

	public void actionPerformed(ActionEvent e) {
		if (parentpanel.rootNode == null) {
			return;
		}
		UploadURLDialog dlg = new UploadURLDialog();
		dlg.showModal();
	}

	private class UploadURLDialog extends UIDialog {

		private JPanel manPane;

		private JLabel lblalias;

		private UITextField txtalias;

		private JLabel lblURL;

		private UITextField txtURL;

		private JPanel bottombtnPane;

		private JPanel btnpanel;

		public UploadURLDialog() {
			super(parentpanel, NCLangRes.getInstance().getStrByID("sftemp",
					"UploadURLAction-0001"));
			setResizable(true);
			initUI();
			// Must run after initUI so the preferred width reflects both 300-pixel fields; the
			// width adds a 20-pixel margin, and the height is fixed at 180.
			this.setSize((int) this.getMainPane().getPreferredSize().getWidth() + 20,
					180);
		}
		

		private void initUI() {
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(BorderLayout.CENTER, getMainPane());
			getContentPane().add(BorderLayout.SOUTH, getBottombtnPane());
		}

		public JPanel getMainPane() {
			if (manPane == null) {
				manPane = new JPanel();
				manPane.setBorder(new EmptyBorder(20, 20, 20, 20));
				// Each row holds a right-aligned label and a field fixed at 300 pixels
				// (min:pref:max); "wrap" ends the row after two cells, and the two rows are 20
				// pixels apart.
				manPane.setLayout(new MigLayout("", "[]rel[]unrel[]rel[]",
						"[]20[]"));
				manPane.add(getLblalias(), "");
				manPane.add(getTxtalias(), "w 300:300:300,wrap");
				manPane.add(getLblURL(), "");
				manPane.add(getTxtURL(), "w 300:300:300,wrap");
			}
			return manPane;
		}

		public JLabel getLblalias() {
			if (lblalias == null) {
				lblalias = new JLabel(NCLangRes.getInstance()
						.getStrByID("sftemp", "UploadURLAction-0002"));
				lblalias.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			return lblalias;
		}

		public UITextField getTxtalias() {
			if (txtalias == null) {
				txtalias = new UITextField();
				txtalias.setShowMustInputHint(true);
			}
			return txtalias;
		}

		public JLabel getLblURL() {
			if (lblURL == null) {
				lblURL = new JLabel("URL");
				lblURL.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			return lblURL;
		}

		public UITextField getTxtURL() {
			if (txtURL == null) {
				txtURL = new UITextField();
				txtURL.setShowMustInputHint(true);
				txtURL.setText("http://");
			}
			return txtURL;
		}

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

		public JPanel getBtnpanel() {
			if (btnpanel == null) {
				btnpanel = new JPanel();

				btnpanel.setOpaque(false);
				
				UIButton btnsave = new UIButton(NCLangRes.getInstance()
						.getStrByID("sftemp", "UploadURLAction-0003"));
				UIButton btncancel = new UIButton(
						NCLangRes.getInstance().getStrByID("sftemp",
								"UploadURLAction-0004"));

				btnsave.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// The listener reads txtalias and txtURL directly rather than through
						// their getters; this works because initUI builds the main pane before the
						// button pane. The checks stop at the first failure, and the dialog stays
						// open so the user can correct the input.
						if (txtalias.getText() == null
								|| txtalias.getText().trim().isEmpty()) {
							MessageDialog.showErrorDlg(UploadURLDialog.this,
									NCLangRes.getInstance().getStrByID(
											"sftemp", "UploadURLAction-0005"),
									NCLangRes.getInstance().getStrByID(
											"sftemp", "UploadURLAction-0006"));
						} else if (txtURL.getText() == null
								|| txtURL.getText().trim().isEmpty()) {
							MessageDialog.showErrorDlg(UploadURLDialog.this,
									NCLangRes.getInstance().getStrByID(
											"sftemp", "UploadURLAction-0005"),
									NCLangRes.getInstance().getStrByID(
											"sftemp", "UploadURLAction-0007"));
						} else {
							try {
								// The URL is built only to test its syntax. Any exception shows an
								// error and returns before anything is saved or closed.
								@SuppressWarnings("unused")
								URL tempurl = new URL(txtURL.getText());
							}
							catch (Exception e1) {
								MessageDialog.showErrorDlg(UploadURLDialog.this,
										NCLangRes.getInstance().getStrByID(
												"sftemp", "UploadURLAction-0005"),
										NCLangRes.getInstance().getStrByID(
												"sftemp", "UploadURLAction-0008"));
								return;
							}
							
							TreePath path = parentpanel.getPatchTree()
									.getSelectionPath();
							// With no tree selection, the root node's path is used, so its last
							// component is the root.
							if (path == null) {
								path = new TreePath(parentpanel.rootNode
										.getPath());
							}
							NCFileNode node = (NCFileNode) path
									.getLastPathComponent();

							String filepath = node.getFullPath(); // 父节点路径
							// The alias is checked in trimmed form but appended untrimmed, e.g.
							// parent "/docs" and alias "site" give "/docs/site".
							filepath = filepath + "/" + txtalias.getText();
							
							NCFileVO newfilevo = new NCFileVO();
							String creator = WorkbenchEnvironment.getInstance()
									.getLoginUser().getCuserid();
							newfilevo.setCreator(creator);
							newfilevo.setPath(filepath);
							newfilevo.setFolder(false);
							newfilevo.setFiletype(FileTypeConst.URL);
							newfilevo.setTime(new Date().getTime());
							// The raw URL text, untrimmed, is what gets stored in pk_doc.
							newfilevo.setPk_doc(txtURL.getText());
							
							IFileSystemService fileservice = NCLocator.getInstance()
									.lookup(IFileSystemService.class);
							// If the service throws a BusinessException, the error is shown and
							// the dialog stays open.
							boolean flag = false;
							try {
								flag = fileservice.
										insertURLFileVO(newfilevo);
							}
							catch (BusinessException e1) {
								Logger.error(e1);
								MessageDialog.showErrorDlg(UploadURLDialog.this,
										NCLangRes.getInstance().getStrByID(
												"sftemp", "UploadURLAction-0005"),
										e1.getMessage());
								return;
							}
							if(flag){
								parentpanel.refreshUI(node, newfilevo);
							}
	
							// Reached whether or not the service reported success, so the dialog
							// closes with OK either way.
							closeOK();
						}
					}
				});

				btncancel.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Closes without calling the service.
						closeCancel();
					}
					
				});

				btnpanel.add(btnsave);
				btnpanel.add(btncancel);
			}
			return btnpanel;
		}

	}

}
