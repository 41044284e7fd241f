// Stands in for the host platform's InvocationInfoProxy.
package nc.bs.framework.common;

public class InvocationInfoProxy {
}
