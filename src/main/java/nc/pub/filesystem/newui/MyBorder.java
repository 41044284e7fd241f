
package nc.pub.filesystem.newui;

public class MyBorder extends javax.swing.border.AbstractBorder {
}
