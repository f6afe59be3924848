package cn.com.gallelia.ttfs.net.params;

/**
 * 我的订单: one page (from 1) of the member's orders.
 */
public class MoreOrderParam extends BaseParam {
    private int pageNo;

    @Override
    public String getPath() {
        return "/order/moreOrder.do";
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
