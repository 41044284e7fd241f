package nc.pub.filesystem.newui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * Draws one gray line along the top edge of a bottom bar, with the given insets.
 */
public class MyBorder extends AbstractBorder {

	private static final long serialVersionUID = 6230520011823155325L;

	private final Insets insets;

	public MyBorder(int top, int left, int bottom, int right) {
		insets = new Insets(top, left, bottom, right);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		g.setColor(Color.gray);
		g.drawLine(x, y, x + width - 1, y);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		return (Insets) insets.clone();
	}
}
