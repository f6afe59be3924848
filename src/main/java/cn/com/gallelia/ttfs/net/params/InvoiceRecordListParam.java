package cn.com.gallelia.ttfs.net.params;

/**
 * 可开票记录: the member's trips and packages that no invoice covers yet.
 */
public class InvoiceRecordListParam extends BaseParam {
    private String memberNo;

    @Override
    public String getPath() {
        return "/invoice/getInvoiceRecordList.do";
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }
}
