package cn.com.gallelia.ttfs.net.response;

import cn.com.gallelia.ttfs.bean.GetNearLimitOneBean;

/**
 * The answer to GetNearLimitOneParam; data is null when nothing is near.
 */
public class GetNearLimitOneResponse extends BaseResponse {
    private GetNearLimitOneBean data;

    public GetNearLimitOneBean getData() {
        return data;
    }
}
