package cn.com.gallelia.ttfs.bean;

/**
 * The order ended by a return over Bluetooth.
 */
public class BlueToothReturnCar {
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }
}
