// Stands in for the host platform's permission profiles: the setting host.deny lists the button codes denied (comma-separated, e.g. fs_upload,fs_delete); the rest are valid.
package nc.vo.uap.rbac.profile;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import nc.vo.uap.rbac.FuncSubInfo;

public class FunctionPermProfileManager {

	/** One user's permissions. */
	public static class Profile {
		public FuncSubInfo getFuncSubInfo(String funcode) {
			Set<String> denied = new HashSet<String>(Arrays.asList(System.getProperty("host.deny", "").split("\\s*,\\s*")));
			return new FuncSubInfo(funcode, denied);
		}
	}

	private static final FunctionPermProfileManager INSTANCE = new FunctionPermProfileManager();

	public static FunctionPermProfileManager getInstance() {
		return INSTANCE;
	}

	public Profile getProfile(String userCode) {
		return new Profile();
	}
}
