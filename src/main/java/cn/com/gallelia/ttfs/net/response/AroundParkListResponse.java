package cn.com.gallelia.ttfs.net.response;

import cn.com.gallelia.ttfs.bean.ParkListBean;

import java.util.List;

/**
 * The answer to AroundParkListParam: one entry per district, the nearest district first.
 */
public class AroundParkListResponse extends BaseResponse {
    private List<ParkListBean> data;

    public List<ParkListBean> getData() {
        return data;
    }
}
