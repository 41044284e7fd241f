// Stands in for the host platform's UIPanel.
package nc.ui.pub.beans;

public class UIPanel extends javax.swing.JPanel {
}
