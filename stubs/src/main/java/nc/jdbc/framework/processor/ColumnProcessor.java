// Stands in for the host platform's ColumnProcessor.
package nc.jdbc.framework.processor;

public class ColumnProcessor {
}
