// Stands in for the host platform's security token callback: the stand-in server checks no token.
package nc.bs.framework.server;

public class SecurityTokenCallback implements ISecurityTokenCallback {

	@Override
	public void token(byte[] system, byte[] user) {
	}
}
