/*
 * Posts orderNo, and memberNo when it is set, to the order-detail path; a null orderNo is not
 * sent.
 */
package cn.com.gallelia.ttfs.net.params;

/**
 * 订单详情: the order that orderNo names.
 */
public class OrderDetailParam extends BaseParam {
    private String orderNo;

    @Override
    public String getPath() {
        return "/order/orderDetail.do";
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
