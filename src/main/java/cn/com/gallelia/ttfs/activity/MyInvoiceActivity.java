/*
 * Shows the member's invoice records as a paged pull-to-refresh list and opens a detail screen for
 * a tapped record. getMoreMonthMyInvoice asks for the page in mPage and passes the result or the
 * failure to handler as a Message, so the list only changes in handleMessage on the main thread.
 * refresh resets mPage to 1, while loadmore reuses the current value. Both set isPullFresh, and
 * after that every delivery is held back 1500 ms. onDestroy drops queued messages, so a delayed
 * delivery cannot reach the list after the screen is destroyed.
 */
package cn.com.gallelia.ttfs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.adapter.InvoiceSpeciesListAdapter;
import cn.com.gallelia.ttfs.bean.InvoiceBean;
import cn.com.gallelia.ttfs.globle.MyApplication;
import cn.com.gallelia.ttfs.net.MyResponseErrorListener;
import cn.com.gallelia.ttfs.net.MyResponseListener;
import cn.com.gallelia.ttfs.net.params.GetMoreMonthMyInvoiceParam;
import cn.com.gallelia.ttfs.net.request.BaseRequest;
import cn.com.gallelia.ttfs.net.response.GetMoreMonthMyInvoiceResponse;
import cn.com.gallelia.ttfs.widget.PullToRefreshListView;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

/*
 *我的开票记录界面
 */
public class MyInvoiceActivity extends BaseActivity implements View.OnClickListener,PullToRefreshListView.OnRefreshListenter,AdapterView.OnItemClickListener {
    private ImageView mBack;
    private TextView mTitle;
    /**
     * The rows shown; handler changes this list and then calls notifyDataSetChanged on the adapter
     * it was handed to in initData.
     */
    private List<InvoiceBean> invoiceList = new ArrayList<InvoiceBean>();
    /**
     * Next page to request, starting at 1. handler raises it by one after each non-empty page for
     * the awaited page.
     */
    private int mPage = 1;
    private InvoiceSpeciesListAdapter mInvoiceAdapter;
    /**
     * False until the first pull gesture and never reset here, so once a pull has happened every
     * later response waits 1500 ms before it is handled.
     */
    private boolean isPullFresh = false;
    private PullToRefreshListView mListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinvoice);
        mPage = 1;
        // initViews must run first because initData attaches the adapter to mListView.
        initViews();
        initData();
        getMoreMonthMyInvoice();
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
    }

    private void initData() {
        mInvoiceAdapter = new InvoiceSpeciesListAdapter(this);
        mInvoiceAdapter.setData(invoiceList);
        mListView.setAdapter(mInvoiceAdapter);
    }

    private void initViews() {
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText("开票记录");
        mListView = (PullToRefreshListView)findViewById(R.id.lv_group_more);
        mBack = (ImageView)findViewById(R.id.iv_back);
        mBack.setOnClickListener(this);
    }

    private void getMoreMonthMyInvoice() {
        GetMoreMonthMyInvoiceParam param = new GetMoreMonthMyInvoiceParam();
        // The member number comes from MyApplication.getMemberno, not from SPUtil as on the order
        // screen.
        param.setMemberNo(MyApplication.getMemberno());
        param.setPageNo(mPage);
        // The page is captured when the request is sent and carried in arg1. For example, a
        // loadmore sends page 3, then a refresh resets mPage to 1 before page 3 returns; handler
        // then sees arg1 3 against mPage 1.
        final int page = mPage;
        executeRequest(new BaseRequest(param, new MyResponseListener<GetMoreMonthMyInvoiceResponse>(this) {
            @Override
            public void onResponse(GetMoreMonthMyInvoiceResponse response) {
                super.onResponse(response);
                Message msg = new Message();
                msg.obj = response;
                msg.what = 0;
                msg.arg1 = page;
                if (isPullFresh){
                    handler.sendMessageDelayed(msg, 1500);
                }else{
                    handler.sendMessage(msg);
                }
            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                Message msg = new Message();
                // A failure carries no page or response; handler only calls mListView.finish, so
                // the rows and mPage stay and the next pull asks for the same page.
                msg.what = 1;
                if (isPullFresh){
                    handler.sendMessageDelayed(msg, 1500);
                }else{
                    handler.sendMessage(msg);
                }

            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // If the item at this position is null, the detail screen is still started, just without
        // an invoiceId extra.
        InvoiceBean invoiceBean = (InvoiceBean)parent.getItemAtPosition(position);
        Intent intent = new Intent(this, InvoiceDetailsActivity.class);
        if( invoiceBean != null){
            intent.putExtra("invoiceId", invoiceBean.getInvoiceId());
        }
        startActivity(intent);
    }

    Handler handler=new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // Both message kinds call mListView.finish first, whatever happens to the data
                    // afterwards.
                    mListView.finish();
                    GetMoreMonthMyInvoiceResponse getMoreMonthMyInvoiceResponse = (GetMoreMonthMyInvoiceResponse) msg.obj;
                    // A page other than the one now awaited (a load more overtaken by a refresh)
                    // is dropped.
                    if (getMoreMonthMyInvoiceResponse != null && msg.arg1 == mPage){
                        List<InvoiceBean> data = getMoreMonthMyInvoiceResponse.getData();
                        if (data != null && data.size() > 0) {
                            // Page 1 replaces the list and later pages append. For example,
                            // refresh sets mPage to 1 and the result replaces the rows, making
                            // mPage 2; loadmore then asks for 2 and appends. An empty page leaves
                            // mPage alone, so the next loadmore asks for the same page again; an
                            // empty page 1 clears the list.
                            if (mPage == 1){
                                invoiceList.clear();
                                invoiceList.addAll(data);
                                mInvoiceAdapter.notifyDataSetChanged();
                            }else{
                                invoiceList.addAll(data);
                                mInvoiceAdapter.notifyDataSetChanged();
                            }
                            mPage = mPage + 1;
                        } else if (mPage == 1) {
                            invoiceList.clear();
                            mInvoiceAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 1:
                    mListView.finish();
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    protected void onDestroy() {
        // A null token removes every pending message, including ones delayed by 1500 ms.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void refresh() {
        // Resetting to 1 before the request both asks for the first page and makes the result
        // replace the rows rather than add to them.
        mPage = 1;
        isPullFresh = true;
        getMoreMonthMyInvoice();
    }

    @Override
    public void loadmore() {
        // mPage is left as handler last set it, one past the last non-empty page, so this asks for
        // the next page.
        isPullFresh = true;
        getMoreMonthMyInvoice();
    }
}
