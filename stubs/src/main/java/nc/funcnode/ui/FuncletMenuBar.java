// Stands in for the host platform's node menu bar: a row of components.
package nc.funcnode.ui;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JPanel;

public class FuncletMenuBar extends JPanel {

	private static final long serialVersionUID = 1L;

	public FuncletMenuBar() {
		super(new FlowLayout(FlowLayout.LEFT, 4, 2));
	}

	public void addMenuComp(Component comp) {
		add(comp);
	}
}
