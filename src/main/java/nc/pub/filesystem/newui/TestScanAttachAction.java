/*
 * Action that opens the list browse pane for the parent panel and then sets the panel's PAGE_STATE
 * to 0.
 */
package nc.pub.filesystem.newui;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import nc.funcnode.ui.action.AbstractNCAction;
import nc.ui.ml.NCLangRes;

public class TestScanAttachAction extends AbstractNCAction {

	private TestFileContentPanel parentpanel;
	private static final long serialVersionUID = -7240717373795888241L;

	public TestScanAttachAction(TestFileContentPanel para) {
		parentpanel = para;
		
		putValue(Action.NAME, NCLangRes.getInstance().getStrByID("sftemp",
		"ScanAttachAction-0000"));
		// Besides the display name, the action carries "scan1" under the "Code" key.
		putValue("Code", "scan1");
		putValue(Action.SHORT_DESCRIPTION, NCLangRes.getInstance().getStrByID(
				"sftemp", "ScanAttachAction-0000"));
		
	}

	public void actionPerformed(ActionEvent e) {
		
		TestFileBrowseCreatePane.createListBrowsePane(parentpanel);
		// The state is reset only after the browse pane has been created.
		this.parentpanel.PAGE_STATE = TestFileContentPanel.BROWSELISTTABLE_STATE;
		
	}

}
