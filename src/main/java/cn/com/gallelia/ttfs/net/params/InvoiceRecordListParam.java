package cn.com.gallelia.ttfs.net.params;

/**
 * 可开票记录: the member's trips and packages that no invoice covers yet.
 */
public class InvoiceRecordListParam extends BaseParam {

    @Override
    public String getPath() {
        return "/invoice/getInvoiceRecordList.do";
    }
}
