
package nc.pub.filesystem.newui.control;

public class ActionDelegate {
}
