// Stands in for the host platform's adapter that shows a wrapped object as IBDObject through a field mapping.
package nc.vo.bd.meta;

import java.util.Map;

import nc.md.data.access.NCObject;

public class NCObject2BDObjectAdapter implements IBDObject {

	public NCObject2BDObjectAdapter(NCObject object, Map<String, String> namePathMap) {
	}
}
