package cn.com.gallelia.ttfs.net.params;

/**
 * 车辆状态: the state of the car of the order that orderNo names.
 */
public class CarStatusParam extends BaseParam {
    private String orderNo;

    @Override
    public String getPath() {
        return "/car/carStatus.do";
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
