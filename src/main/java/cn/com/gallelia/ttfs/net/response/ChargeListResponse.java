package cn.com.gallelia.ttfs.net.response;

import cn.com.gallelia.ttfs.bean.ChargeBean;

import java.util.List;

/**
 * The answer to ChargeListParam: one page of charge records, empty past the last page.
 */
public class ChargeListResponse extends BaseResponse {
    private List<ChargeBean> data;

    public List<ChargeBean> getData() {
        return data;
    }
}
