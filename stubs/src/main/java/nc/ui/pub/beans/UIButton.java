// Stands in for the host platform's button.
package nc.ui.pub.beans;

import javax.swing.JButton;

public class UIButton extends JButton {

	private static final long serialVersionUID = 1L;

	public UIButton() {
	}

	public UIButton(String text) {
		super(text);
	}
}
