package cn.com.gallelia.ttfs.net.params;

/**
 * 开票记录: one page (from 1) of the member's invoices.
 */
public class GetMoreMonthMyInvoiceParam extends BaseParam {
    private int pageNo;

    @Override
    public String getPath() {
        return "/invoice/getMoreMonthMyInvoice.do";
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
