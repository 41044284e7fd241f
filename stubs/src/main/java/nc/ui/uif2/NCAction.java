// Stands in for the host platform's bill-node action: a Swing action that runs doAction and shows what it throws.
package nc.ui.uif2;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import nc.bs.logging.Logger;
import nc.ui.pub.beans.MessageDialog;

public abstract class NCAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	public void setBtnName(String name) {
		putValue(NAME, name);
	}

	public void setCode(String code) {
		putValue(ACTION_COMMAND_KEY, code);
	}

	public abstract void doAction(ActionEvent e) throws Exception;

	protected boolean isActionEnable() {
		return true;
	}

	/** The model calls this when its selection or state changes. */
	public void updateStatus() {
		setEnabled(isActionEnable());
	}

	public void actionPerformed(ActionEvent e) {
		try {
			doAction(e);
		} catch (Exception ex) {
			Logger.error(ex.getMessage(), ex);
			Component parent = e != null && e.getSource() instanceof Component ? (Component) e.getSource() : null;
			MessageDialog.showErrorDlg(parent, String.valueOf(getValue(NAME)), ex.getMessage() != null ? ex.getMessage() : ex.toString());
		}
	}
}
