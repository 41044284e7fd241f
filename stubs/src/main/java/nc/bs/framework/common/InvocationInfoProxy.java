// Stands in for the host platform's record of who is calling: the login user of the setting host.user.id.
package nc.bs.framework.common;

public class InvocationInfoProxy {

	private static final InvocationInfoProxy INSTANCE = new InvocationInfoProxy();

	public static InvocationInfoProxy getInstance() {
		return INSTANCE;
	}

	public String getUserId() {
		return System.getProperty("host.user.id", "user0001");
	}
}
