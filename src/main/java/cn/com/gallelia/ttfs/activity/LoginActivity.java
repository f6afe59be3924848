/*
 * Collects a phone number and password, checks them on the device, and sends a login request. On
 * success it stores the member's details through SPUtil, posts a LoginEvent(true) on the default
 * EventBus and closes itself. onCreate first blanks the stored member number, so no member number
 * is held until a login from this screen succeeds. initViews routes every clickable view to the
 * one onClick, which picks the action by view id: close, hide the keyboard, open the terms page,
 * log in, or open password recovery or registration.
 */
package cn.com.gallelia.ttfs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.events.LoginEvent;
import cn.com.gallelia.ttfs.net.MyResponseErrorListener;
import cn.com.gallelia.ttfs.net.MyResponseListener;
import cn.com.gallelia.ttfs.net.params.LoginParam;
import cn.com.gallelia.ttfs.net.request.BaseRequest;
import cn.com.gallelia.ttfs.net.response.LoginResponse;
import cn.com.gallelia.ttfs.utils.CommUtil;
import cn.com.gallelia.ttfs.utils.LogUtil;
import cn.com.gallelia.ttfs.utils.SPUtil;
import cn.com.gallelia.ttfs.utils.StatusBarUtils;
import cn.com.gallelia.ttfs.utils.StringUtil;
import cn.com.gallelia.ttfs.widget.ClearableEditText;
import cn.com.gallelia.ttfs.widget.PhoneTextWatcher;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView pageTitle;
    private TextView mRead;
    private ClearableEditText et_login_phone,et_login_password;
    private Button btn_login;
    private CheckBox mCheckBox;
    private TextView tv_reg;
    private TextView tv_login_fogetpwd;
    private ImageView iv_bg;
    /**
     * Starts true and changes only through the checkbox listener below, so login goes ahead unless
     * the user actually unchecks the box.
     */
    private boolean isCheck = true;// 阅读并勾选
    private boolean isMainActivity= false;

    private ImageView mBack;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.color_FFFFFF);
        setContentView(R.layout.activity_login);
        // Runs on every opening of this screen; memberNo is written again only in the success
        // branch of login, and screens that read it with an empty default then see an empty member
        // number.
        SPUtil.put("memberNo","");
        initViews();
    }

    private void initViews(){
        et_login_phone = findViewById(R.id.et_login_phone);
        et_login_password = findViewById(R.id.et_login_password);
        btn_login = findViewById(R.id.btn_login);

        tv_reg = findViewById(R.id.tv_reg);

        tv_login_fogetpwd = findViewById(R.id.tv_login_fogetpwd);
        mBack = findViewById(R.id.iv_back);
        iv_bg = findViewById(R.id.iv_bg);
        mCheckBox = findViewById(R.id.cbo_login_read);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                isCheck = isChecked;
            }
        });

        mRead = findViewById(R.id.tv_read);
        // The terms label is built from the app_name resource inside book-title brackets, so it
        // follows that string rather than fixed text.
        mRead.setText("《"+getString(R.string.app_name)+"会员服务条款》");
        pageTitle = findViewById(R.id.tv_title);
        pageTitle.setText("登录");
        mBack.setOnClickListener(this);
        tv_reg.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_login_fogetpwd.setOnClickListener(this);
        mRead.setOnClickListener(this);
        iv_bg.setOnClickListener(this);
        // The login handler reads this field through getReplaceBlankText, while the password field
        // is read with plain getText.
        et_login_phone.addTextChangedListener(new PhoneTextWatcher(et_login_phone));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_bg:
                // Tapping the background image takes the window token from that view and hides the
                // soft keyboard.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(iv_bg.getWindowToken(), 0);
                break;
            case R.id.tv_read://会员服务条款
                Intent readIntent = new Intent(this,WebViewActivity.class);
                readIntent.putExtra("from", 1);
                startActivity(readIntent);
                break;
            case R.id.btn_login://登录
                // Checks run in a fixed order: empty phone, phone format, empty password, terms
                // box. The first failure shows a toast and stops. For example "138" is not empty
                // but fails isMobileNo, so the password is never looked at.
                String mobliePhone = et_login_phone.getReplaceBlankText();
                if (TextUtils.isEmpty(mobliePhone)){
                    CommUtil.showToast(LoginActivity.this,"请输入手机号");
                    return;
                }else if (!StringUtil.isMobileNo(mobliePhone)){
                    CommUtil.showToast(LoginActivity.this,"请输入正确的手机号");
                    return;
                }
                // The password is not trimmed, so a single space passes the emptiness check and is
                // sent as is.
                String password = et_login_password.getText().toString();
                if (TextUtils.isEmpty(password)){
                    CommUtil.showToast(LoginActivity.this,"请输入密码");
                    return;
                }
                if (isCheck){
                    login(mobliePhone,password);
                }else{
                    CommUtil.showToast(LoginActivity.this,"请选择服务条款");
                }
                break;
            case R.id.tv_login_fogetpwd://找回密码
                Intent fogetpwdIntent = new Intent(this,FogetpwdActivity.class);
                startActivity(fogetpwdIntent);
                break;
            case R.id.tv_reg://注册
                Intent intent_reg = new Intent(this, RegisterActivity.class);
                startActivity(intent_reg);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the mobile and password as a LoginParam through executeRequest; the request's errors
     * go to a plain MyResponseErrorListener, which adds nothing here.
     */
    private void login(String mobliePhone, String password) {
        LoginParam param = new LoginParam();
        param.setMobile(mobliePhone);
        param.setPswd(password);
        executeRequest(new BaseRequest(param, new MyResponseListener<LoginResponse>(this) {
            @Override
            public void onResponse(LoginResponse response) {
                super.onResponse(response);
                // The server message is shown on every response. Only a successful response that
                // has data stores the member and closes the screen; otherwise the user stays here
                // with the fields kept.
                CommUtil.showToast(LoginActivity.this,response.getMsg());
                if (response.getData() != null && response.isSuccess()){
                    SPUtil.put("memberNo", response.getData().getMemberNo());
                    SPUtil.put("memberNick",response.getData().getMemberNick());
                    SPUtil.put("url",response.getData().getMemberPhotoUrl());
                    LogUtil.e("MemberNo",response.getData().getMemberNo());
                    SPUtil.put("mobilePhone", response.getData().getMobilePhone());
                    // Besides the single fields above, the whole data object is stored under
                    // "member".
                    SPUtil.setObject("member",response.getData());
                    // The event is posted before finish, so listeners learn of the login while
                    // this screen is still closing.
                    EventBus.getDefault().post(new LoginEvent(true));
                    LoginActivity.this.finish();
                }
            }

        }, new MyResponseErrorListener(this)));
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like the back icon and just closes the screen.
        finish();
    }

}
