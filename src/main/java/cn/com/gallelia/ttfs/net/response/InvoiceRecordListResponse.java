/*
 * Holds the reply as one Data object with two lists, trips and packages; nothing here fills in a
 * missing list, so either getter can return null.
 */
package cn.com.gallelia.ttfs.net.response;

import cn.com.gallelia.ttfs.bean.OrderInvoiceRecordBean;
import cn.com.gallelia.ttfs.bean.TaocanInvoiceRecordBean;

import java.util.List;

/**
 * The answer to InvoiceRecordListParam: the trips and the packages that can still be invoiced.
 */
public class InvoiceRecordListResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Groups the two lists that the reply carries under data.
     */
    public static class Data {
        private List<OrderInvoiceRecordBean> orderList;
        private List<TaocanInvoiceRecordBean> taocanList;

        public List<OrderInvoiceRecordBean> getOrderList() {
            return orderList;
        }

        public List<TaocanInvoiceRecordBean> getTaocanList() {
            return taocanList;
        }
    }
}
