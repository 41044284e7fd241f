// Stands in for the host platform's purchase-invoice head, with the two fields the attachment buttons use: vdef17 (the attachment folder) and vmemo (the note).
package nc.vo.pu.m25.entity;

public class InvoiceHeaderVO {

	private String vdef17;
	private String vmemo;

	public String getVdef17() {
		return vdef17;
	}

	public void setVdef17(String vdef17) {
		this.vdef17 = vdef17;
	}

	public String getVmemo() {
		return vmemo;
	}

	public void setVmemo(String vmemo) {
		this.vmemo = vmemo;
	}
}
