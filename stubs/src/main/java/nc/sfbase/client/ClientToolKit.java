// Stands in for the host platform's client tool kit: blank placeholder icons, a local code base folder, and the desktop's browser.
package nc.sfbase.client;

import java.awt.Desktop;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;

public class ClientToolKit {

	public static ImageIcon loadImageIcon(String path) {
		return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
	}

	/**
	 * The client's local folder, from the setting host.codebase.
	 */
	public static String getNCCodeBase() {
		return System.getProperty("host.codebase", new File(System.getProperty("java.io.tmpdir"), "ncclient").getPath());
	}

	public static void showDocument(URL url, String target) {
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(url.toURI());
				return;
			}
		} catch (Exception e) {
			System.err.println(e);
		}
		System.out.println("show document: " + url);
	}
}
