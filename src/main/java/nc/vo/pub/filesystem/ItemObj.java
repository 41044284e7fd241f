package nc.vo.pub.filesystem;

/**
 * One choice of the bill-type combo box: the name shown and the root folder it opens.
 */
public class ItemObj {

	private final String name;
	private final String rootname;

	public ItemObj(String name, String rootname) {
		this.name = name;
		this.rootname = rootname;
	}

	public String getRootname() {
		return rootname;
	}

	@Override
	public String toString() {
		return name;
	}
}
