// Stands in for the host platform's metadata exception.
package nc.md.model;

import nc.vo.pub.BusinessException;

public class MetaDataException extends BusinessException {

	private static final long serialVersionUID = 1L;
}
