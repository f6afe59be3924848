package cn.com.gallelia.ttfs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.gallelia.ttfs.R;

/**
 * 押金界面: for now only its title bar.
 */
public class DepositActivity2 extends BaseActivity {
    /** Opened from the main screen or from booking (true), or from the wallet (false). */
    private boolean isMainActivty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_title_page);
        isMainActivty = getIntent().getBooleanExtra("isMainActivty", false);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("押金");
        ImageView back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
