// Stands in for the host platform's AbstractBill.
package nc.vo.pubapp.pattern.model.entity.bill;

public abstract class AbstractBill {
}
