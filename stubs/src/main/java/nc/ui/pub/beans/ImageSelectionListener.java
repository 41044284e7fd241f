// Stands in for the host platform's ImageSelectionListener.
package nc.ui.pub.beans;

import java.util.EventListener;

public interface ImageSelectionListener extends EventListener {

	void valueChanged(ImageSelectionEvent e);
}
