// Stands in for the host platform's MetaDataException.
package nc.md.model;

public class MetaDataException extends nc.vo.pub.BusinessException {
}
