package cn.com.gallelia.ttfs.net.params;

/**
 * 记账明细: one page (from 1) of the member's charge records.
 */
public class ChargeListParam extends BaseParam {
    private int pageNo;

    @Override
    public String getPath() {
        return "/charge/chargeList.do";
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
