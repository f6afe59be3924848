package cn.com.gallelia.ttfs.net.params;

/**
 * 蓝牙还车: tells the server that the car of orderNo was returned over Bluetooth.
 */
public class BlueToothReturnCarParam extends BaseParam {
    private String orderNo;

    @Override
    public String getPath() {
        return "/order/blueToothReturnCar.do";
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
