package cn.com.gallelia.ttfs.net.params;

/**
 * 车位下单: the park that parkNo names with the cars it offers for booking.
 */
public class GoAddOrderParam extends BaseParam {
    private String parkNo;

    @Override
    public String getPath() {
        return "/order/goAddOrder.do";
    }

    public void setParkNo(String parkNo) {
        this.parkNo = parkNo;
    }
}
