/*
 * A thumbnail of a stored image file: the image id is the file's pk, and it also carries the
 * file's full path in the store and its index in the whole list being browsed.
 */
package nc.pub.filesystem.newui;

import javax.swing.ImageIcon;

import nc.ui.pub.beans.ImageObject;

public class FileImageObject extends ImageObject {
	private String fullpath;
	private int index;

	public FileImageObject(String fullpath, String pk, ImageIcon icon, int index) {
		super(pk, icon);
		this.fullpath = fullpath;
		this.index = index;
	}

	public String getFullpath() {
		return fullpath;
	}

	public int getIndex() {
		return index;
	}
}
