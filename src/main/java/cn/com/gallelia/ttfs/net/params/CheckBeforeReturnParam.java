package cn.com.gallelia.ttfs.net.params;

/**
 * 还车前检查: whether the order that orderNo names may return its car.
 */
public class CheckBeforeReturnParam extends BaseParam {
    private String orderNo;

    @Override
    public String getPath() {
        return "/order/checkBeforeReturn.do";
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
