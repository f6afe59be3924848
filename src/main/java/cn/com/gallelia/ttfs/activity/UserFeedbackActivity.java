/*
 * Shows the feedback screen by inflating the activity_userfeedback layout and passing 意见反馈 to
 * initTitle.
 */
package cn.com.gallelia.ttfs.activity;

import android.os.Bundle;

import cn.com.gallelia.ttfs.R;

/*
 *意见反馈界面
 */
public class UserFeedbackActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userfeedback);
        initTitle("意见反馈");
    }
}
