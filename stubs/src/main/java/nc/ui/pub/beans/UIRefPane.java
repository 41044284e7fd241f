// Stands in for the host platform's reference picker, as the document picker: a modal dialog lists the stored documents (name and pk) and takes the chosen or typed pk.
package nc.ui.pub.beans;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import nc.bs.logging.Logger;
import nc.bs.pub.filesystem.FileStoreService;
import nc.vo.pub.BusinessException;

public class UIRefPane extends JPanel {

	private static final long serialVersionUID = 1L;

	/** The picker's settings; data power filters nothing here. */
	public static class RefModel {
		public void setUseDataPower(boolean useDataPower) {
		}
	}

	private final String title;
	private final RefModel refModel = new RefModel();
	private boolean multiSelected = true;
	private String refPK;

	public UIRefPane(String title) {
		this.title = title;
	}

	public void setMultiSelectedEnabled(boolean multiSelected) {
		this.multiSelected = multiSelected;
	}

	public RefModel getRefModel() {
		return refModel;
	}

	/**
	 * Blocks until the user closes the dialog; OK with a pk in the field keeps it, anything else
	 * leaves getRefPK null.
	 */
	public void showModel() {
		refPK = null;
		final Map<String, String> docs = new LinkedHashMap<String, String>();
		try {
			docs.putAll(FileStoreService.documents());
		} catch (BusinessException e) {
			Logger.error(e.getMessage(), e);
		}
		final UITextField field = new UITextField();
		final JList<String> list = new JList<String>(docs.keySet().toArray(new String[0]));
		list.setSelectionMode(multiSelected ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected, boolean focus) {
				return super.getListCellRendererComponent(l, docs.get(value) + "   " + value, index, selected, focus);
			}
		});
		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				field.setText(list.getSelectedValue());
			}
		});
		JPanel panel = new JPanel(new BorderLayout(0, 6));
		panel.add(new JScrollPane(list), BorderLayout.CENTER);
		panel.add(field, BorderLayout.SOUTH);
		int answer = JOptionPane.showConfirmDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(), panel, title,
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (answer == JOptionPane.OK_OPTION && !field.getText().trim().isEmpty()) {
			refPK = field.getText().trim();
		}
	}

	public String getRefPK() {
		return refPK;
	}
}
