// Stands in for the host platform's table model over a list of value objects.
package nc.ui.pub.beans.table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import nc.vo.pub.ValueObject;

public abstract class VOTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private final List<ValueObject> vos = new ArrayList<ValueObject>();

	public VOTableModel(ValueObject[] vos) {
		if (vos != null) {
			this.vos.addAll(Arrays.asList(vos));
		}
	}

	@Override
	public int getRowCount() {
		return vos.size();
	}

	public ValueObject getVO(int row) {
		return vos.get(row);
	}

	public void addVO(ValueObject[] added) {
		vos.addAll(Arrays.asList(added));
		fireTableDataChanged();
	}

	public void removeVO(int row) {
		vos.remove(row);
	}

	public void clearTable() {
		vos.clear();
		fireTableDataChanged();
	}

	public void refreshTable() {
		fireTableDataChanged();
	}
}
