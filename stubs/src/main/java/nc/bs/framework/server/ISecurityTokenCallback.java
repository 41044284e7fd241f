// Stands in for the host platform's ISecurityTokenCallback.
package nc.bs.framework.server;

public interface ISecurityTokenCallback {
}
