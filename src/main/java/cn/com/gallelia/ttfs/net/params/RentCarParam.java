package cn.com.gallelia.ttfs.net.params;

/**
 * 订车: books the car at the park for the member.
 */
public class RentCarParam extends BaseParam {
    private String carNo;
    private String parkNo;

    @Override
    public String getPath() {
        return "/order/rentCar.do";
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setParkNo(String parkNo) {
        this.parkNo = parkNo;
    }
}
