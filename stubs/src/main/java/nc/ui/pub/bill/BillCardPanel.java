// Stands in for the host platform's bill card: one labelled field per head item, bound to the head value object (bean properties named like the items), so a value set or typed is kept in the head.
package nc.ui.pub.bill;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyDescriptor;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class BillCardPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final Object head;
	private final Map<String, BillItem> headItems = new LinkedHashMap<String, BillItem>();

	public BillCardPanel(Object head, String... keys) {
		super(new GridBagLayout());
		this.head = head;
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(4, 8, 4, 8);
		c.anchor = GridBagConstraints.NORTHWEST;
		for (int i = 0; i < keys.length; i++) {
			final BillItem item = new BillItem(keys[i]);
			item.setValue(read(keys[i]));
			item.getComponent().getDocument().addDocumentListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent e) {
					write(item);
				}

				public void removeUpdate(DocumentEvent e) {
					write(item);
				}

				public void changedUpdate(DocumentEvent e) {
					write(item);
				}
			});
			headItems.put(keys[i], item);
			c.gridy = i;
			c.gridx = 0;
			c.weightx = 0;
			c.fill = GridBagConstraints.NONE;
			add(item.getCaptionLabel(), c);
			c.gridx = 1;
			c.weightx = 1;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weighty = i == keys.length - 1 ? 1 : 0;
			add(item.getComponent(), c);
		}
	}

	/** The item with that key, or null when the card has none. */
	public BillItem getHeadItem(String key) {
		return headItems.get(key);
	}

	public void setHeadItem(String key, Object value) {
		getHeadItem(key).setValue(value);
	}

	private Object read(String key) {
		try {
			return property(key).getReadMethod().invoke(head);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private void write(BillItem item) {
		try {
			property(item.getKey()).getWriteMethod().invoke(head, item.getValueObject());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private PropertyDescriptor property(String key) {
		try {
			return new PropertyDescriptor(key, head.getClass());
		} catch (java.beans.IntrospectionException e) {
			throw new IllegalArgumentException(key, e);
		}
	}
}
