package cn.com.gallelia.ttfs.net.response;

import cn.com.gallelia.ttfs.bean.InvoiceBean;

import java.util.List;

/**
 * The answer to GetMoreMonthMyInvoiceParam: one page of invoices, empty past the last page.
 */
public class GetMoreMonthMyInvoiceResponse extends BaseResponse {
    private List<InvoiceBean> data;

    public List<InvoiceBean> getData() {
        return data;
    }
}
