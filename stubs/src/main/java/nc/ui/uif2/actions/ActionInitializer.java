// Stands in for the host platform's ActionInitializer.
package nc.ui.uif2.actions;

public class ActionInitializer {
}
