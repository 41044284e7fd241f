/*
 * Supplies thumbnails to ImageBrowser page by page, five files per page, with pages numbered from
 * 1. For a page it gathers the pks whose small-image cache file is missing, downloads them all in
 * one comma-joined request, then reads every cache file of the page and wraps it in a
 * FileImageObject carrying full path, pk and the absolute index into the array.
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

class TestPatchFileImageFetch implements IImageFetch {
	private int pagenum = 5;
	NCFileVO[] arrimagefilevo = null;

	public TestPatchFileImageFetch(NCFileVO[] pimagefilevo) {
		this.arrimagefilevo = pimagefilevo;
	}

	/**
	 * 按页面获得，每页5个图片
	 * 
	 * @see nc.ui.pub.beans.IImageFetch#getImage(int)
	 */
	public ImageObject[] getImage(int page) {
		// For page 2 this gives indexes 5 to 9; with 7 files end is clipped to 6, so the result
		// array has 2 entries.
		int startindext = (page - 1) * pagenum;
		int end = page * pagenum - 1;
		if (end > arrimagefilevo.length - 1) {
			end = arrimagefilevo.length - 1;
		}

		FileImageObject[] objects = new FileImageObject[end - startindext + 1];
		
		int i;
		String dsName = WorkbenchEnvironment.getInstance().getLoginBusiCenter().getDataSourceName();
		//先将小图去下载
		String strpkcom = "";
		// Missing pks are joined like "pk1,pk2" so one request covers the whole page.
		for(i = startindext;i<=end;i++){
			String pk = this.arrimagefilevo[i].getPk();  
			String filename = FileBroseConst.getSmallImageCacheFileFullpath(pk);
			File imagefile = new File(filename);
			if(!imagefile.exists()){
				if(strpkcom.isEmpty()){
					strpkcom = pk;
				}else{
					strpkcom+=","+pk;
				}
			}
		}
		
		if(!strpkcom.isEmpty()){
			try {
				// A failed download is only logged; the read loop still runs for every index.
				FileManageServletClient.downloadSmallImagebypk(dsName, strpkcom);
			} catch (Exception e) {
				Logger.error(e);
			} 
		}
		
		for (i = startindext; i <= end; i++) {
			String pk = this.arrimagefilevo[i].getPk();  
			String filename = FileBroseConst.getSmallImageCacheFileFullpath(pk);
			File imagefile = new File(filename);
			BufferedImage image = null;
			
			try {
				image = ImageIO.read(imagefile);
			} catch (IOException e) {
				Logger.error(e);
			}
			// The absolute index i, not the page position, is stored so the preview can show
			// "i+1/total". A thumbnail that could not be had gets an empty icon, as the
			// small-image view shows a missing cache file.
			objects[i - startindext] = new FileImageObject(
					arrimagefilevo[i].getFullPath(), pk, image == null ? new ImageIcon() : new ImageIcon(
							image), i);
		}
		return objects;
	}

}
