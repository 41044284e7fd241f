// Stands in for the host platform's ScaleSlider: a zoom slider in percent (1 to 400, starting at 100).
package nc.ui.pub.beans;

import javax.swing.JSlider;

public class ScaleSlider extends JSlider {

	private static final long serialVersionUID = 1L;

	public ScaleSlider() {
		super(1, 400, 100);
	}
}
