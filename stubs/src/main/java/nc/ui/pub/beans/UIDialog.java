// Stands in for the host platform's UIDialog.
package nc.ui.pub.beans;

public class UIDialog extends javax.swing.JDialog {
}
