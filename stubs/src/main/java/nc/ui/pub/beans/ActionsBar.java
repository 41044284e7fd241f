// Stands in for the host platform's ActionsBar.
package nc.ui.pub.beans;

public class ActionsBar extends javax.swing.JPanel {
}
