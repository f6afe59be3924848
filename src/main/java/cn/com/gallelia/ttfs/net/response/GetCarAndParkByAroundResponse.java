package cn.com.gallelia.ttfs.net.response;

import cn.com.gallelia.ttfs.bean.GetCarAndParkBean;

/**
 * The answer to GetCarAndParkByAroundParam; data is null when nothing is near.
 */
public class GetCarAndParkByAroundResponse extends BaseResponse {
    private GetCarAndParkBean data;

    public GetCarAndParkBean getData() {
        return data;
    }
}
