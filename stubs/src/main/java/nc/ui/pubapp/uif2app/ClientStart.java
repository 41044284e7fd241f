// Stands in for the host platform's client building the purchase-invoice card node: one invoice in a window, its card (vdef17, vmemo) and the two attachment buttons wired as the node's configuration wires them.
package nc.ui.pubapp.uif2app;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import nc.ui.pub.bill.BillCardPanel;
import nc.ui.pubapp.uif2app.actions.InvoiceUploadAction;
import nc.ui.pubapp.uif2app.actions.ViewAtacmtsAction;
import nc.ui.uif2.UIState;
import nc.ui.uif2.editor.BillForm;
import nc.ui.uif2.model.AbstractUIAppModel;
import nc.vo.pu.m25.entity.InvoiceVO;
import nc.vo.uif2.LoginContext;

public class ClientStart {

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = createFrame(new InvoiceVO());
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.setVisible(true);
			}
		});
	}

	/**
	 * The node's window for the invoice; the settings host.nodecode and host.group give the node
	 * code and the group.
	 */
	public static JFrame createFrame(InvoiceVO invoice) {
		String nodeCode = System.getProperty("host.nodecode", "invoice");
		JFrame frame = new JFrame(nodeCode);
		BillForm editor = new BillForm(new BillCardPanel(invoice.getParentVO(), "vdef17", "vmemo"));

		LoginContext context = new LoginContext();
		context.setNodeCode(nodeCode);
		context.setPk_group(System.getProperty("host.group", "group1"));
		context.setEntranceUI(frame);
		AbstractUIAppModel model = new AbstractUIAppModel();
		model.setContext(context);
		model.setSelectedData(invoice);
		model.setUiState(UIState.NOT_EDIT);

		InvoiceUploadAction upload = new InvoiceUploadAction();
		upload.setModel(model);
		upload.setEditor(editor);
		ViewAtacmtsAction view = new ViewAtacmtsAction();
		view.setModel(model);
		view.setEditor(editor);

		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		bar.add(new JButton(upload));
		bar.add(new JButton(view));
		frame.getContentPane().add(bar, BorderLayout.NORTH);
		frame.getContentPane().add(editor, BorderLayout.CENTER);
		frame.setSize(600, 200);
		frame.setLocationRelativeTo(null);
		return frame;
	}
}
