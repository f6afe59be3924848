/*
 * Shows the network-point opening advice screen by inflating activity_parkopenadvice and passing
 * 网点开通建议 to initTitle.
 */
package cn.com.gallelia.ttfs.activity;

import android.os.Bundle;

import cn.com.gallelia.ttfs.R;

/*
 *网点开通建议界面
 */
public class ParkOpenAdviceActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parkopenadvice);
        initTitle("网点开通建议");
    }
}
