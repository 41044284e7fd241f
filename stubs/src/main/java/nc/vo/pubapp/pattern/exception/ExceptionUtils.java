// Stands in for the host platform's exception helper: rethrows a checked exception unchecked.
package nc.vo.pubapp.pattern.exception;

public class ExceptionUtils {

	public static void wrappException(Exception e) {
		if (e instanceof RuntimeException) {
			throw (RuntimeException) e;
		}
		throw new RuntimeException(e.getMessage(), e);
	}
}
