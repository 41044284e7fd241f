// Stands in for the host platform's UISplitPane.
package nc.ui.pub.beans;

public class UISplitPane extends javax.swing.JSplitPane {
}
