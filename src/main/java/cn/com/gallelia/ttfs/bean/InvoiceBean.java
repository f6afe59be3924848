package cn.com.gallelia.ttfs.bean;

/**
 * One invoice the member asked for: a row of the invoice records and the invoice details screen.
 */
public class InvoiceBean {
    private String invoiceId;
    /** The buyer named on the invoice. */
    private String invoiceTitle;
    /** The kind of invoice, e.g. 电子发票. */
    private String invoiceType;
    private double invoiceAmount;
    /** 0 开票中, 1 已开票. */
    private int invoiceStatus;
    /** When it was asked for, "yyyy-MM-dd HH:mm:ss". */
    private String createTime;
    /** Where the electronic invoice is sent. */
    private String email;

    public String getInvoiceId() {
        return invoiceId;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public double getInvoiceAmount() {
        return invoiceAmount;
    }

    public int getInvoiceStatus() {
        return invoiceStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEmail() {
        return email;
    }
}
