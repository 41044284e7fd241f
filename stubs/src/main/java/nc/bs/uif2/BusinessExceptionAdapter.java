// Stands in for the host platform's unchecked wrapper of a business exception.
package nc.bs.uif2;

import nc.vo.pub.BusinessException;

public class BusinessExceptionAdapter extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BusinessExceptionAdapter(BusinessException cause) {
		super(cause.getMessage(), cause);
	}
}
