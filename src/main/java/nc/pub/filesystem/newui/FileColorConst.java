package nc.pub.filesystem.newui;

import java.awt.Color;

/**
 * Colours shared by the file manager's panels.
 */
public class FileColorConst {

	/** Background of the bottom bars and the status bar. */
	public static final Color BOTTOMCOLOR = new Color(0xE8, 0xEE, 0xF5);
}
