package nc.vo.pub.filesystem;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * File types kept in NCFileVO.filetype: images, URL entries, and otherwise the file's extension.
 */
public class FileTypeConst {

	public static final String IMAGE = "IMAGE";
	public static final String URL = "URL";

	private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp");

	/**
	 * IMAGE for the image extensions, in any case; otherwise the extension in lower case, or an
	 * empty string for a name without one. "scan.JPG" gives IMAGE, "plan.DOCX" gives "docx".
	 */
	public static String getFileTypeByFileName(String name) {
		int point = name.lastIndexOf('.');
		String extension = point == -1 ? "" : name.substring(point + 1).toLowerCase(Locale.ROOT);
		return IMAGE_EXTENSIONS.contains(extension) ? IMAGE : extension;
	}
}
