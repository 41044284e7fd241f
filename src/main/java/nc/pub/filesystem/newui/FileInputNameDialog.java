
package nc.pub.filesystem.newui;

public class FileInputNameDialog extends nc.ui.pub.beans.UIDialog {
}
