// Stands in for the host platform's bill value object: a head and its rows (no rows here).
package nc.vo.pubapp.pattern.model.entity.bill;

public abstract class AbstractBill {

	public abstract Object getParentVO();
}
