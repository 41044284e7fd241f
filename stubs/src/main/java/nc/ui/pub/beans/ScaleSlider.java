// Stands in for the host platform's ScaleSlider.
package nc.ui.pub.beans;

public class ScaleSlider extends javax.swing.JSlider {
}
