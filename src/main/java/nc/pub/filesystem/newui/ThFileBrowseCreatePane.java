/*
 * Static builders that refill a ThFileContentPanel's table pane for list, small-image,
 * single-image and PPT browsing. Each builder reads the file VOs cached for the selected folder
 * node. It uses the key "root" when nothing is selected or the selection equals rootDirStr,
 * ignoring case. It then refreshes the status bar and swaps the table pane and slider pane
 * contents. The image builders keep only IMAGE-type VOs and pass them to
 * FileBroseConst.setFileVOPK before creating their browse panel. When a folder has no images, each
 * image builder clears the table pane only if PAGE_STATE matches its own value: 3, 2 or 1.
 */
package nc.pub.filesystem.newui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import nc.ui.pub.beans.ScaleSlider;
import nc.vo.pub.filesystem.FileTypeConst;
import nc.vo.pub.filesystem.NCFileNode;
import nc.vo.pub.filesystem.NCFileVO;

public class ThFileBrowseCreatePane {

	
	/**
	 * Small-image mode shows no slider, so the slider pane is emptied after the browse panel is
	 * installed.
	 */
	protected static void createSmallImagePane(ThFileContentPanel parentpanel){
		// 选择左树的文件夹节点
		NCFileNode selnode = parentpanel.selfoldernode;
		Collection<NCFileVO> ncfilevos = null;
		if (selnode == null || selnode.getFullPath()
				.equalsIgnoreCase(parentpanel.rootDirStr)) {
			ncfilevos = parentpanel.getTreenodefilecacheMap().get("root");
		}
		else {
			ncfilevos = parentpanel.getTreenodefilecacheMap().get(selnode
					.getFullPath());
		}
		// 用来保存图片 VO 类型
		ArrayList<NCFileVO> listimagefilevo = new ArrayList<NCFileVO>();
		// A folder with no cache entry yields an empty image list and falls through to the
		// no-image branch.
		if (ncfilevos != null) {
			Iterator<NCFileVO> iter = ncfilevos.iterator();
			while (iter.hasNext()) {
				NCFileVO fvo = iter.next();
				// 把图片添加到 List 里
				if (fvo.getFiletype() != null
						&& fvo.getFiletype().equals(FileTypeConst.IMAGE)) {
					listimagefilevo.add(fvo);
				}
			}
		}
		
		// 刷新状态栏
		parentpanel.refreshStatuBar();

		if (listimagefilevo != null && listimagefilevo.size() != 0) {
			//设置图片 所对应的 FILEVO 主键
			FileBroseConst.setFileVOPK(listimagefilevo);
			
			parentpanel.getTablepanel().removeAll();
			
			parentpanel.getTablepanel().add(
					new ThSmallImageBrowsePanel(listimagefilevo,
							parentpanel), "Center");
			parentpanel.getTablepanel().updateUI();
			parentpanel.getScaleSliderPane().removeAll();
			parentpanel.getScaleSliderPane().updateUI();
		}else{
			//如果没选中图片，且Panel处于图片通览或图片浏览状态，需要如果把原来的东西进行清理
			if (parentpanel.PAGE_STATE == ThFileContentPanel.BROWSESMALLICON_STATE) {
				parentpanel.getTablepanel().removeAll();
				parentpanel.getTablepanel().updateUI();
			}
		}
		
	}
	
	protected static void createListBrowsePane(ThFileContentPanel parentpanel){
		parentpanel.getTablepanel().removeAll();
		// Finishes any open cell edit before the table model is cleared, so the editor is not left
		// on a row that no longer exists.
		if(parentpanel.getPatchInfoTable().getCellEditor() != null){
			parentpanel.getPatchInfoTable().getCellEditor().stopCellEditing();
		}
		// Any selection other than the root directory uses its own full path as the cache key;
		// otherwise the "root" entry is used.
		if (parentpanel.selfoldernode != null && !parentpanel.selfoldernode
				.getFullPath().equalsIgnoreCase(parentpanel.rootDirStr)) {
			// 取出缓存
			if (parentpanel.selfoldernode != null && parentpanel
					.getTreenodefilecacheMap().get(parentpanel.selfoldernode
						.getFullPath()) != null) {
				// The cached collection is copied into an array because addVO takes an array.
				NCFileVO[] arr_treevos = parentpanel
				.getTreenodefilecacheMap().get(parentpanel.selfoldernode
						.getFullPath())
						.toArray(new NCFileVO[0]);
				parentpanel.getfiletablemodel().clearTable();
				parentpanel.getfiletablemodel().addVO(arr_treevos);
				parentpanel.getfiletablemodel().refreshTable();
				parentpanel.getPatchInfoTable().repaint();
				// Selects the first row after a reload whenever the table is not empty.
				if (parentpanel.getPatchInfoTable().getRowCount() > 0) {
					parentpanel.getPatchInfoTable().setRowSelectionInterval(0, 0);
				}
				// 刷新状态栏
				parentpanel.refreshStatuBar();
			}
			else {
				// A folder with no cache entry shows an empty table.
				parentpanel.getfiletablemodel().clearTable();
				parentpanel.refreshStatuBar();
			}
		}
		else {
			// When no "root" entry exists, the table is emptied, so no rows shown before stay in
			// it.
			if (parentpanel.getTreenodefilecacheMap().get("root") != null) {
				NCFileVO[] arr_treevos = parentpanel
				.getTreenodefilecacheMap().get("root")
						.toArray(new NCFileVO[0]);
				
				parentpanel.getfiletablemodel().clearTable();
				
				parentpanel.getfiletablemodel().addVO(arr_treevos);
				parentpanel.getfiletablemodel().refreshTable();
				parentpanel.getPatchInfoTable().repaint();
				if (parentpanel.getPatchInfoTable().getRowCount() > 0) {
					parentpanel.getPatchInfoTable().setRowSelectionInterval(0, 0);
				}
				// 刷新状态栏
				parentpanel.refreshStatuBar();
			}
			else {
				parentpanel.getfiletablemodel().clearTable();
			}
		}
		// Re-added on every path, because removeAll ran at the start of this method.
		parentpanel.getTablepanel().add(parentpanel.getJstablepanel(), "Center");
		parentpanel.getTablepanel().updateUI();
		parentpanel.getScaleSliderPane().removeAll();
		parentpanel.getScaleSliderPane().updateUI();
	}
	
	/**
	 * Same filtering as the small-image builder, but the scale slider is placed in the slider pane
	 * and shared with ThSingleImageBrowsePanel.
	 */
	protected static void createSingleBrosePane(ThFileContentPanel parentpanel,ScaleSlider scaleSlider){
		// 选择左树的文件夹节点
		NCFileNode selnode = parentpanel.selfoldernode;
		Collection<NCFileVO> ncfilevos = null; 
		if (selnode == null || selnode.getFullPath()
				.equalsIgnoreCase(parentpanel.rootDirStr)) {
			ncfilevos = parentpanel.getTreenodefilecacheMap()
					.get("root");
		}
		else {
			ncfilevos = parentpanel
					.getTreenodefilecacheMap().get(selnode.getFullPath());
		}
		// 用来保存图片 VO 类型
				ArrayList<NCFileVO> listimagefilevo = new ArrayList<NCFileVO>();
				if (ncfilevos != null) {
					Iterator<NCFileVO> iter = ncfilevos.iterator();
					while (iter.hasNext()) {
						NCFileVO fvo = iter.next();
						// 把图片添加到 List 里
						if (fvo.getFiletype() != null
								&& fvo.getFiletype().equals(FileTypeConst.IMAGE)) {
							listimagefilevo.add(fvo);
						}
					}
				}

				// 刷新状态栏
				parentpanel.refreshStatuBar();
				if (listimagefilevo != null && listimagefilevo.size() != 0) {
						//设置图片 所对应的 FILEVO 主键
						FileBroseConst.setFileVOPK(listimagefilevo);
						
						// The slider is re-added on each call so the slider pane holds exactly one
						// copy of it.
						parentpanel.getScaleSliderPane().removeAll();
						parentpanel.getScaleSliderPane().add(scaleSlider);
						parentpanel.getScaleSliderPane().updateUI();
						parentpanel.getTablepanel().removeAll();
						parentpanel.getTablepanel().add(
								new ThSingleImageBrowsePanel(listimagefilevo,
										parentpanel,scaleSlider));
						parentpanel.getTablepanel().repaint();
						parentpanel.getTablepanel().updateUI();
				}else{
					//如果没选中图片，且Panel处于图片通览或图片浏览状态，需要如果把原来的东西进行清理
					if (parentpanel.PAGE_STATE == ThFileContentPanel.BROWSESINGLEICON_STATE) {
						parentpanel.getTablepanel().removeAll();
						parentpanel.getTablepanel().updateUI();
					}
				}
	}
		
	/**
	 * Same steps as the single-image builder; only the browse panel is ThPPTBrosePanel and the
	 * state checked is 1.
	 */
	protected static void createPPTBrowsePane(ThFileContentPanel parentpanel,ScaleSlider scaleSlider){
		// 选择左树的文件夹节点
				NCFileNode selnode = parentpanel.selfoldernode;
				Collection<NCFileVO> ncfilevos = null;
				if (selnode == null
						|| selnode.getFullPath()
								.equalsIgnoreCase(parentpanel.rootDirStr)) {
					ncfilevos = parentpanel.getTreenodefilecacheMap()
							.get("root");
				} else {
					ncfilevos = parentpanel.getTreenodefilecacheMap().get(
							selnode.getFullPath());
				}
				// 用来保存图片 VO 类型
				ArrayList<NCFileVO> listimagefilevo = new ArrayList<NCFileVO>();
				if (ncfilevos != null) {
					Iterator<NCFileVO> iter = ncfilevos.iterator();
					while (iter.hasNext()) {
						NCFileVO fvo = iter.next();
						// 把图片添加到 List 里
						if (fvo.getFiletype() != null
								&& fvo.getFiletype().equals(FileTypeConst.IMAGE)) {
							listimagefilevo.add(fvo);
						}
					}
				}
				// 刷新状态栏
				parentpanel.refreshStatuBar();
				if (listimagefilevo != null && listimagefilevo.size() != 0) {
						//设置图片 所对应的 FILEVO 主键
						FileBroseConst.setFileVOPK(listimagefilevo);
						
						parentpanel.getScaleSliderPane().removeAll();
						parentpanel.getScaleSliderPane().add(scaleSlider);
						parentpanel.getScaleSliderPane().updateUI();
						
						parentpanel.getTablepanel().removeAll();
						parentpanel.getTablepanel().add(
								new ThPPTBrosePanel(listimagefilevo,
										parentpanel,scaleSlider));
						
						parentpanel.getTablepanel().repaint();
						parentpanel.getTablepanel().updateUI();
				}else{
					//如果没选中图片，且Panel处于图片通览或图片浏览状态，需要如果把原来的东西进行清理
					if (parentpanel.PAGE_STATE == ThFileContentPanel.BROWSEPPTICON_STATE) {
						parentpanel.getTablepanel().removeAll();
						parentpanel.getTablepanel().updateUI();
					}
				}
	}
			
}
