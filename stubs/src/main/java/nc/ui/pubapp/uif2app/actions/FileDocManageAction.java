// Stands in for the host platform's attachment action of a bill node: an NCAction that listens to the node's model.
package nc.ui.pubapp.uif2app.actions;

import nc.ui.uif2.NCAction;
import nc.ui.uif2.model.AbstractUIAppModel;

public abstract class FileDocManageAction extends NCAction {

	private static final long serialVersionUID = 1L;

	public void setModel(AbstractUIAppModel model) {
		model.addAppEventListener(this);
	}
}
