/*
 * Shows only the shared title page titled 找回密码, whose back control closes the screen.
 */
package cn.com.gallelia.ttfs.activity;

import android.os.Bundle;

import cn.com.gallelia.ttfs.R;

/**
 * 找回密码界面: only its title bar.
 */
public class FogetpwdActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_title_page);
        initTitle("找回密码");
    }
}
