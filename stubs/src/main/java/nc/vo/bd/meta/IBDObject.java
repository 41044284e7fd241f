// Stands in for the host platform's IBDObject.
package nc.vo.bd.meta;

public interface IBDObject {
}
