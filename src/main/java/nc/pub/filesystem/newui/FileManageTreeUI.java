
package nc.pub.filesystem.newui;

public class FileManageTreeUI extends javax.swing.plaf.basic.BasicTreeUI {
}
