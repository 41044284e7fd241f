// Stands in for the host platform's tool bar button for an action.
package nc.funcnode.ui;

import javax.swing.Action;
import javax.swing.JButton;

public class ActionButton extends JButton {

	private static final long serialVersionUID = 1L;

	public ActionButton(Action action) {
		super(action);
	}
}
