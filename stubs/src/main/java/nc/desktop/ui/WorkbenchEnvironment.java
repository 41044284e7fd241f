// Stands in for the host platform's client session: the login user and data source come from the settings host.user.id, host.user.code, host.user.name and host.datasource.
package nc.desktop.ui;

import nc.vo.sm.UserVO;

public class WorkbenchEnvironment {

	/** The business center the user logged in to. */
	public static class BusiCenter {
		public String getDataSourceName() {
			return getInstance().getDSName();
		}
	}

	private static final WorkbenchEnvironment INSTANCE = new WorkbenchEnvironment();

	public static WorkbenchEnvironment getInstance() {
		return INSTANCE;
	}

	public UserVO getLoginUser() {
		UserVO user = new UserVO();
		user.setCuserid(System.getProperty("host.user.id", "user0001"));
		user.setUser_code(System.getProperty("host.user.code", "user1"));
		user.setUser_name(System.getProperty("host.user.name", "user1"));
		return user;
	}

	public BusiCenter getLoginBusiCenter() {
		return new BusiCenter();
	}

	public String getDSName() {
		return System.getProperty("host.datasource", "default");
	}
}
