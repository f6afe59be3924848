package cn.com.gallelia.ttfs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.gallelia.ttfs.R;

/**
 * 找回密码界面: for now only its title bar.
 */
public class FogetpwdActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_title_page);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("找回密码");
        ImageView back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
