// Stands in for the host platform's server: an embedded Jetty on loopback, port from the setting host.port,
// handing /service/<class name> to a new instance of that IHttpServletAdaptor and serving the token API stand-in.
package nc.bs.framework.server;

import java.io.IOException;
import java.net.InetSocketAddress;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nc.bs.framework.adaptor.IHttpServletAdaptor;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

public class HostServer {

	public static void main(String[] args) throws Exception {
		Server server = start(Integer.getInteger("host.port", 8090));
		System.out.println("host server listening on " + server.getURI());
		server.join();
	}

	public static Server start(int port) throws Exception {
		Server server = new Server(new InetSocketAddress("127.0.0.1", port));
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(ServiceServlet.class, "/service/*");
		context.addServlet(TokenApiServlet.class, "/api/invoiceApi/token/buildToken");
		server.setHandler(context);
		server.start();
		return server;
	}

	public static class ServiceServlet extends HttpServlet {

		private static final long serialVersionUID = 1L;

		@Override
		protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
			String name = req.getPathInfo() == null ? "" : req.getPathInfo().substring(1);
			IHttpServletAdaptor adaptor;
			try {
				Class<?> type = Class.forName(name, false, Thread.currentThread().getContextClassLoader());
				if (!IHttpServletAdaptor.class.isAssignableFrom(type)) {
					throw new ClassNotFoundException(name);
				}
				adaptor = (IHttpServletAdaptor) type.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				resp.sendError(HttpServletResponse.SC_NOT_FOUND, "no service " + name);
				return;
			}
			adaptor.doAction(req, resp);
		}
	}
}
