package nc.pub.filesystem.newui;

import javax.swing.plaf.basic.BasicTreeUI;

/**
 * The file tree's look: the plain tree look.
 */
public class FileManageTreeUI extends BasicTreeUI {
}
