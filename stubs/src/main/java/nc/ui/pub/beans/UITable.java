// Stands in for the host platform's UITable.
package nc.ui.pub.beans;

public class UITable extends javax.swing.JTable {
}
