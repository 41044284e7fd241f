// Stands in for the host platform's MessageDialog.
package nc.ui.pub.beans;

public class MessageDialog {
}
