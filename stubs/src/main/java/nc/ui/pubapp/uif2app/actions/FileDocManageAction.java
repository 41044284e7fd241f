// Stands in for the host platform's FileDocManageAction.
package nc.ui.pubapp.uif2app.actions;

public class FileDocManageAction extends nc.ui.uif2.NCAction {
}
