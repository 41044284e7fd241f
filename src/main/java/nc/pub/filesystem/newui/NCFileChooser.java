
package nc.pub.filesystem.newui;

public class NCFileChooser extends javax.swing.JFileChooser {
}
