// Stands in for the host platform's query service, over the stand-in database.
package nc.bs.framework.server;

import nc.itf.uap.IUAPQueryBS;
import nc.jdbc.framework.SQLParameter;
import nc.jdbc.framework.processor.ResultSetProcessor;
import nc.vo.pub.BusinessException;

public class UAPQueryBS implements IUAPQueryBS {

	@Override
	public Object executeQuery(String sql, ResultSetProcessor processor) throws BusinessException {
		return HostDatabase.query(sql, new SQLParameter(), processor);
	}

	@Override
	public Object executeQuery(String sql, SQLParameter param, ResultSetProcessor processor) throws BusinessException {
		return HostDatabase.query(sql, param, processor);
	}
}
