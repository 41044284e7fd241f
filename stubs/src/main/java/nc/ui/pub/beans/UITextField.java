// Stands in for the host platform's text field; a must-input field gets a red frame.
package nc.ui.pub.beans;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class UITextField extends JTextField {

	private static final long serialVersionUID = 1L;

	public void setShowMustInputHint(boolean show) {
		setBorder(show ? BorderFactory.createLineBorder(Color.RED) : UIManager.getBorder("TextField.border"));
	}
}
