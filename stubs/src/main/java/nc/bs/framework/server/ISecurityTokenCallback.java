// Stands in for the host platform's security token callback of a server-side call.
package nc.bs.framework.server;

public interface ISecurityTokenCallback {

	void token(byte[] system, byte[] user);
}
