// Stands in for the host platform's ImageObject: an image id and its thumbnail.
package nc.ui.pub.beans;

import javax.swing.ImageIcon;

public class ImageObject {

	private final String id;
	private final ImageIcon icon;

	public ImageObject(String id, ImageIcon icon) {
		this.id = id;
		this.icon = icon;
	}

	public String getImageID() {
		return id;
	}

	ImageIcon getIcon() {
		return icon;
	}
}
