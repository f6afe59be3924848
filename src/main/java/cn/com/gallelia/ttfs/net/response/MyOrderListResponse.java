package cn.com.gallelia.ttfs.net.response;

import cn.com.gallelia.ttfs.bean.MyOrderBean;

import java.util.List;

/**
 * The answer to MoreOrderParam: one page of orders, empty past the last page.
 */
public class MyOrderListResponse extends BaseResponse {
    private List<MyOrderBean> data;

    public List<MyOrderBean> getData() {
        return data;
    }
}
