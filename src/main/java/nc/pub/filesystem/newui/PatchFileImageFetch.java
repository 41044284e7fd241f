/*
 * Supplies pages of image thumbnails for the patch browser through IImageFetch. Each getImage call
 * maps a 1-based page number onto a slice of at most pagenum files. It first downloads the
 * thumbnails missing from the local cache in one batch, then reads every thumbnail in the slice
 * from that cache.
 */
package nc.pub.filesystem.newui;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import nc.bs.logging.Logger;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.ui.pub.beans.IImageFetch;
import nc.ui.pub.beans.ImageObject;
import nc.ui.pub.filesystem.FileManageServletClient;
import nc.vo.pub.filesystem.NCFileVO;

/*
 *用于补丁浏览时加载循环加载图片
 */
class PatchFileImageFetch implements IImageFetch{
	private int pagenum = 5;//每次最多加载个数
	NCFileVO[] arrimagefilevo = null;
	
	/*
	 * 用于补丁管理图片浏览加载图片。
	 * 先判断在本地是否有已缓存的图片，如果没有则从服务器下载小图片到本地，如果有则直接展示,按照当前页和每一页的加载个数最大值进行计算。
	 */
	public PatchFileImageFetch(NCFileVO[] pimagefilevo){
		arrimagefilevo = pimagefilevo;
	}
	@Override
	public ImageObject[] getImage(int page) {
		// Pages start at 1. With 12 files, page 3 gives start 10 and end 14, which is clamped to
		// 11, so two objects are returned.
		int startindext = (page-1)*pagenum;
		int end = (page)*pagenum-1;
		if(end > arrimagefilevo.length-1)
			end = arrimagefilevo.length-1;
		FileImageObject[] objects = new FileImageObject[end-startindext+1];
		String dsName = WorkbenchEnvironment.getInstance().getLoginBusiCenter().getDataSourceName();
		String strpkcom = "";
		// Collects the pks whose cache file is absent into one comma-separated string, so the
		// server is called at most once per page.
		for(int i=startindext; i<=end; i++){
			String pk = arrimagefilevo[i].getPk();
			String filename = FileBroseConst.getSmallImageCacheFileFullpath(pk);
			File imagefile = new File(filename);
			if(!imagefile.exists()){
				if(strpkcom.isEmpty())
					strpkcom = pk;
				else{
					strpkcom = strpkcom+","+pk;
				}
			}
		}
		if(!strpkcom.isEmpty()){
			try {
				FileManageServletClient.downloadSmallImagebypk(dsName, strpkcom);
			} catch (Exception e) {
				// A failed download is only logged, and the second loop still reads whatever is in
				// the cache.
				Logger.error(e);
			} 
		}
		
		for(int i=startindext; i<=end; i++){
			String pk = arrimagefilevo[i].getPk();
			String filename = FileBroseConst.getSmallImageCacheFileFullpath(pk);
			File imagefile = new File(filename);
			BufferedImage image = null;
			try {
				image = ImageIO.read(imagefile);
			} catch (IOException e) {
				Logger.error(e);
			}
			
			// The last argument is the file's index in the whole array, not its position within
			// the page. A thumbnail that could not be had gets an empty icon, as the small-image
			// view shows a missing cache file.
			objects[i-startindext] = new FileImageObject(arrimagefilevo[i].getFullPath(),pk,image == null ? new ImageIcon() : new ImageIcon(image),i);
		}
		return objects;
	}
}
