// Stands in for the host platform's data access object, over the stand-in database.
package nc.bs.dao;

import nc.bs.framework.server.HostDatabase;
import nc.jdbc.framework.SQLParameter;

public class BaseDAO {

	public int executeUpdate(String sql, SQLParameter param) throws DAOException {
		return HostDatabase.update(sql, param);
	}
}
