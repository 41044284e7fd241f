package nc.pub.filesystem.newui;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.JButton;

/**
 * A button drawn as a link: blue underlined text, no frame, a hand cursor. The code is its action
 * command.
 */
public class HyperButton extends JButton {

	private static final long serialVersionUID = -1872569433384621195L;

	public HyperButton(String text, String code) {
		super("<html><u>" + text + "</u></html>");
		setActionCommand(code);
		setForeground(Color.BLUE);
		setBorderPainted(false);
		setContentAreaFilled(false);
		setFocusPainted(false);
		setOpaque(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
}
