// Stands in for the host platform's metadata query: no class has a metadata bean here, so every lookup answers null.
package nc.md;

import nc.md.model.IBean;
import nc.md.model.MetaDataException;

public class MDBaseQueryFacade {

	private static final MDBaseQueryFacade INSTANCE = new MDBaseQueryFacade();

	public static MDBaseQueryFacade getInstance() {
		return INSTANCE;
	}

	public IBean getBeanByFullClassName(String className) throws MetaDataException {
		return null;
	}
}
