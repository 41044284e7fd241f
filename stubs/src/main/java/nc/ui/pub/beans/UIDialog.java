// Stands in for the host platform's modal dialog: showModal blocks until closeOK, closeCancel or close and returns ID_OK or ID_CANCEL.
package nc.ui.pub.beans;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class UIDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public static final int ID_OK = 1;
	public static final int ID_CANCEL = 2;

	private int result = ID_CANCEL;

	public UIDialog() {
		setModal(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	public UIDialog(Component parent, String title) {
		super(parent instanceof Window ? (Window) parent : parent == null ? null : SwingUtilities.getWindowAncestor(parent),
				title, ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	public int showModal() {
		result = ID_CANCEL;
		if (getWidth() == 0) {
			pack();
		}
		setLocationRelativeTo(getOwner());
		setVisible(true);
		return result;
	}

	public void closeOK() {
		result = ID_OK;
		dispose();
	}

	public void closeCancel() {
		result = ID_CANCEL;
		dispose();
	}

	public void close() {
		dispose();
	}
}
