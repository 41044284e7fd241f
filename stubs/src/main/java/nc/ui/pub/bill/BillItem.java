// Stands in for the host platform's card item: a labelled text field; empty text is a null value.
package nc.ui.pub.bill;

import nc.ui.pub.beans.UILabel;
import nc.ui.pub.beans.UITextField;

public class BillItem {

	private final String key;
	private final UILabel label;
	private final UITextField component = new UITextField();

	public BillItem(String key) {
		this.key = key;
		this.label = new UILabel(key);
		component.setName(key);
	}

	public String getKey() {
		return key;
	}

	public UILabel getCaptionLabel() {
		return label;
	}

	public UITextField getComponent() {
		return component;
	}

	public Object getValueObject() {
		String text = component.getText();
		return text == null || text.isEmpty() ? null : text;
	}

	public void setValue(Object value) {
		component.setText(value == null ? "" : value.toString());
	}
}
