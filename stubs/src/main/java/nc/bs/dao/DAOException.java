// Stands in for the host platform's DAOException.
package nc.bs.dao;

public class DAOException extends nc.vo.pub.BusinessException {
}
