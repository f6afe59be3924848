package cn.com.gallelia.ttfs.bean;

/**
 * The invoice kinds the server offers, by name: 1 普通发票, 2 专用发票, 3 电子发票; a kind it does
 * not offer is null.
 */
public class InvoiceKindBean {
    private String invoiceType1;
    private String invoiceType2;
    private String invoiceType3;

    public String getInvoiceType1() {
        return invoiceType1;
    }

    public String getInvoiceType2() {
        return invoiceType2;
    }

    public String getInvoiceType3() {
        return invoiceType3;
    }
}
