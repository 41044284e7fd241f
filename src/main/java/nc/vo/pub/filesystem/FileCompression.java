/*
 * Shrinks images for thumbnails: the image is scaled, keeping its proportions, to the largest
 * size that fits a w x h box.
 */
package nc.vo.pub.filesystem;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public class FileCompression {

	public static BufferedImage doCompressImage(BufferedImage image, double w, double h) {
		double scale = Math.min(w / image.getWidth(), h / image.getHeight());
		int nw = Math.max(1, (int) Math.round(image.getWidth() * scale));
		int nh = Math.max(1, (int) Math.round(image.getHeight() * scale));
		BufferedImage small = new BufferedImage(nw, nh, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = small.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, nw, nh, null);
		g.dispose();
		return small;
	}
}
