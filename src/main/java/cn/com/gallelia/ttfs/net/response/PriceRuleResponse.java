package cn.com.gallelia.ttfs.net.response;

import cn.com.gallelia.ttfs.bean.PriceRule;

/**
 * The answer to PriceRuleParam: the billing rule.
 */
public class PriceRuleResponse extends BaseResponse {
    private PriceRule data;

    public PriceRule getData() {
        return data;
    }
}
