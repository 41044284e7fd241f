package nc.pub.filesystem.newui;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.bs.pub.filesystem.IQueryFolderTreeNodeService;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.sfbase.client.ClientToolKit;
import nc.vo.pub.BusinessException;
import nc.vo.pub.filesystem.NCFileNode;
import nc.vo.pub.filesystem.NCFileVO;

/**
 * Settings and local caches of the file browser: the upload size limit, the document camera's
 * scan size key, and the image cache under the client's code base.
 */
public class FileBroseConst {

	/** System property holding the document camera's chosen scan size index. */
	public static final String GPYSIZE = "nc.filesystem.gpysize";

	/**
	 * The largest file that may be uploaded, in MB, from the setting fs.filelimit (20 when unset).
	 */
	public static int getfilelimit() {
		return Integer.getInteger("fs.filelimit", 20);
	}

	/**
	 * Gives each image entry that has no pk yet (one added in this session) the pk that the file
	 * store holds for its path.
	 */
	public static void setFileVOPK(ArrayList<NCFileVO> list) {
		IQueryFolderTreeNodeService service = NCLocator.getInstance().lookup(IQueryFolderTreeNodeService.class);
		for (NCFileVO vo : list) {
			if (vo.getPk() != null) {
				continue;
			}
			try {
				NCFileNode top = service.getNCFileNodeTreeAndCreateAsNeed(vo.getParentpath(),
						WorkbenchEnvironment.getInstance().getLoginUser().getCuserid());
				for (Enumeration<NCFileNode> e = top.breadthFirstEnumeration(); e.hasMoreElements();) {
					NCFileVO stored = e.nextElement().getFilemap().get(vo.getFullPath());
					if (stored != null) {
						vo.setPk(stored.getPk());
					}
				}
			} catch (BusinessException e) {
				Logger.error(e);
			}
		}
	}

	/** The thumbnail cache file of the stored file with this pk. */
	public static String getSmallImageCacheFileFullpath(String pk) {
		return cacheFolder("small") + File.separator + pk + ".jpg";
	}

	/** The full-size cache file of the stored file with this pk and path. */
	public static String getBigImageCacheFileFullpath(String pk, String fullpath) {
		return cacheFolder("big") + File.separator + pk + "_" + new NCFileVO(fullpath).getName();
	}

	private static String cacheFolder(String kind) {
		File folder = new File(ClientToolKit.getNCCodeBase(), "filecache" + File.separator + kind);
		folder.mkdirs();
		return folder.getPath();
	}

	/** Deletes a file, or a folder with everything in it. */
	public static void deleteFile(String path) {
		File file = new File(path);
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child.getPath());
			}
		}
		file.delete();
	}
}
