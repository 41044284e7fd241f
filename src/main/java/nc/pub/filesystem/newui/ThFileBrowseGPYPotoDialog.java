
package nc.pub.filesystem.newui;

public class ThFileBrowseGPYPotoDialog extends nc.ui.pub.beans.UIDialog {
}
