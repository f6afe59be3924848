/*
 * Posts orderNo, and memberNo when it is set, to the cancel-order path; a null orderNo is not
 * sent.
 */
package cn.com.gallelia.ttfs.net.params;

/**
 * 取消订单: the order that orderNo names.
 */
public class CancelOrderParam extends BaseParam {
    private String orderNo;

    @Override
    public String getPath() {
        return "/order/cancelOrder.do";
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
