
package nc.bs.servlet.service;

public class BaseServlet {
}
