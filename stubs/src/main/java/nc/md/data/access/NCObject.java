// Stands in for the host platform's metadata wrapper of an object.
package nc.md.data.access;

public class NCObject {

	private final Object containmentObject;

	private NCObject(Object containmentObject) {
		this.containmentObject = containmentObject;
	}

	public static NCObject newInstance(Object object) {
		return new NCObject(object);
	}
}
