package cn.com.gallelia.ttfs.net.response;

import cn.com.gallelia.ttfs.bean.InvoiceBean;

/**
 * The answer to InvoiceDetailParam: the invoice.
 */
public class InvoiceDetailResponse extends BaseResponse {
    private InvoiceBean data;

    public InvoiceBean getData() {
        return data;
    }
}
