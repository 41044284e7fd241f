// Stands in for the host platform's base action.
package nc.funcnode.ui.action;

import javax.swing.AbstractAction;

public abstract class AbstractNCAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	public void setTooltip(String tooltip) {
		putValue(SHORT_DESCRIPTION, tooltip);
	}
}
