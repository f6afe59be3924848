package cn.com.gallelia.ttfs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.gallelia.ttfs.R;

/*
 *网点开通建议界面
 */
public class ParkOpenAdviceActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parkopenadvice);
        ((TextView) findViewById(R.id.tv_title)).setText("网点开通建议");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
