package nc.pub.filesystem.newui.control;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

/**
 * One entry of a drop-down button: its action and the entries below it.
 */
public class ActionDelegate {

	private Action action;
	private final List<ActionDelegate> children = new ArrayList<ActionDelegate>();

	public void setAction(Action action) {
		this.action = action;
	}

	public Action getAction() {
		return action;
	}

	public void addChild(ActionDelegate child) {
		children.add(child);
	}

	public List<ActionDelegate> getChildren() {
		return children;
	}
}
