/*
 * Holds an available amount and a list of deposit refund records, each a DepositRefundsBean made
 * only of plain fields with getters and setters. Nothing is computed or checked here: values pass
 * through as set, and setDepositRefunds keeps the caller's list reference, so later changes to
 * that list show through getDepositRefunds.
 */
package cn.com.gallelia.ttfs.bean;

import java.io.Serializable;
import java.util.List;

public class ReturnBean implements Serializable {

    /**
     * Stays 0.0 until set and is not derived from the refund amounts in depositRefunds, e.g. two
     * refunds of 50.0 each leave it unchanged.
     */
    private double availableAmount;
    /**
     * Null until setDepositRefunds is called, so a reader that comes first must handle null.
     */
    private List<DepositRefundsBean> depositRefunds;

    public double getAvailableAmount() {
        return availableAmount;
    }

    public void setAvailableAmount(double availableAmount) {
        this.availableAmount = availableAmount;
    }

    public List<DepositRefundsBean> getDepositRefunds() {
        return depositRefunds;
    }

    public void setDepositRefunds(List<DepositRefundsBean> depositRefunds) {
        this.depositRefunds = depositRefunds;
    }

    /**
     * This is a static nested class, so a record can be built without an enclosing ReturnBean
     * instance. It is Serializable too, so a ReturnBean with refunds can be put in an Intent.
     */
    public static class DepositRefundsBean implements Serializable {

        /**
         * The three long timestamps and the String stringApplyTime are separate fields; nothing
         * keeps stringApplyTime in step with applyTime, so each has to be set on its own.
         */
        private long applyTime;
        /**
         * cencorStatus, refundMethod and refundStatus are raw ints accepted without range checks,
         * and all start at 0 in a freshly built record.
         */
        private int cencorStatus;
        private long createTime;
        private String depositOrderNo;
        private String memberName;
        private String memberNo;
        private String mobilePhone;
        /**
         * pk, like the other String fields, starts null and is stored exactly as given.
         */
        private String pk;
        /**
         * refundAmount is held per record; no code here sums it or compares it with the outer
         * availableAmount.
         */
        private double refundAmount;
        private int refundMethod;
        private String refundNo;
        private int refundStatus;
        private String stringApplyTime;
        private long updateTime;
        /**
         * A record built without calling setCencorMemo returns null from getCencorMemo.
         */
        private String cencorMemo;

        public long getApplyTime() {
            return applyTime;
        }

        public void setApplyTime(long applyTime) {
            this.applyTime = applyTime;
        }

        public int getCencorStatus() {
            return cencorStatus;
        }

        public void setCencorStatus(int cencorStatus) {
            this.cencorStatus = cencorStatus;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getDepositOrderNo() {
            return depositOrderNo;
        }

        public void setDepositOrderNo(String depositOrderNo) {
            this.depositOrderNo = depositOrderNo;
        }

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public String getMemberNo() {
            return memberNo;
        }

        public void setMemberNo(String memberNo) {
            this.memberNo = memberNo;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public void setMobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
        }

        public String getPk() {
            return pk;
        }

        public void setPk(String pk) {
            this.pk = pk;
        }

        public double getRefundAmount() {
            return refundAmount;
        }

        public void setRefundAmount(double refundAmount) {
            this.refundAmount = refundAmount;
        }

        public int getRefundMethod() {
            return refundMethod;
        }

        public void setRefundMethod(int refundMethod) {
            this.refundMethod = refundMethod;
        }

        public String getRefundNo() {
            return refundNo;
        }

        public void setRefundNo(String refundNo) {
            this.refundNo = refundNo;
        }

        public int getRefundStatus() {
            return refundStatus;
        }

        public void setRefundStatus(int refundStatus) {
            this.refundStatus = refundStatus;
        }

        public String getStringApplyTime() {
            return stringApplyTime;
        }

        public void setStringApplyTime(String stringApplyTime) {
            this.stringApplyTime = stringApplyTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public String getCencorMemo() {
            return cencorMemo;
        }

        public void setCencorMemo(String cencorMemo) {
            this.cencorMemo = cencorMemo;
        }
    }
}
