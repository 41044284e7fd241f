// Stands in for the host platform's ThemeResourceCenter.
package nc.uitheme.ui;

public class ThemeResourceCenter {
}
