package cn.com.gallelia.ttfs.net.params;

/**
 * 车辆详情: the car with its prices and where it may be returned.
 */
public class CarDetailParam extends BaseParam {
    private String carNo;

    @Override
    public String getPath() {
        return "/car/carDetail.do";
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }
}
