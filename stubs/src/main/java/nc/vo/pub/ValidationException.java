// Stands in for the host platform's validation exception.
package nc.vo.pub;

public class ValidationException extends BusinessException {

	private static final long serialVersionUID = 1L;
}
