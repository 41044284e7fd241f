// Stands in for the host platform's NCAction.
package nc.ui.uif2;

public abstract class NCAction extends javax.swing.AbstractAction {
}
