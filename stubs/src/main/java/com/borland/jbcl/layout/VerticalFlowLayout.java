// Stands in for a vertical flow layout used by the host platform: components stacked top to bottom, centred across; alignment 0 top, 1 middle, 2 bottom.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class VerticalFlowLayout implements LayoutManager {

	private static final int GAP = 5;

	private final int align;

	public VerticalFlowLayout(int align) {
		this.align = align;
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		Insets in = parent.getInsets();
		int w = 0;
		int h = GAP;
		for (Component c : parent.getComponents()) {
			if (c.isVisible()) {
				Dimension d = c.getPreferredSize();
				w = Math.max(w, d.width);
				h += d.height + GAP;
			}
		}
		return new Dimension(w + 2 * GAP + in.left + in.right, h + in.top + in.bottom);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	@Override
	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int free = parent.getHeight() - preferredLayoutSize(parent).height;
		int y = in.top + GAP + (free > 0 ? free * align / 2 : 0);
		int width = parent.getWidth() - in.left - in.right;
		for (Component c : parent.getComponents()) {
			if (c.isVisible()) {
				Dimension d = c.getPreferredSize();
				c.setBounds(in.left + (width - d.width) / 2, y, d.width, d.height);
				y += d.height + GAP;
			}
		}
	}
}
