// Stands in for the host platform's GaoPaiYiPanel.
package nc.ui.pub.filesystem;

public class GaoPaiYiPanel extends javax.swing.JPanel {
}
