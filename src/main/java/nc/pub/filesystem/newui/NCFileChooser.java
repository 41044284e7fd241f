package nc.pub.filesystem.newui;

import javax.swing.JFileChooser;

/**
 * The file manager's file chooser.
 */
public class NCFileChooser extends JFileChooser {

	private static final long serialVersionUID = -2994409011542316536L;
}
