
package nc.pub.filesystem.newui;

public class HyperButton extends javax.swing.JButton {
}
