package cn.com.gallelia.ttfs.net.params;

/**
 * 还车: ends the order that orderNo names; carPosition is where the car stands (0 ground, 1 to 3 a
 * parking-structure spot, 4 to 6 an underground spot).
 */
public class ReturnCarParam extends BaseParam {
    private String orderNo;
    private int carPosition;

    @Override
    public String getPath() {
        return "/order/returnCar.do";
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setCarPosition(int carPosition) {
        this.carPosition = carPosition;
    }
}
