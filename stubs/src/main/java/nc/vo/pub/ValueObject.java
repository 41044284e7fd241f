// Stands in for the host platform's value-object base class.
package nc.vo.pub;

import java.io.Serializable;

public abstract class ValueObject implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	public abstract void validate() throws ValidationException;

	public abstract String getEntityName();
}
