// Stands in for the host platform's data access exception.
package nc.bs.dao;

public class DAOException extends nc.vo.pub.BusinessException {

	private static final long serialVersionUID = 1L;

	public DAOException(String message, Throwable cause) {
		super(message, cause);
	}
}
