// Stands in for the host platform's ImagePreviewPanel.
package nc.ui.pub.beans;

public class ImagePreviewPanel extends javax.swing.JPanel {
}
