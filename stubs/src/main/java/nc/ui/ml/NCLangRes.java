// Stands in for the host platform's language resources: returns the resource id, with any parameters appended.
package nc.ui.ml;

import java.util.Arrays;

public class NCLangRes {

	private static final NCLangRes INSTANCE = new NCLangRes();

	public static NCLangRes getInstance() {
		return INSTANCE;
	}

	public String getStrByID(String module, String id) {
		return id;
	}

	public String getStrByID(String module, String id, String defaultValue, String[] params) {
		return params == null ? id : id + " " + String.join(" ", Arrays.asList(params));
	}
}
