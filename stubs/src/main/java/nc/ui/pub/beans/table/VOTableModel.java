// Stands in for the host platform's VOTableModel.
package nc.ui.pub.beans.table;

public class VOTableModel extends javax.swing.table.AbstractTableModel {
}
