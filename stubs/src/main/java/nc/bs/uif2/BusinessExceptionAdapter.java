// Stands in for the host platform's BusinessExceptionAdapter.
package nc.bs.uif2;

public class BusinessExceptionAdapter extends RuntimeException {
}
