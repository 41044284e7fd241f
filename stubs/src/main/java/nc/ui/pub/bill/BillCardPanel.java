// Stands in for the host platform's BillCardPanel.
package nc.ui.pub.bill;

public class BillCardPanel extends javax.swing.JPanel {
}
