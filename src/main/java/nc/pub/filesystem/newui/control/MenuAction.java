/*
 * A drop-down group action: children gathered by addChildAction are put, in the order added, into
 * a new popup each time the action fires.
 */
package nc.pub.filesystem.newui.control;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;

/**
 * A named group of actions; performed from a component, it drops its children down below it.
 */
public class MenuAction extends AbstractAction {

	private static final long serialVersionUID = 4166000218839414218L;

	private final List<Action> childActions = new ArrayList<Action>();

	public MenuAction(String code, String name) {
		super(name);
		// The code is stored under the key "Code" among the action's values, next to the name
		// shown as its text.
		putValue("Code", code);
	}

	public void addChildAction(Action action) {
		childActions.add(action);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() instanceof Component) {
			JPopupMenu menu = new JPopupMenu();
			for (Action child : childActions) {
				menu.add(child);
			}
			Component source = (Component) e.getSource();
			// At the source's height the popup opens just under it; a source that is not a
			// Component shows nothing.
			menu.show(source, 0, source.getHeight());
		}
	}
}
