// Stands in for the host platform's bill-node model: the selected bill, the node context and the state; listening actions are updated when these change.
package nc.ui.uif2.model;

import java.util.ArrayList;
import java.util.List;

import nc.ui.uif2.NCAction;
import nc.ui.uif2.UIState;
import nc.vo.uif2.LoginContext;

public class AbstractUIAppModel {

	private Object selectedData;
	private LoginContext context;
	private UIState uiState = UIState.NOT_EDIT;
	private final List<NCAction> listeners = new ArrayList<NCAction>();

	public Object getSelectedData() {
		return selectedData;
	}

	public void setSelectedData(Object selectedData) {
		this.selectedData = selectedData;
		fire();
	}

	public LoginContext getContext() {
		return context;
	}

	public void setContext(LoginContext context) {
		this.context = context;
	}

	public UIState getUiState() {
		return uiState;
	}

	public void setUiState(UIState uiState) {
		this.uiState = uiState;
		fire();
	}

	public void addAppEventListener(NCAction listener) {
		listeners.add(listener);
		listener.updateStatus();
	}

	private void fire() {
		for (NCAction listener : listeners) {
			listener.updateStatus();
		}
	}
}
