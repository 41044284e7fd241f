// Stands in for the host platform's basic-data view of an object.
package nc.vo.bd.meta;

public interface IBDObject {
}
