/*
 * Shows the member's points and balance and opens the recharge, charge-detail, deposit,
 * price-package and invoice screens. onResume calls getPersonalCenter, so the figures are fetched
 * again each time the screen comes to the front, including after any screen it launched closes.
 * The response fills the points and balance views; a null response or null data leaves them as
 * they were.
 */
package cn.com.gallelia.ttfs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.bean.PersonalCenterBean;
import cn.com.gallelia.ttfs.globle.MyApplication;
import cn.com.gallelia.ttfs.net.MyResponseErrorListener;
import cn.com.gallelia.ttfs.net.MyResponseListener;
import cn.com.gallelia.ttfs.net.params.PersonalCenterParam;
import cn.com.gallelia.ttfs.net.request.BaseRequest;
import cn.com.gallelia.ttfs.net.response.PersonalCenterResponse;
import cn.com.gallelia.ttfs.utils.CommUtil;

/*
 *我的钱包界面
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBack;
    private TextView mTitle;
    private TextView mRecharge;
    private TextView mBalance;
    private RelativeLayout mDeposit_rl;
    private RelativeLayout mCombo_rl;
    private RelativeLayout mInvoice_rl;
    /**
     * Shows the member's points from the personal-centre response.
     */
    private TextView mIntegal_tv;
    private TextView mChargeDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywallet);
        initViews();
    }

    private void initViews() {
        mRecharge = (TextView) findViewById(R.id.tv_recharge);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText("我的钱包");
        mBalance = (TextView) findViewById(R.id.tv_balance);
        mChargeDetail = (TextView) findViewById(R.id.tv_chargedetail);
        mDeposit_rl = (RelativeLayout) findViewById(R.id.rl_deposit);
        mCombo_rl = (RelativeLayout) findViewById(R.id.rl_combo);
        mInvoice_rl = (RelativeLayout) findViewById(R.id.rl_invoice);
        mIntegal_tv = (TextView) findViewById(R.id.tv_integral);
        mBack = (ImageView)findViewById(R.id.iv_back);
        mDeposit_rl.setOnClickListener(this);
        mCombo_rl.setOnClickListener(this);
        mInvoice_rl.setOnClickListener(this);
        mRecharge.setOnClickListener(this);
        mChargeDetail.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    private void getPersonalCenter() {
        PersonalCenterParam param = new PersonalCenterParam();
        // The member number comes from MyApplication.getMemberno.
        param.setMemberNo(MyApplication.getMemberno());
        executeRequest(new BaseRequest(param, new MyResponseListener<PersonalCenterResponse>(this, false, false) {
            @Override
            public void onResponse(PersonalCenterResponse response) {
                super.onResponse(response);
                if (response != null){
                    PersonalCenterBean data = response.getData();
                    if (data != null){
                        // Adding an empty string turns the value into text whatever its type;
                        // passing a bare int to setText would be read as a string resource id.
                        mIntegal_tv.setText(""+data.getMemberPoint());
                        // The balance is shown through CommUtil.getDecimalFormatPrice, not as the
                        // raw value.
                        mBalance.setText(CommUtil.getDecimalFormatPrice(data.getMemberBalance()));
                    }
                }
            }

        }, new MyResponseErrorListener(this)),false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_recharge:
                Intent rechargeIntent = new Intent(this, RechargeActivity.class);
                // Each screen opened for a result has its own request code (recharge 4, deposit 2,
                // packages 1, invoice 3), though the codes are not checked when the screen
                // returns.
                startActivityForResult(rechargeIntent,4);
                break;
            case R.id.tv_chargedetail:
                Intent intent_chargelist = new Intent(this, ChargeListActivity.class);
                startActivity(intent_chargelist);
                break;
            case R.id.rl_deposit:
                Intent intentDeposit = new Intent(this, DepositActivity2.class);
                // The key is spelled isMainActivty and has to match the key DepositActivity2
                // reads.
                intentDeposit.putExtra("isMainActivty", false);
                startActivityForResult(intentDeposit, 2);
                break;
            case R.id.rl_combo:
                Intent intentPricingPackageList = new Intent(this, PricingPackageListActivity.class);
                startActivityForResult(intentPricingPackageList, 1);
                break;
            case R.id.rl_invoice:
                Intent intentInvoiceSpecies = new Intent(this, InvoiceSpeciesActivity.class);
                startActivityForResult(intentInvoiceSpecies, 3);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Results are not inspected; the figures are refreshed when onResume runs on return.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs both on first display and on every return, so the points and balance follow changes
        // made on the screens opened from here.
        getPersonalCenter();
    }
}
