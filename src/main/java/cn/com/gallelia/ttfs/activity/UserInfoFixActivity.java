/*
 * Shows the personal information screen as the shared layout_title_page layout, with 个人信息 passed
 * to initTitle.
 */
package cn.com.gallelia.ttfs.activity;

import android.os.Bundle;

import cn.com.gallelia.ttfs.R;

/*
 *个人信息界面
 */
public class UserInfoFixActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_title_page);
        initTitle("个人信息");
    }
}
