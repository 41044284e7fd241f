// Stands in for the host platform's ImageSelectionEvent.
package nc.ui.pub.beans;

public class ImageSelectionEvent extends java.util.EventObject {
}
