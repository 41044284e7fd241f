// Stands in for the host platform's UITree.
package nc.ui.pub.beans;

public class UITree extends javax.swing.JTree {
}
