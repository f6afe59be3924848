package cn.com.gallelia.ttfs.bean;

import java.io.Serializable;

/**
 * An order that an invoice can be asked for.
 */
public class OrderInvoiceRecordBean implements Serializable {
    private String orderNo;
    private double payableAmount;

    public String getOrderNo() {
        return orderNo;
    }

    public double getPayableAmount() {
        return payableAmount;
    }
}
