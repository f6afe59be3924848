/*
 * Opens the sign-up screen as a bare page: the shared layout_title_page layout with 注册 passed to
 * initTitle.
 */
package cn.com.gallelia.ttfs.activity;

import android.os.Bundle;

import cn.com.gallelia.ttfs.R;

/**
 * 注册界面: only its title bar.
 */
public class RegisterActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_title_page);
        initTitle("注册");
    }
}
