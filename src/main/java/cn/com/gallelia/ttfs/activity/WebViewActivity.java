package cn.com.gallelia.ttfs.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.globle.MyApplication;

/**
 * Shows a page from the server. "from" 1: the member terms (会员服务条款).
 */
public class WebViewActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        boolean terms = getIntent().getIntExtra("from", 0) == 1;
        initTitle(terms ? "会员服务条款" : "");
        WebView webView = (WebView) findViewById(R.id.webview);
        // Links open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        if (terms) {
            webView.loadUrl(MyApplication.BASE_URL + "/h5/memberTerms.html");
        }
    }
}
