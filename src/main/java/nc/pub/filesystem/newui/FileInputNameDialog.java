/*
 * A modal name prompt: the OK and Cancel buttons of a ButtonPanel close it through closeOK and
 * closeCancel, and the typed text is read afterwards through getFilename.
 */
package nc.pub.filesystem.newui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import nc.pub.billcode.ui.ButtonPanel;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.UIDialog;
import nc.ui.pub.beans.UITextField;

/**
 * Asks for the name of a new folder; showModal answers ID_OK when the name is confirmed.
 */
public class FileInputNameDialog extends UIDialog {

	private static final long serialVersionUID = -4415398567021542384L;

	private final UITextField txtname = new UITextField();

	public FileInputNameDialog() {
		setTitle(NCLangRes.getInstance().getStrByID("sftemp", "FileInputNameDialog-0000"));
		txtname.setColumns(24);
		ButtonPanel btnpanel = new ButtonPanel();
		btnpanel.getBtnOK().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeOK();
			}
		});
		btnpanel.getBtnCancel().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeCancel();
			}
		});
		getContentPane().add(txtname, BorderLayout.CENTER);
		getContentPane().add(btnpanel, BorderLayout.SOUTH);
		// pack sizes the dialog to the 24-column field and the buttons, so it has to run after
		// both are added.
		pack();
	}

	/**
	 * Returns the text exactly as typed; nothing here trims it or rejects an empty name.
	 */
	public String getFilename() {
		return txtname.getText();
	}
}
