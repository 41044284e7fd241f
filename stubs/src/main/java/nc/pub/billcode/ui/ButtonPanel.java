// Stands in for the host platform's OK/Cancel button row.
package nc.pub.billcode.ui;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class ButtonPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JButton btnOK = new JButton(UIManager.getString("OptionPane.okButtonText"));
	private final JButton btnCancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));

	public ButtonPanel() {
		super(new FlowLayout(FlowLayout.RIGHT));
		add(btnOK);
		add(btnCancel);
	}

	public JButton getBtnOK() {
		return btnOK;
	}

	public JButton getBtnCancel() {
		return btnCancel;
	}
}
