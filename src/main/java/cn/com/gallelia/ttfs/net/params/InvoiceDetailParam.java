/*
 * Posts invoiceId, and memberNo when it is set, to the invoice-detail path; a null invoiceId is
 * not sent.
 */
package cn.com.gallelia.ttfs.net.params;

/**
 * 发票详情: the invoice that invoiceId names.
 */
public class InvoiceDetailParam extends BaseParam {
    private String invoiceId;

    @Override
    public String getPath() {
        return "/invoice/invoiceDetail.do";
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }
}
