// Stands in for the host platform's theme images: the art is not here, so each image is a blank placeholder.
package nc.uitheme.ui;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public class ThemeResourceCenter {

	private static final ThemeResourceCenter INSTANCE = new ThemeResourceCenter();

	public static ThemeResourceCenter getInstance() {
		return INSTANCE;
	}

	public ImageIcon getImage(String path) {
		return new ImageIcon(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB));
	}
}
