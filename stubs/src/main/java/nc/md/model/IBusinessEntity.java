// Stands in for the host platform's metadata entity: its field mapping for a business interface.
package nc.md.model;

import java.util.Map;

public interface IBusinessEntity extends IBean {

	Map<String, String> getBizInterfaceMapInfo(String interfaceName);
}
