/*
 * Rebuilds the content area of a TestFileContentPanel for one of four views: small images, list,
 * single image and PPT. Each method takes the file list cached for the selected folder node. It
 * falls back to the "root" entry when no node is selected or the node is the root directory. It
 * then swaps what the table panel and the scale slider pane hold. The image views keep only files
 * of type FileTypeConst.IMAGE and pass them to FileBroseConst.setFileVOPK before building their
 * browse panel. They call updateUI after removeAll and add so the swapped components are laid out
 * again.
 */
package nc.pub.filesystem.newui;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;

import nc.ui.pub.beans.ScaleSlider;
import nc.vo.pub.filesystem.FileTypeConst;
import nc.vo.pub.filesystem.NCFileNode;
import nc.vo.pub.filesystem.NCFileVO;

/*
 *外部调用是创建新的浏览面板
 */
public class TestFileBrowseCreatePane {
	
	/*
	 * 创建小图浏览界面。
	 */
	protected static void createSmallImagePane(final TestFileContentPanel parentpanel) {
		NCFileNode selnode = parentpanel.selfoldernode;
		Collection<NCFileVO> ncfilevos = null;
		// The root path is matched ignoring case, and files at the root are cached under the key
		// "root" rather than under that path.
		if(selnode != null && !selnode.getFullPath().equalsIgnoreCase(parentpanel.rootDirStr)){
			ncfilevos = parentpanel.getTreenodefilecacheMap().get(selnode.getFullPath());
		}else{
			ncfilevos = parentpanel.getTreenodefilecacheMap().get("root");
		}
		
		ArrayList<NCFileVO> listimagefilevo = new ArrayList<NCFileVO>();
		if(ncfilevos != null){
			for(NCFileVO fvo : ncfilevos){
				// Files with a null type are skipped instead of reaching equals.
				if(fvo.getFiletype() != null && fvo.getFiletype().equals(FileTypeConst.IMAGE))
					listimagefilevo.add(fvo);
			}
		}
		
		// The status bar is refreshed even when no image is found.
		parentpanel.refreshStatuBar();
		
		if(listimagefilevo != null && listimagefilevo.size() != 0){
			FileBroseConst.setFileVOPK(listimagefilevo);
			parentpanel.getTablepanel().removeAll();
			parentpanel.getTablepanel().add(
					new TestSmallImageBrowsePanel(listimagefilevo,parentpanel),BorderLayout.CENTER);
			parentpanel.getTablepanel().updateUI();
			// The small image view uses no slider, so the slider pane is emptied.
			parentpanel.getScaleSliderPane().removeAll();
			parentpanel.getScaleSliderPane().updateUI();
		}else{
			// With no images, the table panel is cleared only when PAGE_STATE is 3; otherwise the
			// previous view stays.
			if(parentpanel.PAGE_STATE == TestFileContentPanel.BROWSESMALLICON_STATE){
				parentpanel.getTablepanel().removeAll();
				parentpanel.getTablepanel().updateUI();
			}
		}
	}
	
	/*
	 * 创建列表展示界面
	 */
	protected static void createListBrowsePane(TestFileContentPanel parentpanel) {
		parentpanel.getTablepanel().removeAll();
		// An active cell edit is stopped before the model is cleared, so no editor stays open over
		// rows that are about to be replaced.
		if(parentpanel.getPatchInfoTable().getCellEditor() != null)
			parentpanel.getPatchInfoTable().getCellEditor().stopCellEditing();
		if(parentpanel.selfoldernode != null && !parentpanel.selfoldernode.getFullPath().equalsIgnoreCase(parentpanel.rootDirStr)){
			NCFileVO[] arr_treevos = null;
			if(parentpanel.selfoldernode != null )
				if(parentpanel.getTreenodefilecacheMap().get(parentpanel.selfoldernode.getFullPath()) != null){
					arr_treevos = parentpanel.getTreenodefilecacheMap().get(parentpanel.selfoldernode.getFullPath()).toArray(new NCFileVO[0]);
					parentpanel.getfiletablemodel().clearTable();
					parentpanel.getfiletablemodel().addVO(arr_treevos);
					parentpanel.getfiletablemodel().refreshTable();
					parentpanel.getPatchInfoTable().repaint();
					// setRowSelectionInterval throws on an empty table, hence the row count check.
					if(parentpanel.getPatchInfoTable().getRowCount()>0)
						parentpanel.getPatchInfoTable().setRowSelectionInterval(0, 0);
					parentpanel.refreshStatuBar();
				}else{
					parentpanel.getfiletablemodel().clearTable();
					parentpanel.refreshStatuBar();
				}
		}else{
			// If no root entry is cached, the table is emptied, and the table's pane is still
			// re-added below.
			if(parentpanel.getTreenodefilecacheMap().get("root") != null){
				NCFileVO[] arr_treevos = null;
				arr_treevos = parentpanel.getTreenodefilecacheMap().get("root").toArray(new NCFileVO[0]);
				parentpanel.getfiletablemodel().clearTable();
				parentpanel.getfiletablemodel().addVO(arr_treevos);
				parentpanel.getfiletablemodel().refreshTable();
				parentpanel.getPatchInfoTable().repaint();
				if(parentpanel.getPatchInfoTable().getRowCount()>0)
					parentpanel.getPatchInfoTable().setRowSelectionInterval(0, 0);
				parentpanel.refreshStatuBar();
			}else{
				parentpanel.getfiletablemodel().clearTable();
			}
		}
		// The table's pane is added back in every branch, replacing any image panel left by
		// another view.
		parentpanel.getTablepanel().add(parentpanel.getJstablepanel(),BorderLayout.CENTER);
		parentpanel.getTablepanel().updateUI();
		parentpanel.getScaleSliderPane().removeAll();
		parentpanel.getScaleSliderPane().updateUI();
	}
	
	/*
	 * 创建单图浏览窗口
	 */
	protected static void createSingleBrosePane(TestFileContentPanel parentpanel,ScaleSlider scaleSlider){
			NCFileNode selnode = parentpanel.selfoldernode;
			Collection<NCFileVO> ncfilevos = null;
			if(selnode != null && !selnode.getFullPath().equalsIgnoreCase(parentpanel.rootDirStr)){
				ncfilevos = parentpanel.getTreenodefilecacheMap().get(selnode.getFullPath());
			}else{
				ncfilevos = parentpanel.getTreenodefilecacheMap().get("root");
			}
			ArrayList<NCFileVO> listimagefilevo = new ArrayList<NCFileVO> ();
			if(ncfilevos != null){
				for(NCFileVO fvo : ncfilevos){
					if(fvo.getFiletype() != null && fvo.getFiletype().equals(FileTypeConst.IMAGE))
						listimagefilevo.add(fvo);
				}
			}
			
			parentpanel.refreshStatuBar();
			
			if(listimagefilevo != null && listimagefilevo.size() != 0){
				FileBroseConst.setFileVOPK(listimagefilevo);
				parentpanel.getScaleSliderPane().removeAll();
				// The same ScaleSlider instance goes into the slider pane and into the browse
				// panel built below.
				parentpanel.getScaleSliderPane().add(scaleSlider);
				parentpanel.getScaleSliderPane().updateUI();
				parentpanel.getTablepanel().removeAll();
				parentpanel.getTablepanel().add(new TestSingleImageBrowsePanel
						(listimagefilevo,parentpanel,scaleSlider));
				parentpanel.getTablepanel().repaint();
				parentpanel.getTablepanel().updateUI();
				
			}else{
				// Without images, the old view is cleared only when PAGE_STATE is 2.
				if(parentpanel.PAGE_STATE == TestFileContentPanel.BROWSESINGLEICON_STATE){
					parentpanel.getTablepanel().removeAll();
					parentpanel.getTablepanel().updateUI();
				}
			}
	} 
	
	/*
	 * 创建PPT浏览界面
	 */
	protected static void createPPTBrowsePane(TestFileContentPanel parentpanel,ScaleSlider scaleSlider){
		NCFileNode selnode = parentpanel.selfoldernode;
		Collection<NCFileVO> ncfilevos = null;
		if(selnode != null && !selnode.getFullPath().equalsIgnoreCase(parentpanel.rootDirStr)){
			ncfilevos = parentpanel.getTreenodefilecacheMap().get(selnode.getFullPath());
		}else{
			ncfilevos = parentpanel.getTreenodefilecacheMap().get("root");
		}
		ArrayList<NCFileVO> listimagefilevo = new ArrayList<NCFileVO> ();
		if(ncfilevos != null){
			for(NCFileVO fvo : ncfilevos){
				if(fvo.getFiletype() != null && fvo.getFiletype().equals(FileTypeConst.IMAGE))
					listimagefilevo.add(fvo);
			}
		}
		
		parentpanel.refreshStatuBar();
		
		if(listimagefilevo != null && listimagefilevo.size() != 0){
			FileBroseConst.setFileVOPK(listimagefilevo);
			parentpanel.getScaleSliderPane().removeAll();
			parentpanel.getScaleSliderPane().add(scaleSlider);
			parentpanel.getScaleSliderPane().updateUI();
			parentpanel.getTablepanel().removeAll();
			parentpanel.getTablepanel().add(new TestPPTBrosePanel
					(listimagefilevo,parentpanel,scaleSlider));
			parentpanel.getTablepanel().repaint();
			parentpanel.getTablepanel().updateUI();
		}else{
			// Here the value checked is 1.
			if(parentpanel.PAGE_STATE == TestFileContentPanel.BROWSEPPTICON_STATE){
				parentpanel.getTablepanel().removeAll();
				parentpanel.getTablepanel().updateUI();
			}
		}
	}
}
