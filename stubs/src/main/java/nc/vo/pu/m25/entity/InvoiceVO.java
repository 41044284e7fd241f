// Stands in for the host platform's purchase invoice: a bill whose head is an InvoiceHeaderVO.
package nc.vo.pu.m25.entity;

import nc.vo.pubapp.pattern.model.entity.bill.AbstractBill;

public class InvoiceVO extends AbstractBill {

	private InvoiceHeaderVO parentVO = new InvoiceHeaderVO();

	public InvoiceHeaderVO getParentVO() {
		return parentVO;
	}
}
