// Stands in for the host platform's InvoiceVO.
package nc.vo.pu.m25.entity;

public class InvoiceVO extends nc.vo.pubapp.pattern.model.entity.bill.AbstractBill {
}
