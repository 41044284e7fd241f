// Stands in for the host platform's ImagePreviewPanel: paints one image centred at a scale; a new image is fitted into the panel; the slider is set to match only when the fit waits for the panel's size.
package nc.ui.pub.beans;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class ImagePreviewPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final ScaleSlider slider;
	private BufferedImage image;
	private double scale = 1.0;
	private boolean fitPending;

	public ImagePreviewPanel(ScaleSlider slider) {
		this.slider = slider;
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				if (fitPending && fit() && ImagePreviewPanel.this.slider != null) {
					ImagePreviewPanel.this.slider.setValue((int) (100 * scale));
				}
			}
		});
	}

	public void setImage(BufferedImage image) {
		this.image = image;
		fitPending = !fit();
		repaint();
	}

	public double getScale() {
		return scale;
	}

	public void setImageScale(double scale) {
		this.scale = scale;
		fitPending = false;
		repaint();
	}

	/** Scales the image down to fit the panel; false while the panel has no size yet. */
	private boolean fit() {
		if (image == null || getWidth() <= 0 || getHeight() <= 0) {
			return false;
		}
		scale = Math.min(1.0, Math.min((double) getWidth() / image.getWidth(), (double) getHeight() / image.getHeight()));
		fitPending = false;
		return true;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image != null) {
			int w = (int) (image.getWidth() * scale);
			int h = (int) (image.getHeight() * scale);
			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g2.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, this);
		}
	}
}
