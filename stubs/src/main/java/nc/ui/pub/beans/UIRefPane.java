// Stands in for the host platform's UIRefPane.
package nc.ui.pub.beans;

public class UIRefPane extends javax.swing.JPanel {
}
