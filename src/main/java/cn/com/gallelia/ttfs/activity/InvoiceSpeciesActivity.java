/*
 * Lets the member tick items to invoice from one of two tabs. loadList fetches both lists at once,
 * showTab picks which one backs the shared adapter, and showList rebuilds the rows and clears all
 * ticks. Adapter rows match indexes in mOrderList or mTaocanList, which getSelected relies on to
 * turn checked positions back into beans. showTotal reads the tab's total from that selection
 * after every tap. btn_next sends the selection to AddInvoiceActivity for a result, and a success
 * code reloads everything.
 */
package cn.com.gallelia.ttfs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.bean.OrderInvoiceRecordBean;
import cn.com.gallelia.ttfs.bean.SelectInvoiceOrderListBean;
import cn.com.gallelia.ttfs.bean.TaocanInvoiceRecordBean;
import cn.com.gallelia.ttfs.globle.MyApplication;
import cn.com.gallelia.ttfs.net.MyResponseErrorListener;
import cn.com.gallelia.ttfs.net.MyResponseListener;
import cn.com.gallelia.ttfs.net.params.InvoiceRecordListParam;
import cn.com.gallelia.ttfs.net.request.BaseRequest;
import cn.com.gallelia.ttfs.net.response.InvoiceRecordListResponse;
import cn.com.gallelia.ttfs.utils.CommUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 开具发票界面 (MyWalletActivity opens it): the member's trips, or packages, that no invoice
 * covers yet. The ticked ones go to AddInvoiceActivity as "data"; once an invoice is asked for
 * there the list loads again. The title bar's 开票记录 opens MyInvoiceActivity.
 */
public class InvoiceSpeciesActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Request code for AddInvoiceActivity, matched in onActivityResult.
     */
    private static final int REQUEST_INVOICE = 1;

    private TextView mTrip, mTaocan, mTotal;
    private ListView mListView;
    private ArrayAdapter<String> mAdapter;
    /**
     * Replaced as a whole by loadList, not changed in place; the empty start lets showTab run
     * before any answer.
     */
    private List<OrderInvoiceRecordBean> mOrderList = new ArrayList<>();
    private List<TaocanInvoiceRecordBean> mTaocanList = new ArrayList<>();
    /** True while the trips show, false while the packages show. */
    private boolean mShowOrders = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoicespecies);
        initTitle("开具发票");
        findViewById(R.id.tv_record).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        mTrip = (TextView) findViewById(R.id.tv_trip);
        mTaocan = (TextView) findViewById(R.id.tv_taocan);
        mTotal = (TextView) findViewById(R.id.tv_total);
        mTrip.setOnClickListener(this);
        mTaocan.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.lv_invoice);
        // The adapter holds only display strings; the beans stay in the two lists at the same
        // indexes.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
        mListView.setAdapter(mAdapter);
        // The empty view shows while the adapter has no rows, e.g. before the first answer or for
        // a tab with no items.
        mListView.setEmptyView(findViewById(R.id.tv_empty));
        mListView.setOnItemClickListener(this);
        // Sets tab styling first; the rows stay empty until loadList answers.
        showTab(true);
        loadList();
    }

    /** Asks the server for the invoiceable trips and packages. */
    private void loadList() {
        InvoiceRecordListParam param = new InvoiceRecordListParam();
        param.setMemberNo(MyApplication.getMemberno());
        executeRequest(new BaseRequest(param, new MyResponseListener<InvoiceRecordListResponse>(this) {
            @Override
            public void onResponse(InvoiceRecordListResponse response) {
                super.onResponse(response);
                if (response.isSuccess() && response.getData() != null) {
                    InvoiceRecordListResponse.Data data = response.getData();
                    // Null lists become empty ones, so showList and getSelected can loop without
                    // null checks.
                    mOrderList = data.getOrderList() != null ? data.getOrderList() : new ArrayList<OrderInvoiceRecordBean>();
                    mTaocanList = data.getTaocanList() != null ? data.getTaocanList() : new ArrayList<TaocanInvoiceRecordBean>();
                    // Keeps the current tab; the rebuild also drops any ticks.
                    showList();
                } else {
                    CommUtil.showToast(InvoiceSpeciesActivity.this, response.getMsg());
                }
            }
        }, new MyResponseErrorListener(this)));
    }

    /** Shows the trips (true) or the packages (false), none ticked. */
    private void showTab(boolean orders) {
        mShowOrders = orders;
        mTrip.setSelected(orders);
        mTaocan.setSelected(!orders);
        mTrip.setTextColor(getResources().getColor(orders ? R.color.textview_fc7830 : R.color.textview_797979));
        mTaocan.setTextColor(getResources().getColor(orders ? R.color.textview_797979 : R.color.textview_fc7830));
        showList();
    }

    private void showList() {
        // Ticks are kept by row position, so they are cleared before rebuilding. Otherwise a tick
        // left from one tab would point at a different bean in the other.
        mListView.clearChoices();
        mAdapter.clear();
        if (mShowOrders) {
            for (OrderInvoiceRecordBean item : mOrderList) {
                mAdapter.add("行程 " + item.getOrderNo() + "    " + CommUtil.getDecimalFormatPrice(item.getPayableAmount()) + "元");
            }
        } else {
            for (TaocanInvoiceRecordBean item : mTaocanList) {
                mAdapter.add("套餐 " + item.getPackOrderNo() + "    " + CommUtil.getDecimalFormatPrice(item.getPayableAmount()) + "元");
            }
        }
        mAdapter.notifyDataSetChanged();
        showTotal();
    }

    /** The ticked rows of the tab showing. */
    private SelectInvoiceOrderListBean getSelected() {
        SelectInvoiceOrderListBean bean = new SelectInvoiceOrderListBean();
        // ListView returns null here when its choice mode is none, hence the null check below.
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        List<OrderInvoiceRecordBean> orders = new ArrayList<>();
        List<TaocanInvoiceRecordBean> taocans = new ArrayList<>();
        // Row index i is also the bean index in the showing tab's list, and only that tab's result
        // list gets filled. Example: trips showing with rows 0 and 2 ticked gives orders =
        // [mOrderList[0], mOrderList[2]] and an empty taocans.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            if (checked != null && checked.get(i)) {
                if (mShowOrders) {
                    orders.add(mOrderList.get(i));
                } else {
                    taocans.add(mTaocanList.get(i));
                }
            }
        }
        bean.setSlectOrderList(orders);
        bean.setSlectTaocanList(taocans);
        return bean;
    }

    private void showTotal() {
        SelectInvoiceOrderListBean bean = getSelected();
        // Only the showing tab's total is read, matching getSelected, which fills only that tab's
        // list.
        double total = mShowOrders ? bean.getOrderInvoicePrice() : bean.getTaocanInvoicePrice();
        mTotal.setText("合计：" + CommUtil.getDecimalFormatPrice(total) + "元");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView updates the checked state before calling this listener, so getSelected already
        // sees the new tick.
        showTotal();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_record:
                startActivity(new Intent(this, MyInvoiceActivity.class));
                break;
            case R.id.tv_trip:
                showTab(true);
                break;
            case R.id.tv_taocan:
                showTab(false);
                break;
            case R.id.btn_next:
                SelectInvoiceOrderListBean bean = getSelected();
                // Both lists are empty exactly when nothing is ticked in the showing tab.
                if (bean.getSlectOrderList().isEmpty() && bean.getSlectTaocanList().isEmpty()) {
                    CommUtil.showToast(this, mShowOrders ? "请选择需要开票的行程" : "请选择需要开票的套餐");
                    return;
                }
                Intent intent = new Intent(this, AddInvoiceActivity.class);
                intent.putExtra("data", bean);
                // Started for a result so the invoiced items can drop out of the lists afterwards.
                startActivityForResult(intent, REQUEST_INVOICE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AddInvoiceActivity answers RESULT_OK for a paper invoice, 100 for an electronic one.
        if (requestCode == REQUEST_INVOICE && (resultCode == RESULT_OK || resultCode == 100)) {
            // Reloads both lists; showList then clears the ticks. Any other code, such as
            // RESULT_CANCELED from back, leaves the list and ticks as they were.
            loadList();
        }
    }
}
