package cn.com.gallelia.ttfs.bean;

/**
 * A car's billing rule.
 */
public class PriceRule {
    /** The rule's text, its paragraphs separated by "|". */
    private String billingInstructions;

    public String getBillingInstructions() {
        return billingInstructions;
    }
}
