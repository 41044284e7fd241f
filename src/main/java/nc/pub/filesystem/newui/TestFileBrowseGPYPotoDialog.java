
package nc.pub.filesystem.newui;

public class TestFileBrowseGPYPotoDialog extends nc.ui.pub.beans.UIDialog {
}
