// Stands in for the host platform's UIComboBox.
package nc.ui.pub.beans;

public class UIComboBox extends javax.swing.JComboBox<Object> {
}
