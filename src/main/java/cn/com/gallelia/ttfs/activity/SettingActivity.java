/*
 * Shows the settings screen as the shared layout_title_page layout, with 设置 passed to initTitle.
 */
package cn.com.gallelia.ttfs.activity;

import android.os.Bundle;

import cn.com.gallelia.ttfs.R;

/*
 *设置界面
 */
public class SettingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_title_page);
        initTitle("设置");
    }
}
