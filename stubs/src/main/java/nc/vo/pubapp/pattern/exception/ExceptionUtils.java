// Stands in for the host platform's ExceptionUtils.
package nc.vo.pubapp.pattern.exception;

public class ExceptionUtils {
}
