// Stands in for the host platform's button permissions of one function node: every button code is valid except the denied ones.
package nc.vo.uap.rbac;

import java.util.Set;

public class FuncSubInfo {

	private final String funcode;
	private final Set<String> denied;

	public FuncSubInfo(String funcode, Set<String> denied) {
		this.funcode = funcode;
		this.denied = denied;
	}

	public String getFuncode() {
		return funcode;
	}

	public boolean isValidButton(String code) {
		return !denied.contains(code);
	}
}
