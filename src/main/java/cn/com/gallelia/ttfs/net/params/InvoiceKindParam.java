package cn.com.gallelia.ttfs.net.params;

/**
 * 开票种类: the invoice kinds the server offers.
 */
public class InvoiceKindParam extends BaseParam {

    @Override
    public String getPath() {
        return "/invoice/getInvoiceKind.do";
    }
}
