// Stands in for the host platform's table.
package nc.ui.pub.beans;

import javax.swing.JTable;

public class UITable extends JTable {

	private static final long serialVersionUID = 1L;
}
