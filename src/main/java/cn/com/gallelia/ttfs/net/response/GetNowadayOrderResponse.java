package cn.com.gallelia.ttfs.net.response;

import cn.com.gallelia.ttfs.bean.GetNowadayOrderBean;

/**
 * The answer to GetNowadayOrderParam. Without an order data is null and code 0 or 2; with one,
 * code 2 means it waits to be paid.
 */
public class GetNowadayOrderResponse extends BaseResponse {
    private GetNowadayOrderBean data;

    public GetNowadayOrderBean getData() {
        return data;
    }
}
