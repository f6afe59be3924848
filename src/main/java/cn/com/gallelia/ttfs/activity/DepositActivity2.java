package cn.com.gallelia.ttfs.activity;

import android.os.Bundle;

import cn.com.gallelia.ttfs.R;

/**
 * 押金界面: only its title bar. Its openers pass "isMainActivty", true from the main
 * screen or booking, false from the wallet; nothing here reads it.
 */
public class DepositActivity2 extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_title_page);
        initTitle("押金");
    }
}
