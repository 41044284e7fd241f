// Stands in for the host platform's ImageSelectionEvent: the thumbnail picked in an ImageBrowser.
package nc.ui.pub.beans;

import java.util.EventObject;

public class ImageSelectionEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final ImageObject imageObject;

	public ImageSelectionEvent(Object source, ImageObject imageObject) {
		super(source);
		this.imageObject = imageObject;
	}

	public ImageObject getImageObject() {
		return imageObject;
	}
}
