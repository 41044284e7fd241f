// Stands in for the host platform's AbstractNCAction.
package nc.funcnode.ui.action;

public abstract class AbstractNCAction extends javax.swing.AbstractAction {
}
