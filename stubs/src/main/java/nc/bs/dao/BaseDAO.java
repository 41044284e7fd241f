// Stands in for the host platform's BaseDAO.
package nc.bs.dao;

public class BaseDAO {
}
