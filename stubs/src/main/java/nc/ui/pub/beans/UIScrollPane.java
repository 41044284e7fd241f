// Stands in for the host platform's scroll pane.
package nc.ui.pub.beans;

import javax.swing.JScrollPane;

public class UIScrollPane extends JScrollPane {

	private static final long serialVersionUID = 1L;
}
