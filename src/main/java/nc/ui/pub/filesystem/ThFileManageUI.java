
package nc.ui.pub.filesystem;

public class ThFileManageUI extends nc.ui.pub.beans.UIPanel {
}
