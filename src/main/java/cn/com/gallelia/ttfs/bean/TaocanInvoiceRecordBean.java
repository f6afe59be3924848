package cn.com.gallelia.ttfs.bean;

import java.io.Serializable;

/**
 * A bought package (套餐) that an invoice can be asked for.
 */
public class TaocanInvoiceRecordBean implements Serializable {
    private String packOrderNo;
    private double payableAmount;

    public String getPackOrderNo() {
        return packOrderNo;
    }

    public double getPayableAmount() {
        return payableAmount;
    }
}
