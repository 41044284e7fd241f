// Stands in for the host platform's bill-node state.
package nc.ui.uif2;

public enum UIState {
	NOT_EDIT, ADD, EDIT
}
