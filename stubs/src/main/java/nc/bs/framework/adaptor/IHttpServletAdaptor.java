// Stands in for the host platform's IHttpServletAdaptor.
package nc.bs.framework.adaptor;

public interface IHttpServletAdaptor {
}
