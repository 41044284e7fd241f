/*
 * Declares the single service call that starts the invoice OCR process.
 */
package nc.itf.pu.service;

public interface IInvoiceOCRMaintain {

	public void startInvoiceOCR();
}
