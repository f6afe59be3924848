package cn.com.gallelia.ttfs.net.response;

import cn.com.gallelia.ttfs.bean.InvoiceKindBean;

/**
 * The answer to InvoiceKindParam: the names of the invoice kinds.
 */
public class InvoiceKindResponse extends BaseResponse {
    private InvoiceKindBean data;

    public InvoiceKindBean getData() {
        return data;
    }
}
