package cn.com.gallelia.ttfs.net.params;

/**
 * 当前订单: the member's order that is not finished yet.
 */
public class GetNowadayOrderParam extends BaseParam {

    @Override
    public String getPath() {
        return "/order/getNowadayOrder.do";
    }
}
