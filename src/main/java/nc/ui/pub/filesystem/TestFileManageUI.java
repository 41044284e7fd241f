
package nc.ui.pub.filesystem;

public class TestFileManageUI extends nc.ui.pub.beans.UIPanel {
}
