// Stands in for the host platform's UIState.
package nc.ui.uif2;

public enum UIState {
}
