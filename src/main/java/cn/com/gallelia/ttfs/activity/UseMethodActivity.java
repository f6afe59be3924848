/*
 * Shows the usage guide by inflating the activity_usemethod layout and passing 使用指南 to initTitle.
 */
package cn.com.gallelia.ttfs.activity;

import android.os.Bundle;

import cn.com.gallelia.ttfs.R;

/*
 *使用指南界面
 */
public class UseMethodActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usemethod);
        initTitle("使用指南");
    }
}
