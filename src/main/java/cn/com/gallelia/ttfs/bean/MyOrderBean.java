package cn.com.gallelia.ttfs.bean;

/**
 * One of the member's orders, a row of the order list.
 */
public class MyOrderBean {
    private String orderNo;
    private String carPlateNo;
    private String carModelName;
    /** When it was booked, "yyyy-MM-dd HH:mm:ss". */
    private String createTime;
    /** What the order costs, in yuan. */
    private double payableAmount;
    /** As in TripOrderBean: 0 and 1 booked, 2 driving, 3 ended, 4 cancelled. */
    private int orderStatus;
    /** 0 not paid, 1 paid. */
    private int payStatus;

    public String getOrderNo() {
        return orderNo;
    }

    public String getCarPlateNo() {
        return carPlateNo;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public double getPayableAmount() {
        return payableAmount;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getPayStatus() {
        return payStatus;
    }
}
