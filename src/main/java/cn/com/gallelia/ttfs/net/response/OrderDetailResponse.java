package cn.com.gallelia.ttfs.net.response;

import cn.com.gallelia.ttfs.bean.TripOrderBean;

/**
 * The answer to OrderDetailParam: the order.
 */
public class OrderDetailResponse extends BaseResponse {
    private TripOrderBean data;

    public TripOrderBean getData() {
        return data;
    }
}
