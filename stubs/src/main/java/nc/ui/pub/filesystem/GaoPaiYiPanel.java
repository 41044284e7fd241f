// Stands in for the host platform's document-camera control: no device here; it reports itself connected, keeps the rotation and resolution it is given, paints a blank page while previewing and Scan writes a JPEG page showing the shot number and rotation.
package nc.ui.pub.filesystem;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class GaoPaiYiPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Rotation state index (as the callers pass it) to degrees. */
	private static final int[] ANGLES = { 0, 90, 270, 180 };
	private static final int[][] RESOLUTIONS = { { 1600, 1200 }, { 1280, 960 }, { 640, 480 } };
	private static final int SCAN_SIZES = 8;

	private int rotation;
	private int resolution;
	private boolean previewing;
	private int shots;

	public GaoPaiYiPanel() {
		setBackground(Color.DARK_GRAY);
	}

	public boolean IsConnect() {
		return true;
	}

	public int GetScanSizeCount() {
		return SCAN_SIZES;
	}

	public int GetResolutionCount() {
		return RESOLUTIONS.length;
	}

	public int GetResolutionWidth(int index) {
		return RESOLUTIONS[index][0];
	}

	public int GetResolutionHeight(int index) {
		return RESOLUTIONS[index][1];
	}

	public void SetResolution(int index) {
		resolution = index;
	}

	/** The scan area is the whole page here. */
	public void SetScanSize(int index) {
	}

	public void SetVideoRotate(int state) {
		rotation = ANGLES[state];
		repaint();
	}

	public void StartPreview() {
		previewing = true;
		repaint();
	}

	public void StopPreview() {
		previewing = false;
		repaint();
	}

	public void OpenScanner() {
	}

	public void CloseScanner() {
		previewing = false;
	}

	public void dispose() {
		StopPreview();
	}

	/** Writes the next shot as a JPEG page at path; the page turns with the rotation. */
	public boolean Scan(String path) {
		int w = RESOLUTIONS[resolution][0];
		int h = RESOLUTIONS[resolution][1];
		if (rotation == 90 || rotation == 270) {
			int t = w;
			w = h;
			h = t;
		}
		BufferedImage page = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = page.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, w, h);
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, h / 4));
		g.drawString(String.valueOf(++shots), w / 10, h / 2);
		g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, h / 12));
		g.drawString(rotation + "\u00b0", w / 10, h * 3 / 4);
		g.dispose();
		try {
			return ImageIO.write(page, "jpg", new File(path));
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (previewing) {
			int h = getHeight() * 4 / 5;
			int w = rotation == 90 || rotation == 270 ? h * 3 / 4 : h * 4 / 3;
			g.setColor(Color.WHITE);
			g.fillRect((getWidth() - w) / 2, (getHeight() - h) / 2, w, h);
		}
	}
}
