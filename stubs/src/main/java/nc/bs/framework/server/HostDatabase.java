// Stands in for the host platform's database: an H2 file database in Oracle mode at the setting host.db,
// given the schema of src/main/resources/db/schema.sql and the sample rows of db/sample-data.sql when empty.
package nc.bs.framework.server;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import nc.bs.dao.DAOException;
import nc.jdbc.framework.SQLParameter;
import nc.jdbc.framework.processor.ResultSetProcessor;

public class HostDatabase {

	static {
		// the shared-access server that H2 opens for a second process listens on loopback only
		System.setProperty("h2.bindAddress", "127.0.0.1");
	}

	/** The database URL whose schema has been checked in this process. */
	private static String checked;

	private static Connection connect() throws SQLException {
		String url = "jdbc:h2:file:" + System.getProperty("host.db", "./data/host")
				+ ";MODE=Oracle;NON_KEYWORDS=VALUE;AUTO_SERVER=TRUE;DB_CLOSE_DELAY=-1";
		Connection conn = DriverManager.getConnection(url, "sa", "");
		if (url.equals(checked)) {
			return conn;
		}
		Statement st = conn.createStatement();
		try {
			ResultSet rs = st.executeQuery("select count(*) from information_schema.tables where table_schema = 'PUBLIC'");
			rs.next();
			if (rs.getInt(1) == 0) {
				st.execute("runscript from 'classpath:/db/schema.sql'");
				st.execute("runscript from 'classpath:/db/sample-data.sql'");
			}
		} finally {
			st.close();
		}
		checked = url;
		return conn;
	}

	public static Object query(String sql, SQLParameter param, ResultSetProcessor processor) throws DAOException {
		try {
			Connection conn = connect();
			try {
				return processor.handleResultSet(prepare(conn, sql, param).executeQuery());
			} finally {
				conn.close();
			}
		} catch (SQLException e) {
			throw new DAOException(e.getMessage(), e);
		}
	}

	public static int update(String sql, SQLParameter param) throws DAOException {
		try {
			Connection conn = connect();
			try {
				return prepare(conn, sql, param).executeUpdate();
			} finally {
				conn.close();
			}
		} catch (SQLException e) {
			throw new DAOException(e.getMessage(), e);
		}
	}

	private static PreparedStatement prepare(Connection conn, String sql, SQLParameter param) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		List<Object> values = param.getParameters();
		for (int i = 0; i < values.size(); i++) {
			ps.setObject(i + 1, values.get(i));
		}
		return ps;
	}
}
