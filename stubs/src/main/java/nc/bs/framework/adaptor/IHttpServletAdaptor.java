// Stands in for the host platform's HTTP service interface: the server hands each request to doAction.
package nc.bs.framework.adaptor;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface IHttpServletAdaptor {

	void doAction(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException;
}
