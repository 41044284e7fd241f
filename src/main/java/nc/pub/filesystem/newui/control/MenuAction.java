
package nc.pub.filesystem.newui.control;

public class MenuAction extends javax.swing.AbstractAction {
}
