// Stands in for the host platform's file-server client: it reads and writes the stand-in store (FileStoreService) in this process; the data source name is not used.
package nc.ui.pub.filesystem;

import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import nc.bs.pub.filesystem.FileStoreService;
import nc.pub.filesystem.newui.FileBroseConst;
import nc.vo.pub.BusinessException;
import nc.vo.pub.filesystem.FileCompression;
import nc.vo.pub.filesystem.NCFileNode;
import nc.vo.pub.filesystem.NCFileVO;

public class FileManageServletClient {

	/** Longest side of a small image, in pixels. */
	private static final int SMALL = 96;

	/**
	 * Stores the stream as a new file in the folder; the returned node has no parent, so its full
	 * path is the file name. The stream is read to its end and left open.
	 */
	public static NCFileNode uploadFile(String dsName, String parentPath, String fileName, InputStream in, String creator,
			long length) throws BusinessException, IOException {
		return FileStoreService.upload(parentPath, fileName, in, creator);
	}

	public static void downloadFile(String dsName, String fullpath, OutputStream out) throws BusinessException, IOException {
		FileStoreService.download(fullpath, out);
	}

	/**
	 * Writes a JPEG of 96 by 96 pixels at the most for each comma-joined pk where FileBroseConst keeps
	 * small images; a pk whose file is not an image gets none.
	 */
	public static void downloadSmallImagebypk(String dsName, String pks) throws BusinessException, IOException {
		for (String pk : pks.split(",")) {
			byte[] bytes = FileStoreService.contentByPk(pk.trim());
			BufferedImage image = bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
			if (image == null) {
				continue;
			}
			BufferedImage small = FileCompression.doCompressImage(image, SMALL, SMALL);
			File file = new File(FileBroseConst.getSmallImageCacheFileFullpath(pk.trim()));
			file.getAbsoluteFile().getParentFile().mkdirs();
			ImageIO.write(small, "jpg", file);
		}
	}

	/**
	 * Downloads the file into a new temporary folder and opens it on the desktop; without a
	 * desktop that can open it, prints where the file is.
	 */
	public static void showFileInWeb(String dsName, String fullpath, long time) throws BusinessException, IOException {
		File file = new File(Files.createTempDirectory("filestore").toFile(), new NCFileVO(fullpath).getName());
		OutputStream out = new FileOutputStream(file);
		try {
			downloadFile(dsName, fullpath, out);
		} finally {
			out.close();
		}
		if (!GraphicsEnvironment.isHeadless() && Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
			try {
				Desktop.getDesktop().open(file);
				return;
			} catch (IOException e) {
				System.out.println(e.getMessage());
			}
		}
		System.out.println(file.getAbsolutePath());
	}
}
