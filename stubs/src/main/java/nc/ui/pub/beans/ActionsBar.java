// Stands in for the host platform's small tool bar: one icon button for each action added.
package nc.ui.pub.beans;

import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ActionsBar extends JPanel {

	private static final long serialVersionUID = 1L;

	public ActionsBar() {
		super(new FlowLayout(FlowLayout.RIGHT, 2, 0));
	}

	public void addAction(Action action) {
		JButton button = new JButton(action);
		button.setHideActionText(action.getValue(Action.SMALL_ICON) != null);
		add(button);
	}
}
