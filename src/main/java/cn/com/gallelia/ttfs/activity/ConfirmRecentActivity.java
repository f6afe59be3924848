/*
 * Shows a booking-confirmation screen for one car and, if the member passes a status check, sends
 * the booking request. On creation it reads carNo and parkNo from the launching intent and fires
 * two independent requests. The car-detail response fills the views and opens a return-policy hint
 * dialog. The price-rule response is only stored, for the billing-rule dialog. Both results sit in
 * fields that stay null until their responses arrive, so the billing-rule and net-point taps do
 * nothing before then. The confirm tap chains a member-status request into the rent request, and
 * the screen finishes with result 200 on back or RESULT_OK after a successful booking.
 */
package cn.com.gallelia.ttfs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.bean.CarDetail;
import cn.com.gallelia.ttfs.bean.PriceRule;
import cn.com.gallelia.ttfs.globle.MyApplication;
import cn.com.gallelia.ttfs.net.MyResponseErrorListener;
import cn.com.gallelia.ttfs.net.MyResponseListener;
import cn.com.gallelia.ttfs.net.params.CarDetailParam;
import cn.com.gallelia.ttfs.net.params.GetStatusParam;
import cn.com.gallelia.ttfs.net.params.PriceRuleParam;
import cn.com.gallelia.ttfs.net.params.RentCarParam;
import cn.com.gallelia.ttfs.net.request.BaseRequest;
import cn.com.gallelia.ttfs.net.response.CarDetailResponse;
import cn.com.gallelia.ttfs.net.response.GetStatusResponse;
import cn.com.gallelia.ttfs.net.response.PriceRuleResponse;
import cn.com.gallelia.ttfs.net.response.RentCarResponse;
import cn.com.gallelia.ttfs.utils.CommUtil;
import cn.com.gallelia.ttfs.utils.DialogUtil;
import cn.com.gallelia.ttfs.utils.DistanceUtils;
import cn.com.gallelia.ttfs.utils.LoadingTool;
import cn.com.gallelia.ttfs.utils.LogUtil;
import cn.com.gallelia.ttfs.utils.SPUtil;
import cn.com.gallelia.ttfs.utils.StatusBarUtils;

import com.android.volley.VolleyError;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;

public class ConfirmRecentActivity extends BaseActivity implements View.OnClickListener {

    private String TAG=ConfirmRecentActivity.class.getSimpleName();

    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivCar;
    private TextView tvCarnum;
    private TextView tvCarname;
    private TextView tvCardistance;
    private LinearLayout llCoinrule;
    private TextView tvChargerule;
    private TextView tvBillingcap;
    private LinearLayout llAnyplace;
    private LinearLayout llNetpoint;
    private LinearLayout llServiceprice;
    private LinearLayout llServiceissue;
    private RelativeLayout rl;
    private LinearLayout ll3;
    private TextView tvMoney;
    private TextView tvStartprice;
    private TextView tvServiceprice;
    private LinearLayout llConfirm;
    private TextView tvConfirmrecent;
    private TextView pageTitle;
    private String carNo;
    private String parkNo;
    /**
     * Filled only by a non-null price-rule response; ll_coinrule clicks ignore the tap while this
     * is null.
     */
    private PriceRule priceRule;
    /**
     * Car detail kept from the detail response so the net-point click can forward the car's
     * coordinates and return status; null until that response arrives.
     */
    private CarDetail carDetailResponseData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this,R.color.color_FFFFFF);
        setContentView(R.layout.activity_confirmrecent);
        // A missing carNo extra leaves carNo null, so initData and getHintData both skip their
        // requests and the views keep their layout defaults.
        carNo = getIntent().getStringExtra("carNo");
        parkNo = getIntent().getStringExtra("parkNo");
        LogUtil.e("carNo : "+carNo+"parkNo : "+parkNo);
        initView();
        initListener();
        // Both requests are asynchronous, so their responses can arrive in either order. Each
        // pairs showProgress with dismissProgress on both its success and its error path.
        initData();
        getHintData();
    }


    private void initView() {
        llServiceprice = (LinearLayout) findViewById(R.id.ll_serviceprice);
        llServiceissue = (LinearLayout) findViewById(R.id.ll_serviceissue);
        tvBillingcap = (TextView) findViewById(R.id.tv_billingcap);
        rl = (RelativeLayout) findViewById(R.id.rl);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivCar = (ImageView) findViewById(R.id.iv_car);
        tvCarnum = (TextView) findViewById(R.id.tv_carnum);
        tvCarname = (TextView) findViewById(R.id.tv_carname);
        tvCardistance = (TextView) findViewById(R.id.tv_cardistance);
        llCoinrule = (LinearLayout) findViewById(R.id.ll_coinrule);
        tvChargerule = (TextView) findViewById(R.id.tv_chargerule);
        llAnyplace = (LinearLayout) findViewById(R.id.ll_anyplace);
        llNetpoint = (LinearLayout) findViewById(R.id.ll_netpoint);
        ll3 = (LinearLayout) findViewById(R.id.ll3);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvStartprice = (TextView) findViewById(R.id.tv_startprice);
        tvServiceprice = (TextView) findViewById(R.id.tv_serviceprice);
        llConfirm = (LinearLayout) findViewById(R.id.ll_confirm);
        tvConfirmrecent = (TextView) findViewById(R.id.tv_confirmrecent);
        // Looks up the same R.id.tv_title view as tvTitle, so both fields refer to one TextView.
        pageTitle = (TextView) findViewById(R.id.tv_title);
        pageTitle.setText("确认订车");
    }

    private void initListener() {
        // These ids match the views stored in initView, and every click is routed to the shared
        // onClick switch.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_coinrule).setOnClickListener(this);
        findViewById(R.id.ll_anyplace).setOnClickListener(this);
        findViewById(R.id.ll_netpoint).setOnClickListener(this);
        llConfirm.setOnClickListener(this);
    }

    private void getHintData() {
        if (carNo != null) {
            showProgress();
            PriceRuleParam priceRuleParam = new PriceRuleParam();
            priceRuleParam.setCarNo(carNo);
            priceRuleParam.setMemberNo(SPUtil.getString("memberNo", ""));
            BaseRequest request = new BaseRequest(priceRuleParam,
                    new MyResponseListener<PriceRuleResponse>(this,false,false) {
                @Override
                public void onResponse(PriceRuleResponse priceRuleResponse) {
                    super.onResponse(priceRuleResponse);
                    dismissProgress();
                    if (priceRuleResponse!=null) {
                        // A null getData() here still leaves priceRule null, and the billing-rule
                        // tap stays inert.
                        priceRule = priceRuleResponse.getData();
                    }
                }
            }, new MyResponseErrorListener(this,false) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    dismissProgress();
                }
            });
            executeRequest(request,false);
        }
    }

    private void initData() {
        if (carNo != null) {
            showProgress();
            CarDetailParam carDetailParam = new CarDetailParam();
            carDetailParam.setCarNo(carNo);
            carDetailParam.setMemberNo(SPUtil.getString("memberNo", ""));
            BaseRequest request = new BaseRequest(carDetailParam,
                    new MyResponseListener<CarDetailResponse>(this,false,false) {
                @Override
                public void onResponse(CarDetailResponse carDetailResponse) {
                    super.onResponse(carDetailResponse);
                    dismissProgress();
                    if (carDetailResponse!=null) {
                        // The same CarDetail is stored for later clicks, drives the hint dialog
                        // and fills the views, so the dialog appears as soon as the detail loads.
                        carDetailResponseData = carDetailResponse.getData();
                        showHintDialog(carDetailResponse.getData());
                        setView(carDetailResponse.getData());
                    }
                }
            }, new MyResponseErrorListener(this,false) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    dismissProgress();
                }
            });
            executeRequest(request,false);
        }
    }

    private void setView(CarDetail carDetail) {

        // The image is loaded with the application context, and the cardefault drawable replaces
        // it when loading fails.
        Glide.with(getApplicationContext()).
                load(carDetail.getCarPhotoUrl1()).error(R.drawable.cardefault).into(ivCar);
        tvCarnum.setText(carDetail.getCarPlateNo());
        tvCarname.setText(carDetail.getCarBrandName()+carDetail.getCarModelName()+" | "+carDetail.getSeaTing()+"座");
        // Distance is computed between the car's latitude/longitude and MyApplication.mBdLocation,
        // so that static location must be set before this response is handled.
        tvCardistance.setText("续航 "+ carDetail.getRangeMileage()+ "KM | 距离" + DistanceUtils.getDistance(new LatLng(carDetail.getLatitude(), carDetail.getLongitude()),
                new LatLng(MyApplication.mBdLocation.getLatitude(), MyApplication.mBdLocation.getLongitude())));
        // Builds the per-minute plus per-kilometre rate text; the cap amount itself goes into
        // tvBillingcap on the next line.
        tvChargerule.setText(carDetail.getOfMinute()+"元/分钟 + "+carDetail.getOfKm()+"元/公里    封顶");
        // Concatenating with an empty string turns each fee value into a String before setText.
        tvBillingcap.setText(""+carDetail.getBillingCapPerDay());
        tvStartprice.setText(""+carDetail.getBaseFee());
        // A null service fee is shown as "0" rather than the text "null".
        if (carDetail.getServiceFeeGet()!=null) {
            tvServiceprice.setText(""+carDetail.getServiceFeeGet());
        }else {
            tvServiceprice.setText("0");
        }
        // The service-price row is visible only when getIsPark() equals 1 and is removed from
        // layout otherwise.
        llServiceprice.setVisibility(carDetail.getIsPark()==1? View.VISIBLE:View.GONE);

        // Return-status codes pick the rows: 1 shows only the net-point row, 2 shows both rows, 3
        // shows only the any-place row, and any other value hides both. The `|` operator evaluates
        // both comparisons, which gives the same truth value as `||`.
        llNetpoint.setVisibility(carDetail.getReturnCarStatus()==1|carDetail.getReturnCarStatus()==2? View.VISIBLE:View.GONE);
        llAnyplace.setVisibility(carDetail.getReturnCarStatus()==2|carDetail.getReturnCarStatus()==3? View.VISIBLE:View.GONE);
        // getDingshi() is shown as a count of minutes in the confirm button label.
        tvConfirmrecent.setText("确认订车  (免费保留"+carDetail.getDingshi()+"分钟)");

    }

    private void showHintDialog(CarDetail carDetail) {
        // 显示网点部分的提示
        String dialog3Text,dialog4Text;
        // Uses the same 2-or-3 test as the any-place row in setView. Those codes get the text
        // allowing both net-point and free return, while every other code, including 1, gets the
        // net-point-only text.
        if (carDetail.getReturnCarStatus()==2|carDetail.getReturnCarStatus()==3) {
             dialog4Text="本分时租车平台支持网点还车及随意还车。详细说明如下: ";

            dialog3Text="1.我们佣有多个的服务网点，方便用户随时用车。网点内用车不产生异地费用。\r\n\r\n" +
                    "2.我们也支持随意还车，随意还车只需停放在合法车位，但随意还可能产生一定的服务费用。\r\n\r\n" +
                    "3.部分网点可能收取服务费用。具体请见网点收费说明。\r\n\r\n" +
                    "4.随意还车不要停放收费场所，产生费用需用户承担。";
        }else {

            dialog4Text="本分时租车平台网点取还车说明，详细如下：";
            dialog3Text="1.我们佣有大量的服务网点，用户可从各网点取还车辆。\r\n\r\n" +
                    "2.我们不支持随意还车，用户还车时可查询附近网点。\r\n\r\n" +
                    "3.部分网点可能收取服务费用。具体请见网点收费说明。";
        }
        // The confirm callback is empty, so the dialog is informational only.
        DialogUtil.showHintDialog4(ConfirmRecentActivity.this,
                dialog4Text, dialog3Text, new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onConfirm(View view) {
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // 200 is a custom result code, distinct from RESULT_OK, which is used only after a
                // successful booking; onBackPressed returns the same 200.
                setResult(200);
                finish();
                break;
            case R.id.ll_coinrule:
                // 显示计费规则说明
                if (priceRule != null) {
                    // Billing instructions use "|" as a separator, and each one becomes a blank
                    // line; for example, "A|B" becomes "A", a blank line, then "B".
                    String msg = priceRule.getBillingInstructions().replace("|", "\r\n\r\n");
                    DialogUtil.showHintDialog6(this, msg, new DialogUtil.OnDialogClickListener() {
                        @Override
                        public void onConfirm(View view) {
                        }
                    });
                }
                break;
            case R.id.ll_anyplace:
                // 显示任意点还车的帮助说明
                String dialog4Text="本分时租车平台支持任意合法停车位还车。\r\n " +
                        "任意点还车必须注意：";
                String dialog3Text="1.车辆必须停放在合法的停车位上。。\r\n\r\n" +
                        "2.任意点还车可能会产生一定的附加服务费。。\r\n\r\n" +
                        "3.如车辆停放位置不正确。产生的罚款须客户承担。\r\n\r\n" +
                        "4.车辆不要停放到收费小区和停车场。产生的停车费用将从押金扣除";
                // The any-place help text is fixed and does not depend on the car detail, so this
                // dialog opens even before the detail response arrives.
                DialogUtil.showHintDialog5(this, dialog4Text, dialog3Text, new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onConfirm(View view) {
                    }
                });
                break;
            case R.id.ll_netpoint:
                // Before the detail response arrives the tap is ignored. Afterwards the net-point
                // screen receives the car's coordinates and return status.
                if (carDetailResponseData != null) {
                    Intent intent = new Intent(this, NetPointActivity.class);
                    intent.putExtra("carLatitude", carDetailResponseData.getLatitude());
                    intent.putExtra("carLongitude", carDetailResponseData.getLongitude());
                    intent.putExtra("returncarstatus",carDetailResponseData.getReturnCarStatus());
                    startActivity(intent);
                }
                break;
            case R.id.ll_confirm:
                // 根据驾照认证、预付费状态结果，决定是否可以订车或跳转
                getMemberStates();
                break;
        }
    }

    /**
     * Sends carNo, parkNo and the stored memberNo. The loading indicator started in
     * getMemberStates is still showing on entry and is ended here on every response or error.
     */
    private void orderCar() {
        RentCarParam param = new RentCarParam();
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        param.setCarNo(carNo);
        param.setParkNo(parkNo);
        executeRequest(new BaseRequest(param, new MyResponseListener<RentCarResponse>(this) {
            @Override
            public void onResponse(RentCarResponse rentCarResponse) {
                super.onResponse(rentCarResponse);
                LoadingTool.EndLoading(ConfirmRecentActivity.this);
                // Success needs both the success flag and non-null data. A success flag with null
                // data still shows the failure toast and keeps the screen open.
                if (rentCarResponse.isSuccess() && rentCarResponse.getData() != null) {
                    CommUtil.showToast(ConfirmRecentActivity.this, "恭喜你！订车成功");
                    // RESULT_OK marks a completed booking to the caller.
                    setResult(RESULT_OK);
                    finish();
                }else {
                    CommUtil.showToast(ConfirmRecentActivity.this, "订车失败!");
                }
            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {super.onErrorResponse(error);LoadingTool.EndLoading(ConfirmRecentActivity.this);}
        }));
    }

    /**
     * Starts the loading indicator, then fetches the member's status. Only the path that reaches
     * orderCar leaves the indicator running, because orderCar ends it itself.
     */
    public void getMemberStates() {
        LoadingTool.StartLoading(this);
        GetStatusParam param = new GetStatusParam();
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        executeRequest(new BaseRequest(param, new MyResponseListener<GetStatusResponse>(this) {
            @Override
            public void onResponse(GetStatusResponse getStatusResponse) {
                super.onResponse(getStatusResponse);
                // A null or unsuccessful status response just ends the loading indicator, and no
                // message is shown.
                if (getStatusResponse != null && getStatusResponse.isSuccess()) {
                    GetStatusResponse.Status status = getStatusResponse.getData();
                    // Booking proceeds only when both the licence status and the deposit status
                    // equal 1.
                    if (status.getCensorStatus() == 1 && status.getDepositStatus() == 1) {
                        orderCar();//已通过 订车
                    } else {
                        LoadingTool.EndLoading(ConfirmRecentActivity.this);
                        // Branches are checked in order: licence 0, 2, 3, then deposit 0. For
                        // example, licence 1 with deposit 0 reaches the deposit dialog, while
                        // licence 2 with deposit 0 shows only the licence message. Any other
                        // combination, such as licence 1 with deposit 2, ends loading silently.
                        String msg;
                        if (status.getCensorStatus() == 0) { // 未认证，提示后跳到驾证页面
                            msg="驾照未认证，请先认证";
                            // Confirming opens CardActivity0; closing does nothing and the user
                            // stays on this screen.
                            DialogUtil.showHintDialog(ConfirmRecentActivity.this, msg, new DialogUtil.OnDialogDoubleClickListener() {
                                @Override
                                public void onConfirm(View view) {
                                    Intent intent = new Intent(ConfirmRecentActivity.this, CardActivity0.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void onClose(View view) {

                                }
                            });
                        } else if (status.getCensorStatus() == 2) { //已提交，且没有审核成功
                            msg="驾照认证审核中，请稍等";

                            // Same CardActivity0 target as the unverified case, with only the
                            // message text changed.
                            DialogUtil.showHintDialog(ConfirmRecentActivity.this, msg, new DialogUtil.OnDialogDoubleClickListener() {
                                @Override
                                public void onConfirm(View view) {
                                    Intent intent = new Intent(ConfirmRecentActivity.this, CardActivity0.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void onClose(View view) {

                                }
                            });
                        }else if (status.getCensorStatus() == 3) {
                            msg="驾照认证未通过，请重新认证 ";
                            // A rejected licence also routes to CardActivity0 for resubmission.
                            DialogUtil.showHintDialog(ConfirmRecentActivity.this, msg, new DialogUtil.OnDialogDoubleClickListener() {
                                @Override
                                public void onConfirm(View view) {
                                    Intent intent = new Intent(ConfirmRecentActivity.this, CardActivity0.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void onClose(View view) {

                                }
                            });
                        } else if (status.getDepositStatus() == 0) {
                            msg="未支付预付费用，请缴纳预付费再用车";
                            // Reached only when the licence status is 1, since statuses 0, 2 and 3
                            // are caught above. Confirming opens DepositActivity2 with the
                            // isMainActivty extra set to true.
                            DialogUtil.showHintDialog(ConfirmRecentActivity.this, msg, new DialogUtil.OnDialogDoubleClickListener() {
                                @Override
                                public void onConfirm(View view) {
                                    Intent intent = new Intent(ConfirmRecentActivity.this, DepositActivity2.class);
                                    intent.putExtra("isMainActivty", true);
                                    startActivity(intent);
                                }
                                @Override
                                public void onClose(View view) {

                                }
                            });
                        }
                    }
                } else {
                    LoadingTool.EndLoading(ConfirmRecentActivity.this);
                }
            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {super.onErrorResponse(error);LoadingTool.EndLoading(ConfirmRecentActivity.this);}
        }));
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the back icon and returns result 200, so the caller can tell a
        // cancelled booking apart from RESULT_OK.
        setResult(200);
        finish();
    }
}
