/*
 * Switches the parent attachment panel to list browsing, through a named action that has its own
 * label and the code "scan1".
 */
package nc.pub.filesystem.newui;

import java.awt.event.ActionEvent;

import nc.funcnode.ui.action.AbstractNCAction;
import nc.ui.ml.NCLangRes;

/**
 *  <p>
 *  转到附件浏览界面
 */
public class ThScanAttachAction extends AbstractNCAction {
	
	private ThFileContentPanel parentpanel;
	
	private static final long serialVersionUID = -7240717373795888241L;

	/**
	 * <p>
	 * 创建一个 浏览文件本地附件 动作的实例 
	 */
	public ThScanAttachAction(ThFileContentPanel para) {
		super();
		parentpanel = para;
		putValue(NAME,  NCLangRes.getInstance().getStrByID("sftemp", "ScanAttachAction-0000"));
		putValue("Code", "scan1");
        putValue(SHORT_DESCRIPTION, NCLangRes.getInstance().getStrByID("sftemp", "ScanAttachAction-0000"));
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		// The list pane is built first, and only after that is the parent's page state set to 0,
		// which marks list display.
		ThFileBrowseCreatePane.createListBrowsePane(parentpanel);
		//设置当前状态为列表显示状态
		parentpanel.PAGE_STATE = ThFileContentPanel.BROWSELISTTABLE_STATE;
	}

}
