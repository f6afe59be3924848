/*
 * Paged list of charge records for the stored memberNo, shown in a pull-to-refresh list.
 * getChargeList sends the current page number, and both its success and error callbacks pass their
 * outcome to handler as a Message rather than touching the views directly. The first load shows
 * and ends a LoadingTool spinner, while pull actions deliver their message 1500 ms later instead.
 * handler stops the pull animation, replaces or extends list_charge, and advances mPage only after
 * a non-empty page, so the next load more asks for the following page.
 */
package cn.com.gallelia.ttfs.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.adapter.ChargeListAdapter;
import cn.com.gallelia.ttfs.bean.ChargeBean;
import cn.com.gallelia.ttfs.net.MyResponseErrorListener;
import cn.com.gallelia.ttfs.net.MyResponseListener;
import cn.com.gallelia.ttfs.net.params.ChargeListParam;
import cn.com.gallelia.ttfs.net.request.BaseRequest;
import cn.com.gallelia.ttfs.net.response.ChargeListResponse;
import cn.com.gallelia.ttfs.utils.LoadingTool;
import cn.com.gallelia.ttfs.utils.SPUtil;
import cn.com.gallelia.ttfs.widget.PullToRefreshListView;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class ChargeListActivity extends BaseActivity implements View.OnClickListener,PullToRefreshListView.OnRefreshListenter{
    private ImageView mBack;
    private TextView tv_title;
    private PullToRefreshListView mListView;
    private ChargeListAdapter chargeListAdapter;
    /**
     * Backing list shared with the adapter; it is changed in place and then the adapter is
     * notified.
     */
    private List<ChargeBean>list_charge=new ArrayList<>();
    /**
     * False only until the first pull; refresh and loadmore set it and nothing resets it, so later
     * loads never show the spinner.
     */
    private boolean isPullFresh=false;
    /**
     * Next page to request, starting at 1.
     */
    private int mPage = 1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chargelist);
        initViews();
        initListener();
        initData();
    }

    private void initViews(){
        mBack=(ImageView) findViewById(R.id.iv_back);
        tv_title=(TextView) findViewById(R.id.tv_title);
        tv_title.setText("记账明细");
        mListView=(PullToRefreshListView) findViewById(R.id.listview);
    }

    private void initListener(){
        mBack.setOnClickListener(this);
        mListView.setOnRefreshListener(this);
    }
    private void initData(){
         chargeListAdapter=new ChargeListAdapter(this);
        chargeListAdapter.setData(list_charge);
        mListView.setAdapter(chargeListAdapter);
     getChargeList();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void refresh() {
        // Going back to page 1 makes the reply replace the list instead of appending to it.
        mPage = 1;
        isPullFresh = true;
        getChargeList();
    }

    @Override
    public void loadmore() {
        // mPage is left as handler advanced it; for example, after a non-empty page 1 it is 2, so
        // page 2 is requested.
        isPullFresh = true;
        getChargeList();
    }
    public void getChargeList() {
        if(!isPullFresh){
            LoadingTool.StartLoading(this);
        }
        ChargeListParam param=new ChargeListParam();
        param.setMemberNo(SPUtil.getString("memberNo",""));
        param.setPageNo(mPage);
        // The requested page travels in the message so handler can compare it with mPage on
        // arrival.
        final int page = mPage;
        executeRequest(new BaseRequest(param, new MyResponseListener<ChargeListResponse>(this) {
            @Override
            public void onResponse(ChargeListResponse chargeListResponse) {
                super.onResponse(chargeListResponse);
                Message message = new Message();
                message.obj = chargeListResponse;
                message.what = 0;
                message.arg1 = page;
                if (isPullFresh) {
                    // Pull replies wait 1500 ms before handler applies them.
                    handler.sendMessageDelayed(message, 1500);
                } else {
                    LoadingTool.EndLoading(ChargeListActivity.this);
                    handler.sendMessage(message);
                }
            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                Message message = new Message();
                // An error carries no page; handler only stops the pull animation and leaves the
                // list as it was.
                message.what = 1;
                if (isPullFresh) {
                    handler.sendMessageDelayed(message, 1500);
                } else {
                    LoadingTool.EndLoading(ChargeListActivity.this);
                    handler.sendMessage(message);
                }
            }
        }),true);
    }

    @Override
    protected void onDestroy() {
        // Drops pending delayed messages so none reaches handler after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mListView.finish();
                    ChargeListResponse chargeListResponse = (ChargeListResponse) msg.obj;
                    List<ChargeBean> data = chargeListResponse.getData();
                    // A page other than the one now awaited (a load more overtaken by a refresh)
                    // is dropped.
                    if (msg.arg1 != mPage) {
                        break;
                    }
                    if (data != null && data.size() > 0) {
                        // Page 1 replaces the list and later pages append to it. An empty or null
                        // data list changes nothing, but on page 1 it clears the list.
                        if (mPage == 1) {
                            list_charge.clear();
                            list_charge.addAll(data);
                            chargeListAdapter.notifyDataSetChanged();
                        }else {
                            list_charge.addAll(data);
                            chargeListAdapter.notifyDataSetChanged();
                        }
                        // Only a non-empty page advances mPage; an empty later page leaves it
                        // unchanged, so the next load more asks for the same page again.
                        mPage++;
                    } else if (mPage == 1) {
                        list_charge.clear();
                        chargeListAdapter.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    mListView.finish();
                    break;
                default:
                    break;
            }
        }

    };
}
