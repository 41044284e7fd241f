package nc.pub.filesystem.newui.control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * A button named after the delegate's action that drops down one item for each child delegate.
 */
public class MenuButton extends JButton {

	private static final long serialVersionUID = -5364805364183361427L;

	public MenuButton(final ActionDelegate delegate) {
		super((String) delegate.getAction().getValue(Action.NAME) + " \u25BE");
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JPopupMenu menu = new JPopupMenu();
				for (ActionDelegate child : delegate.getChildren()) {
					menu.add(child.getAction());
				}
				menu.show(MenuButton.this, 0, getHeight());
			}
		});
	}
}
