// Stands in for the host platform's ActionButton.
package nc.funcnode.ui;

public class ActionButton extends javax.swing.JButton {
}
