// Stands in for the host platform's UIButton.
package nc.ui.pub.beans;

public class UIButton extends javax.swing.JButton {
}
