// Stands in for the host platform's query service.
package nc.itf.uap;

import nc.jdbc.framework.SQLParameter;
import nc.jdbc.framework.processor.ResultSetProcessor;
import nc.vo.pub.BusinessException;

public interface IUAPQueryBS {

	Object executeQuery(String sql, ResultSetProcessor processor) throws BusinessException;

	Object executeQuery(String sql, SQLParameter param, ResultSetProcessor processor) throws BusinessException;
}
