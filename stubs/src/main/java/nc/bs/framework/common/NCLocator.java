// Stands in for the host platform's service locator: implementations come from META-INF/services registrations on the class path.
package nc.bs.framework.common;

import java.util.Iterator;
import java.util.ServiceLoader;

public class NCLocator {

	private static final NCLocator INSTANCE = new NCLocator();

	public static NCLocator getInstance() {
		return INSTANCE;
	}

	public <T> T lookup(Class<T> type) {
		Iterator<T> it = ServiceLoader.load(type, Thread.currentThread().getContextClassLoader()).iterator();
		if (!it.hasNext()) {
			throw new IllegalStateException("no registration for " + type.getName());
		}
		return it.next();
	}

	public Object lookup(String name) {
		try {
			return lookup(Class.forName(name, true, Thread.currentThread().getContextClassLoader()));
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("no service " + name, e);
		}
	}
}
