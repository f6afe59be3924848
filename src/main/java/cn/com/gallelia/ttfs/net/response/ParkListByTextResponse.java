package cn.com.gallelia.ttfs.net.response;

import cn.com.gallelia.ttfs.bean.ParkListByTextBean;

/**
 * The answer to ParkListByTextParam: the parks found.
 */
public class ParkListByTextResponse extends BaseResponse {
    private ParkListByTextBean data;

    public ParkListByTextBean getData() {
        return data;
    }
}
