
package nc.pub.filesystem.newui;

public class FileManageTreeRenderer extends javax.swing.tree.DefaultTreeCellRenderer {
}
