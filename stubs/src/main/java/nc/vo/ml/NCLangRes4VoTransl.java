// Stands in for the host platform's server-side language resources: returns the resource id itself.
package nc.vo.ml;

import nc.ui.ml.NCLangRes;

public class NCLangRes4VoTransl {

	public static NCLangRes getNCLangRes() {
		return NCLangRes.getInstance();
	}
}
