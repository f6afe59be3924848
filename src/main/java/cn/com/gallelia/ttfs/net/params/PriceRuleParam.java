package cn.com.gallelia.ttfs.net.params;

/**
 * 计费规则: how renting the car is billed.
 */
public class PriceRuleParam extends BaseParam {
    private String carNo;

    @Override
    public String getPath() {
        return "/car/priceRule.do";
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }
}
