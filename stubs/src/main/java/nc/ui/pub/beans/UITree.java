// Stands in for the host platform's tree.
package nc.ui.pub.beans;

import javax.swing.JTree;

public class UITree extends JTree {

	private static final long serialVersionUID = 1L;
}
