/*
 * Shows the member's orders as a paged pull-to-refresh list and opens order details from a row.
 * getMoreOrder asks for the page in mPage using the member number stored by SPUtil. Results and
 * failures reach handler as Messages, sent at once until the first pull and 1500 ms late after it.
 * Only handler changes the rows in myMoreOrderBeanList and advances mPage. Coming back from the
 * detail screen with result code 1 reloads page 1, and onDestroy drops pending messages.
 */
package cn.com.gallelia.ttfs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.adapter.MoveOrderListAdapter;
import cn.com.gallelia.ttfs.bean.MyOrderBean;
import cn.com.gallelia.ttfs.net.MyResponseErrorListener;
import cn.com.gallelia.ttfs.net.MyResponseListener;
import cn.com.gallelia.ttfs.net.params.MoreOrderParam;
import cn.com.gallelia.ttfs.net.request.BaseRequest;
import cn.com.gallelia.ttfs.net.response.MyOrderListResponse;
import cn.com.gallelia.ttfs.utils.SPUtil;
import cn.com.gallelia.ttfs.widget.PullToRefreshListView;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

/*
 *我的订单界面
 */
public class MyOrderListActivity extends BaseActivity implements PullToRefreshListView.OnRefreshListenter{
    private ImageView mBack;
    private TextView mTitle;
    public LayoutInflater mLayoutInflater;
    private List<MyOrderBean> myOrderBeanList;
    private MoveOrderListAdapter mMoreAdapter;
    /**
     * The rows shown; this same list is given to MoveOrderListAdapter, and handler clears or
     * extends it before notifying the adapter.
     */
    private List<MyOrderBean> myMoreOrderBeanList;
    /**
     * Next page to request, starting at 1 and raised by handler after each non-empty page for the
     * awaited page.
     */
    private int mPage = 1;
    /**
     * Set by refresh and loadmore and cleared only by onActivityResult, so it decides whether the
     * next delivery is delayed 1500 ms.
     */
    private boolean isPullFresh = false;
    private PullToRefreshListView lv_group_more;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorderlist);
        mLayoutInflater = LayoutInflater.from(this);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText("我的订单");
        lv_group_more = (PullToRefreshListView)findViewById(R.id.lv_group_more);
        mBack = (ImageView)findViewById(R.id.iv_back);
        lv_group_more.setOnRefreshListener(this);
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        myOrderBeanList = new ArrayList<MyOrderBean>();
        myMoreOrderBeanList = new ArrayList<MyOrderBean>();
        mMoreAdapter = new MoveOrderListAdapter(myMoreOrderBeanList,MyOrderListActivity.this);
        // Only a tap on a row's table area acts; the pay and delete callbacks are empty here.
        mMoreAdapter.setmOnClickListener(new MoveOrderListAdapter.OnClickListener() {
            @Override
            public void onTableClick(int position, MyOrderBean data) {
                Intent intent = new Intent(MyOrderListActivity.this, OrderDetailsActivity.class);
                intent.putExtra("from",1);
                intent.putExtra("orderNo",data.getOrderNo());
                // Request code 1 pairs with the check in onActivityResult, which reloads the list
                // when this screen returns.
                startActivityForResult(intent,1);
            }
            @Override
            public void onPayClick(int position, MyOrderBean data) {

            }

            @Override
            public void onDeleteClick(int position, MyOrderBean data) {
            }
        });
        // The request goes out before the adapter is attached. Its result only reaches the list
        // through handler, as a message handled after onCreate returns, and by then setAdapter has
        // run.
        getMoreOrder();
        lv_group_more.setAdapter(mMoreAdapter);
    }

    private void getMoreOrder() {
        MoreOrderParam param = new MoreOrderParam();
        // memberNo is written by LoginActivity after a successful login; an empty string is sent
        // when none is stored.
        param.setMemberNo(SPUtil.getString("memberNo",""));
        param.setPageNo(mPage);
        // The page is captured at send time and carried in arg1, so handler can compare it with
        // mPage when the message arrives.
        final int page = mPage;
        executeRequest(new BaseRequest(param, new MyResponseListener<MyOrderListResponse>(this) {
            @Override
            public void onResponse(MyOrderListResponse response) {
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
                // A failure carries no page; handler only calls finish on the list, so the rows
                // and mPage stay and the next pull retries the same page.
                msg.what = 1;
                if (isPullFresh){
                    handler.sendMessageDelayed(msg, 1500);
                }else{
                    handler.sendMessage(msg);
                }
            }
        }),true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from the details screen, which is not Activity.RESULT_OK (-1), causes
        // a reload. Clearing isPullFresh makes that delivery immediate, though the next pull sets
        // it again.
        if ( requestCode == 1 && resultCode == 1){
            mPage = 1;
            isPullFresh = false;
            getMoreOrder();
        }
    }

    Handler handler=new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    lv_group_more.finish();
                    MyOrderListResponse myOrderListResponse = (MyOrderListResponse) msg.obj;
                    List<MyOrderBean> data = myOrderListResponse.getData();
                    // A page other than the one now awaited (a load more overtaken by a refresh)
                    // is dropped.
                    if (msg.arg1 != mPage) {
                        break;
                    }
                    if (data != null && data.size() > 0) {
                        // Page 1 replaces the rows and later pages append. An empty or null page
                        // leaves mPage as it was, so the next loadmore repeats that page; an empty
                        // page 1 clears the rows.
                        if (mPage == 1){
                            myMoreOrderBeanList.clear();
                            myMoreOrderBeanList.addAll(data);
                            mMoreAdapter.notifyDataSetChanged();
                        }else{
                            myMoreOrderBeanList.addAll(data);
                            mMoreAdapter.notifyDataSetChanged();
                        }
                        // mPage only grows here, one step per non-empty page handled for the
                        // awaited page.
                        mPage = mPage + 1;
                    } else if (mPage == 1) {
                        myMoreOrderBeanList.clear();
                        mMoreAdapter.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    lv_group_more.finish();
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    protected void onDestroy() {
        // A null token removes every pending message, including delayed ones, so nothing touches
        // the list after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void refresh() {
        // Resetting to 1 makes the first page replace the rows when it is handled.
        mPage = 1;
        isPullFresh = true;
        getMoreOrder();
    }

    @Override
    public void loadmore() {
        // mPage is left as handler last set it, so this asks for the page after the last non-empty
        // one.
        isPullFresh = true;
        getMoreOrder();
    }
}
