// Stands in for the host platform's FileManageServletClient.
package nc.ui.pub.filesystem;

public class FileManageServletClient {
}
