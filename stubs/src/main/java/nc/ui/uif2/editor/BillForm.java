// Stands in for the host platform's bill card editor: a panel showing its card panel.
package nc.ui.uif2.editor;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import nc.ui.pub.bill.BillCardPanel;

public class BillForm extends JPanel {

	private static final long serialVersionUID = 1L;

	private final BillCardPanel billCardPanel;

	public BillForm(BillCardPanel billCardPanel) {
		super(new BorderLayout());
		this.billCardPanel = billCardPanel;
		add(billCardPanel, BorderLayout.CENTER);
	}

	public BillCardPanel getBillCardPanel() {
		return billCardPanel;
	}
}
