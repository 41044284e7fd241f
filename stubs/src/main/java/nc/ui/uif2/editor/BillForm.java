// Stands in for the host platform's BillForm.
package nc.ui.uif2.editor;

public class BillForm extends javax.swing.JPanel {
}
