// Stands in for the host platform's UIScrollPane.
package nc.ui.pub.beans;

public class UIScrollPane extends javax.swing.JScrollPane {
}
