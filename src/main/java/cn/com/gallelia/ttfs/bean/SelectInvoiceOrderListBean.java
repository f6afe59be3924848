/*
 * Holds the selected order and taocan invoice records and sums their payable amounts on demand;
 * both lists start empty, so both totals read 0 before anything is set.
 */
package cn.com.gallelia.ttfs.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选中记录的订单和套餐
 */

public class SelectInvoiceOrderListBean implements Serializable {
    private List<OrderInvoiceRecordBean>  mSlectOrderList= new ArrayList<>();
    private List<TaocanInvoiceRecordBean>  mSlectTaocanList= new ArrayList<>();

    public List<OrderInvoiceRecordBean> getSlectOrderList() {
        return mSlectOrderList;
    }

    /**
     * Copies the items into the existing list instead of keeping the caller's list; a null
     * argument makes addAll throw.
     */
    public void setSlectOrderList(List<OrderInvoiceRecordBean> mSlectList) {
        this.mSlectOrderList.clear();
        this.mSlectOrderList.addAll(mSlectList);
    }

    public List<TaocanInvoiceRecordBean> getSlectTaocanList() {
        return mSlectTaocanList;
    }

    /**
     * Unlike setSlectOrderList, this keeps the caller's list itself, so later changes to it change
     * getTaocanInvoicePrice.
     */
    public void setSlectTaocanList(List<TaocanInvoiceRecordBean> mSlectTaocanList) {
        this.mSlectTaocanList = mSlectTaocanList;
    }

    /**
     * Sums the current list on each call, e.g. amounts 12.5 and 7.5 give 20.0.
     */
    public double getOrderInvoicePrice() {
        double price = 0;
        for (OrderInvoiceRecordBean item : mSlectOrderList) {
            price += item.getPayableAmount();
        }
        return price;
    }

    public double getTaocanInvoicePrice() {
        double price = 0;
        for (TaocanInvoiceRecordBean item : mSlectTaocanList) {
            price += item.getPayableAmount();
        }
        return price;
    }
}
