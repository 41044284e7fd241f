// Stands in for the host platform's FuncletMenuBar.
package nc.funcnode.ui;

public class FuncletMenuBar extends javax.swing.JMenuBar {
}
