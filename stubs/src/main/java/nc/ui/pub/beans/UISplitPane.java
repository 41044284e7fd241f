// Stands in for the host platform's split pane.
package nc.ui.pub.beans;

import javax.swing.JSplitPane;

public class UISplitPane extends JSplitPane {

	private static final long serialVersionUID = 1L;

	public UISplitPane(int orientation) {
		super(orientation);
	}
}
