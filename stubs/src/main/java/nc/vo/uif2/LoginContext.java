// Stands in for the host platform's node context: the node code, the group and the node's window.
package nc.vo.uif2;

import java.awt.Container;

public class LoginContext {

	private String nodeCode;
	private String pk_group;
	private Container entranceUI;

	public String getNodeCode() {
		return nodeCode;
	}

	public void setNodeCode(String nodeCode) {
		this.nodeCode = nodeCode;
	}

	public String getPk_group() {
		return pk_group;
	}

	public void setPk_group(String pk_group) {
		this.pk_group = pk_group;
	}

	public Container getEntranceUI() {
		return entranceUI;
	}

	public void setEntranceUI(Container entranceUI) {
		this.entranceUI = entranceUI;
	}
}
