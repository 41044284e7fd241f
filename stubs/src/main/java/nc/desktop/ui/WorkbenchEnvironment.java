// Stands in for the host platform's WorkbenchEnvironment.
package nc.desktop.ui;

public class WorkbenchEnvironment {
}
