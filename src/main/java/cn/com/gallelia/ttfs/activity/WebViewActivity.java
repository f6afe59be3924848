package cn.com.gallelia.ttfs.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.globle.MyApplication;

/**
 * Shows a page from the server. "from" 1: the member terms (会员服务条款).
 */
public class WebViewActivity extends BaseActivity {
    private WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        TextView title = (TextView) findViewById(R.id.tv_title);
        ImageView back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = (WebView) findViewById(R.id.webview);
        // Links open in this view rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        if (getIntent().getIntExtra("from", 0) == 1) {
            title.setText("会员服务条款");
            mWebView.loadUrl(MyApplication.BASE_URL + "/h5/memberTerms.html");
        }
    }
}
