package cn.com.gallelia.ttfs.net.params;

/**
 * 车辆下单: the car that carNo names, offered for booking.
 */
public class GoAddOrderForCarParam extends BaseParam {
    private String carNo;

    @Override
    public String getPath() {
        return "/order/goAddOrderForCar.do";
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }
}
