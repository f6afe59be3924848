package cn.com.gallelia.ttfs.net.response;

import cn.com.gallelia.ttfs.bean.GoAddOrderBean;

/**
 * The answer to GoAddOrderParam: the park and its cars.
 */
public class GoAddOrderResponse extends BaseResponse {
    private GoAddOrderBean data;

    public GoAddOrderBean getData() {
        return data;
    }
}
