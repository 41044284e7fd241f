// Stands in for the host platform's NCObject2BDObjectAdapter.
package nc.vo.bd.meta;

public class NCObject2BDObjectAdapter implements IBDObject {
}
