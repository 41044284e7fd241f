// Stands in for the host platform's metadata wrapper of an object.
package nc.md.data.access;

public class NCObject {

	public static NCObject newInstance(Object object) {
		return new NCObject();
	}
}
