// Stands in for the host platform's ImageSelectionListener.
package nc.ui.pub.beans;

public interface ImageSelectionListener extends java.util.EventListener {
}
