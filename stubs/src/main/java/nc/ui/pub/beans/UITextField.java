// Stands in for the host platform's UITextField.
package nc.ui.pub.beans;

public class UITextField extends javax.swing.JTextField {
}
