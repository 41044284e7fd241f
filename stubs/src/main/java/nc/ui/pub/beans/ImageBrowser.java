// Stands in for the host platform's ImageBrowser.
package nc.ui.pub.beans;

public class ImageBrowser extends javax.swing.JPanel {
}
