
package nc.pub.filesystem.newui.control;

public class MenuButton extends javax.swing.JButton {
}
