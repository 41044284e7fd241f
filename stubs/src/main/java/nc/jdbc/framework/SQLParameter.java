// Stands in for the host platform's SQLParameter.
package nc.jdbc.framework;

public class SQLParameter {
}
