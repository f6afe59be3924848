package cn.com.gallelia.ttfs.bean;

/**
 * One charge record of the member's account, a row of the charge list.
 */
public class ChargeBean {
    /** What the record is, e.g. 充值 or 订单支付. */
    private String chargeName;
    /** Signed amount in yuan: positive adds to the balance, negative takes from it. */
    private double chargeAmount;
    /** When it happened, "yyyy-MM-dd HH:mm:ss". */
    private String createTime;

    public String getChargeName() {
        return chargeName;
    }

    public double getChargeAmount() {
        return chargeAmount;
    }

    public String getCreateTime() {
        return createTime;
    }
}
