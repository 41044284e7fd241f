// Stands in for the host platform's message boxes: modal option panes that return ID_OK or ID_CANCEL.
package nc.ui.pub.beans;

import java.awt.Component;

import javax.swing.JOptionPane;

public class MessageDialog {

	public static final int ID_OK = UIDialog.ID_OK;
	public static final int ID_CANCEL = UIDialog.ID_CANCEL;

	public static int showErrorDlg(Component parent, String title, String message) {
		JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
		return ID_OK;
	}

	public static int showHintDlg(Component parent, String title, String message) {
		JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
		return ID_OK;
	}

	public static int showOkCancelDlg(Component parent, String title, String message) {
		int answer = JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.OK_CANCEL_OPTION);
		return answer == JOptionPane.OK_OPTION ? ID_OK : ID_CANCEL;
	}
}
