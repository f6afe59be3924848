/*
 * First identity step: onCreate binds the two inputs and the next button. onClick checks the name
 * before the ID number, so only the first missing one is reported. With both filled it starts
 * CardActivity2 with "memberName" and "idcard" as extras. Only emptiness is checked, and this
 * screen is not finished, so back returns to it.
 */
package cn.com.gallelia.ttfs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.utils.CommUtil;

/*
 *身份认证第一步：填写姓名和身份证号，下一步到 CardActivity2 上传照片
 */
public class CardActivity0 extends BaseActivity implements View.OnClickListener {
    private EditText mName;
    private EditText mIdcard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card0);
        initTitle("身份认证");
        mName = (EditText) findViewById(R.id.et_name);
        mIdcard = (EditText) findViewById(R.id.et_idcard);
        // This activity is the only click listener set here, so onClick does not look at which
        // view was tapped.
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    /** The next step, btn_next: both are passed on trimmed; an empty one stops here with a toast. */
    @Override
    public void onClick(View v) {
        String memberName = mName.getText().toString().trim();
        String idcard = mIdcard.getText().toString().trim();
        if (TextUtils.isEmpty(memberName)) {
            CommUtil.showToast(this, "请输入真实姓名");
        } else if (TextUtils.isEmpty(idcard)) {
            CommUtil.showToast(this, "请输入身份证号");
        } else {
            Intent intent = new Intent(this, CardActivity2.class);
            intent.putExtra("memberName", memberName);
            intent.putExtra("idcard", idcard);
            startActivity(intent);
        }
    }
}
