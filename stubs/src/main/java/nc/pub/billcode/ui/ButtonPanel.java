// Stands in for the host platform's ButtonPanel.
package nc.pub.billcode.ui;

public class ButtonPanel extends javax.swing.JPanel {
}
