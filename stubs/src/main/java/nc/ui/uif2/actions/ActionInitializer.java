// Stands in for the host platform's action presets: the preset code becomes the action's code.
package nc.ui.uif2.actions;

import nc.ui.uif2.NCAction;

public class ActionInitializer {

	public static void initializeAction(NCAction action, String code) {
		action.setCode(code);
	}
}
