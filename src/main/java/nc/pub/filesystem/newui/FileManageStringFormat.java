package nc.pub.filesystem.newui;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Text forms of file sizes and times for the file manager's lists and dialogs.
 */
public class FileManageStringFormat {

	private static final String[] UNITS = { "B", "KB", "MB", "GB", "TB" };

	/**
	 * Bytes below 1024 stay whole ("512 B"); larger sizes go up by 1024 a unit with at most two
	 * decimals, so 1536 gives "1.5 KB" and 10485760 gives "10 MB".
	 */
	public static String formatFileSize(long size) {
		double value = size;
		int unit = 0;
		while (value >= 1024 && unit < UNITS.length - 1) {
			value /= 1024;
			unit++;
		}
		return new DecimalFormat("0.##").format(value) + " " + UNITS[unit];
	}

	/**
	 * Milliseconds since the epoch as local date and time, "yyyy-MM-dd HH:mm:ss".
	 */
	public static String formatDateToString(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}
}
