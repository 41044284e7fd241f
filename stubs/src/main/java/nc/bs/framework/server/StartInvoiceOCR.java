// Stands in for a caller of the host platform's IInvoiceOCRMaintain service: looks it up and starts it.
package nc.bs.framework.server;

import nc.bs.framework.common.NCLocator;
import nc.itf.pu.service.IInvoiceOCRMaintain;

public class StartInvoiceOCR {

	public static void main(String[] args) {
		NCLocator.getInstance().lookup(IInvoiceOCRMaintain.class).startInvoiceOCR();
		System.out.println("startInvoiceOCR ended");
	}
}
