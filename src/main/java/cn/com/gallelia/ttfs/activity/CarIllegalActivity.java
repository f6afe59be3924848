/*
 * Shows only the shared title page titled 违章查询, whose back control closes it.
 */
package cn.com.gallelia.ttfs.activity;

import android.os.Bundle;

import cn.com.gallelia.ttfs.R;

/*
 *违章查询界面
 */
public class CarIllegalActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_title_page);
        initTitle("违章查询");
    }
}
