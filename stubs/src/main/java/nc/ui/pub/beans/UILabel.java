// Stands in for the host platform's UILabel.
package nc.ui.pub.beans;

public class UILabel extends javax.swing.JLabel {
}
