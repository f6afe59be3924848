/*
 * Runs the confirm-return screen for a trip order that is in progress, and lets the user lock,
 * unlock and return the car over the network or over Bluetooth. onCreate reads the order and the
 * Bluetooth mac, sn and key from the Intent, draws the duration and amount, and starts a daemon
 * Timer. The Timer posts message 1 to a main-thread Handler, which polls car status, and
 * checkCarStatus turns each reply into the carStatus field that the confirm button acts on. Door
 * commands use the network when it is available and fall back to BlueToothServer otherwise.
 * Bluetooth progress and replies arrive as EventBus events: setBlueToothMsg parses the replies,
 * and a status report is uploaded by onBlueToothControl, which updates carStatus as well.
 * onDestroy stops the timer and unregisters from EventBus.
 */
package cn.com.gallelia.ttfs.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.bean.BlueToothReturnCar;
import cn.com.gallelia.ttfs.bean.BlueToothStatBean;
import cn.com.gallelia.ttfs.bean.BlueToothState2;
import cn.com.gallelia.ttfs.bean.CarStatusBean;
import cn.com.gallelia.ttfs.bean.TripOrderBean;
import cn.com.gallelia.ttfs.bluetooth.BlueToothServer;
import cn.com.gallelia.ttfs.inface.OnCarControlListener;
import cn.com.gallelia.ttfs.net.MyResponseErrorListener;
import cn.com.gallelia.ttfs.net.MyResponseListener;
import cn.com.gallelia.ttfs.net.params.BlueToothControlParam;
import cn.com.gallelia.ttfs.net.params.BlueToothReturnCarParam;
import cn.com.gallelia.ttfs.net.params.CarDoorParam;
import cn.com.gallelia.ttfs.net.params.CarStatusParam;
import cn.com.gallelia.ttfs.net.params.ReturnCarParam;
import cn.com.gallelia.ttfs.net.request.BaseRequest;
import cn.com.gallelia.ttfs.net.response.BaseResponse;
import cn.com.gallelia.ttfs.net.response.BlueToothReturnCarResponse;
import cn.com.gallelia.ttfs.net.response.CarStatusResponse;
import cn.com.gallelia.ttfs.net.response.ReturnCarResponse;
import cn.com.gallelia.ttfs.utils.CommUtil;
import cn.com.gallelia.ttfs.utils.DialogUtil;
import cn.com.gallelia.ttfs.utils.LoadingTool;
import cn.com.gallelia.ttfs.utils.SPUtil;
import cn.com.gallelia.ttfs.utils.StatusBarUtils;
import cn.com.gallelia.ttfs.utils.TimeUtil;
import cn.com.gallelia.ttfs.widget.EduSohoIconView;

import com.android.volley.VolleyError;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles the clicks on the unlock, lock and confirm views through onClick; the back button has
 * its own listener that only finishes the screen.
 */
public class MyOrderActivity2 extends BaseActivity implements View.OnClickListener {
    private LinearLayout confirm;//返还汽车
    private Button btn_returnCar;//返还汽车
    private ImageView mShutDownStatus, mShutDownStatus1;//熄火状态标识
    private EduSohoIconView mClosedoorwindowStatus, mClosedoorwindowStatus1;//车窗状态标识
    private RelativeLayout mLock, mUnLock;
    private TextView tv_countTime, tv_notbreakdown, tv_nowAmount, pageTitle;//当前使用时长、未熄火提示、当前金额、标题
    private TripOrderBean tripOrderBean;
    private String carPlateNo, mOrderNo, mBlueToothMac, mBlueToothSn, mBlueToothKey;
    private Timer mTimer;
    private MTimerTask mTimerTask;
    private MHandlerCallback mHandlerCallback;
    private Handler mHandler;
    private OnCarControlListener onCarControlListener;
    /**
     * Stays -1 until a status reply with data arrives; after that checkCarStatus sets it to 0
     * (engine off, return allowed) or 2 (engine running), and the confirm button branches on
     * exactly these three values.
     */
    private int carStatus = -1;
    /**
     * Guards against overlapping status requests: while one is in flight, every further carStatus
     * call is skipped, whether it comes from a timer tick or a user reload. Both the response path
     * and the error path clear it.
     */
    private boolean isLoadCarStatus = false;
    /**
     * Written only on success: set to true after an unlock and false after a lock.
     */
    private boolean isUnLock = true;
    /**
     * Never reassigned in this class, so every BlueToothServer call here receives false.
     */
    private boolean isMainActivity = false;
    /**
     * Read from the Intent with a default of 2; in onUnLock, statuses 0 and 1 get only a retry
     * toast, with no Bluetooth fallback.
     */
    private int mOrderStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.color_FFFFFF);
        setContentView(R.layout.activity_myorder2);
        // Registered before any event can matter, and unregistered in onDestroy; both onEvent
        // handlers run on the main thread.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // The Intent must carry a TripOrderBean, because its plate number is read on the next
        // line.
        tripOrderBean = (TripOrderBean) intent.getSerializableExtra("TripOrderBean");
        carPlateNo = tripOrderBean.getCarPlateNo();
        mOrderNo = intent.getStringExtra("mOrderNo");
        mBlueToothMac = intent.getStringExtra("mac");
        mBlueToothSn = intent.getStringExtra("sn");
        mBlueToothKey = intent.getStringExtra("key");
        mOrderStatus = intent.getIntExtra("mOrderStatus", 2);
        // Kept for returnCar, which sends it to the server as the car position.
        stop_type = intent.getIntExtra("stop_type", 0);
        // Bridges parsed Bluetooth data back to the screen: errors show a one-button dialog, and a
        // parsed status report closes the door dialog and is uploaded by onBlueToothControl.
        onCarControlListener = new OnCarControlListener() {
            @Override
            public void onError(String msg) {
                DialogUtil.showHintDialog2(MyOrderActivity2.this, msg, new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onConfirm(View view) {

                    }
                });
            }

            @Override
            public void onBuleToothValue(BlueToothStatBean bean) {
                dismissDoor();
                onBlueToothControl(carPlateNo, mBlueToothSn, bean);
            }
        };
        // The views must be bound before setOrderDetail writes into them, and polling starts only
        // after the order has been checked. If the order is not in progress, onOrderStop runs
        // before countTime, so the timer still starts afterwards.
        initViews();
        setOrderDetail(tripOrderBean);
        countTime();

    }

    private void initViews() {
        tv_countTime = (TextView) findViewById(R.id.tv_timenumber);
        tv_notbreakdown = (TextView) findViewById(R.id.tv_notbreakdown);
        tv_nowAmount = (TextView) findViewById(R.id.tv_moneynumber);
        mShutDownStatus = (ImageView) findViewById(R.id.shutdownstatus);
        mShutDownStatus1 = (ImageView) findViewById(R.id.shutdownstatus1);
        mClosedoorwindowStatus = (EduSohoIconView) findViewById(R.id.closedoorwindowstatus);
        mClosedoorwindowStatus1 = (EduSohoIconView) findViewById(R.id.closedoorwindowstatus1);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ll_opendoor).setOnClickListener(this);
        findViewById(R.id.ll_closedoor).setOnClickListener(this);
        confirm = (LinearLayout) findViewById(R.id.ll_confirm);
        confirm.setOnClickListener(this);
        pageTitle = (TextView) findViewById(R.id.tv_title);
        pageTitle.setText("确认还车");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_opendoor:
                onUnLock(mOrderNo);
                break;
            case R.id.ll_closedoor:
                onLock();
                break;
            case R.id.ll_confirm:
                // Acts on the result of the last poll. With -1 the user can reload with a loading
                // indicator; with 0 the return request is sent; with 2 a toast says the engine is
                // still running. Any other value does nothing.
                switch (carStatus) {
                    case -1:
                        String content = "系统故障，是否重新获取数据";
                        DialogUtil.showHintDialog(MyOrderActivity2.this, content, new DialogUtil.OnDialogDoubleClickListener() {
                            @Override
                            public void onConfirm(View view) {
                                carStatus(mOrderNo, true);
                            }

                            @Override
                            public void onClose(View view) {

                            }
                        });
                        break;
                    case 0:
                        returnCar(mOrderNo, stop_type);
                        break;
                    case 2:
                        CommUtil.showToast(MyOrderActivity2.this, "车辆未熄火");
                        break;
                }
                break;
        }
    }

    /**
     * Renders the order, and closes the screen through a dialog for any status other than 2.
     * Example: nowAmount 12.5 gives "12.5 元" (length 6, number length 4); the orange span covers
     * 0–4, the grey span covers 5–6 ("元"), and the space at index 4 stays uncoloured.
     */
    private void setOrderDetail(TripOrderBean data) {
        if (data == null) {
            String content = "该订单信息有误，请稍后重试";
            DialogUtil.showHintDialog2(MyOrderActivity2.this, content, new DialogUtil.OnDialogClickListener() {
                @Override
                public void onConfirm(View view) {
                    finish();
                }
            });
        } else {
            // TimeUtil writes the formatted duration straight into the TextView.
            TimeUtil.getDateFormatCountHour2(data.getOrderDuration(), tv_countTime);
            String amountText = data.getNowAmount() + " 元";
            String nowamount = String.valueOf(data.getNowAmount());
            SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(amountText);
            mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#fc7830")), 0, nowamount.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#797979")), nowamount.length() + 1, amountText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_nowAmount.setText(mSpannableStringBuilder);
            String msg = "";
            // Status 2 leaves msg empty and needs no dialog. A status outside 1–4 also takes the
            // non-2 branch below, with an empty message.
            if (data.getOrderStatus() == 1) {
                msg = "该订单还未计费，请稍后查看";
            } else if (data.getOrderStatus() == 2) {
            } else if (data.getOrderStatus() == 3) {
                msg = "该订单已结束，请重新下单";
            } else if (data.getOrderStatus() == 4) {
                msg = "该订单已被取消，请重新下单";
            }
            if (data.getOrderStatus() != 2) {
                // Polling stops before the dialog so no status request is issued for an order that
                // is not in progress.
                onOrderStop();
                DialogUtil.showHintDialog2(MyOrderActivity2.this, msg, new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onConfirm(View view) {
                        finish();
                    }
                });
            }
        }
    }

    /**
     * CarPosition carries stop_type. An empty order number stops here with a toast and no request.
     */
    private void returnCar(String orderNo, final int CarPosition) {
        if (TextUtils.isEmpty(orderNo)) {
            CommUtil.showToast(MyOrderActivity2.this, "数据异常，请重试");
            return;
        }
        // The loading indicator is ended in both the response callback and the error callback.
        LoadingTool.StartLoading(MyOrderActivity2.this);
        ReturnCarParam param = new ReturnCarParam();
        param.setOrderNo(orderNo);
        param.setCarPosition(CarPosition);
        executeRequest(new BaseRequest(param, new MyResponseListener<ReturnCarResponse>(this) {
            @Override
            public void onResponse(ReturnCarResponse response) {
                super.onResponse(response);
                LoadingTool.EndLoading(MyOrderActivity2.this);
                // On success, calls closeBlueTooth and onCountTime(null) on the static
                // MainActivity.mInstance, opens OrderDetailsActivity with the returned order
                // number, sets result 1 and finishes. If data is null, only the success toast is
                // shown.
                if (response != null && response.isSuccess()) {
                    CommUtil.showToast(MyOrderActivity2.this, "还车成功");
                    MainActivity.mInstance.closeBlueTooth();
                    MainActivity.mInstance.onCountTime(null);
                    ReturnCarResponse.ReturnCar returnCar = response.getData();
                    if (returnCar != null) {
                        if (returnCar.getOrderNo() != null) {
                            Intent intent = new Intent(MyOrderActivity2.this, OrderDetailsActivity.class);
                            intent.putExtra("orderNo", returnCar.getOrderNo());
                            startActivityForResult(intent, 1);
                            setResult(1);
                            finish();
                        } else {
                            String content = "该订单信息有误，请稍后重试";
                            CommUtil.showToast(MyOrderActivity2.this, content);
                        }
                    }
                } else if (response.getCode() == 0) {
                    CommUtil.showToast(MyOrderActivity2.this, response.getMsg());
                } else if (response.getCode() == 2) {
                    CommUtil.showToast(MyOrderActivity2.this, "车辆未熄火");
                } else if (response.getCode() == 3) {
                    CommUtil.showToast(MyOrderActivity2.this, "车辆未在场站内");
                } else if (response.getCode() == -4 || response.getCode() == -5 || response.getCode() == 206) {
                    String content = "通过网络还车失败，是否使用蓝牙？";
                    DialogUtil.showHintDialog(MyOrderActivity2.this, content, new DialogUtil.OnDialogDoubleClickListener() {
                        @Override
                        public void onConfirm(View view) {
                            // The Bluetooth return's result comes back later as a 5000 event and
                            // is handled in setBlueToothMsg under command 36.
                            BlueToothServer.getInstance().onReturnCar(mBlueToothMac, mBlueToothSn, mBlueToothKey, isMainActivity);
                        }

                        @Override
                        public void onClose(View view) {

                        }
                    });

                }
            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                LoadingTool.EndLoading(MyOrderActivity2.this);
            }
        }));
    }

    /**
     * isLoad is true only for the reload offered from the confirm button; timer polls pass false
     * and show no indicator. A reload tapped while a poll is in flight is silently skipped by the
     * guard.
     */
    private void carStatus(String orderNo, final boolean isLoad) {
        if (!isLoadCarStatus) {
            if (isLoad) {
                LoadingTool.StartLoading(MyOrderActivity2.this);
            }
            isLoadCarStatus = true;
            CarStatusParam param = new CarStatusParam();
            param.setOrderNo(orderNo);
            executeRequest(new BaseRequest(param, new MyResponseListener<CarStatusResponse>(this, false, false) {
                @Override
                public void onResponse(CarStatusResponse response) {
                    super.onResponse(response);
                    if (isLoad) {
                        LoadingTool.EndLoading(MyOrderActivity2.this);
                    }
                    isLoadCarStatus = false;
                    // A reply without data leaves carStatus as it was, so the -1 branch of
                    // checkCarStatus is never reached from here.
                    if (response != null && response.getData() != null) {
                        carStatus = checkCarStatus(response.getData());
                    }
                }
            }, new MyResponseErrorListener(this) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    isLoadCarStatus = false;
                    if (isLoad) {
                        LoadingTool.EndLoading(MyOrderActivity2.this);
                    }
                }
            }), false);

        }


    }

    /**
     * A car status of 1 shows the "not off" icon and warning text and returns 2. Any other value
     * shows the other icon, clears the text and returns 0. Null data returns -1 without touching
     * the views.
     */
    private int checkCarStatus(CarStatusBean data) {
        int status = 0;
        if (data == null) {
            status = -1;
        } else {
            if (data.getCarStatus() == 1) {
                mShutDownStatus1.setVisibility(View.GONE);
                mShutDownStatus.setVisibility(View.VISIBLE);
                tv_notbreakdown.setText("车辆未熄火！");
            } else {
                mShutDownStatus.setVisibility(View.GONE);
                mShutDownStatus1.setVisibility(View.VISIBLE);
                tv_notbreakdown.setText("");
            }
            if (data.getCarStatus() == 1) {
                status = 2;
            }
        }
        return status;
    }

    //蓝牙连接状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BlueToothState2 bluetoothState) {
        // Every case first closes the door dialog. Codes 1001 and 3000 lead to a connect and 2000
        // leads to pairing; 4000 and 5001 restart receiving; 5000 carries a reply to parse; 1004
        // and 2004 offer to reopen Bluetooth. Codes not listed are ignored.
        switch (bluetoothState.getBlueToothState()) {
            case 1001://打开蓝牙，连接
                dismissDoor();
                BlueToothServer.getInstance().onConnect(mBlueToothMac, isMainActivity);
                break;
            case 1004://打开蓝牙失败
                dismissDoor();
                DialogUtil.showHintDialog2(MyOrderActivity2.this, "蓝牙设备启动失败,请重试 ", new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onConfirm(View view) {
                        BlueToothServer.getInstance().onOpenBlueTooth(isMainActivity);
                    }
                });
                break;
            case 2000://开始配对
                dismissDoor();
                BlueToothServer.getInstance().onPair(this, mBlueToothMac, isMainActivity);
                break;
            case 2001:
                dismissDoor();
                break;
            case 2004:
                dismissDoor();
                DialogUtil.showHintDialog2(MyOrderActivity2.this, "蓝牙设备启动失败,请重试 ", new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onConfirm(View view) {
                        BlueToothServer.getInstance().onOpenBlueTooth(isMainActivity);
                    }
                });
                break;
            case 3000://配对成功
                dismissDoor();
                // The pairing step is closed before the connection attempt starts.
                BlueToothServer.getInstance().onClosePair();
                BlueToothServer.getInstance().onConnect(mBlueToothMac, isMainActivity);
                break;
            case 3001://配对失败
                dismissDoor();
                BlueToothServer.getInstance().onClosePair();
                BlueToothServer.getInstance().onPairFail();
                DialogUtil.showHintDialog2(MyOrderActivity2.this, "蓝牙配对失败，请重试", new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onConfirm(View view) {

                    }
                });
                break;
            case 4000://连接成功
                dismissDoor();
                // The previous receive loop is closed before a new one starts for the current
                // connection.
                BlueToothServer.getInstance().onCloseReceive();
                BlueToothServer.getInstance().onReceive(isMainActivity);
                CommUtil.showToast(MyOrderActivity2.this, "蓝牙连接成功");
                break;
            case 4001://连接失败
                dismissDoor();
                DialogUtil.showHintDialog2(MyOrderActivity2.this, "蓝牙连接失败，请重试", new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onConfirm(View view) {

                    }
                });
                break;
            case 5000://拿到蓝牙返回的值
                dismissDoor();
                setBlueToothMsg(bluetoothState.getBlueToothMsg());
                // Called only after the message has been parsed, including when parsing ended in
                // the error path.
                BlueToothServer.getInstance().onGetMassageSuccess();
                break;
            case 5001://蓝牙连接断开
                dismissDoor();
                BlueToothServer.getInstance().onCloseReceive();
                BlueToothServer.getInstance().onReceive(isMainActivity);
                CommUtil.showToast(MyOrderActivity2.this, "蓝牙线程链接中断，请重新连接");
                break;
            case 5002://连接失败
                dismissDoor();
                DialogUtil.showHintDialog2(MyOrderActivity2.this, "蓝牙连接失败，请重试", new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onConfirm(View view) {

                    }
                });
                break;
            case 5003://超时
                dismissDoor();
                if (onCarControlListener != null) {
                    // A timeout is reported through the same listener as parse errors, so it shows
                    // the one-button dialog.
                    onCarControlListener.onError("超时");
                }
                break;
        }

    }

    //接收当前订单信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TripOrderBean mTripOrderBean) {
        // Null events are ignored. setOrderDetail already draws the duration and amount, and the
        // lines after it draw them again the same way. A pushed order with a status other than 2
        // stops polling and shows the closing dialog.
        if (mTripOrderBean != null) {
            setOrderDetail(mTripOrderBean);
            TimeUtil.getDateFormatCountHour2(mTripOrderBean.getOrderDuration(), tv_countTime);
            String amountText = mTripOrderBean.getNowAmount() + " 元";
            String nowamount = String.valueOf(mTripOrderBean.getNowAmount());
            SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(amountText);
            mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#fc7830")), 0, nowamount.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#797979")), nowamount.length() + 1, amountText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_nowAmount.setText(mSpannableStringBuilder);
        }
    }

    /**
     * Runs once per instance because of the mTimerTask check. The daemon timer fires after 1 s and
     * then every 2 s. The Handler is built here on the main thread, so its callback runs there.
     */
    private void countTime() {
        if (mTimerTask == null) {
            mTimerTask = new MTimerTask();
            mHandlerCallback = new MHandlerCallback();
            mHandler = new Handler(mHandlerCallback);
            mTimer = new Timer(true);
            mTimer.schedule(mTimerTask, 1000, 2000);
        }
    }

    private class MTimerTask extends TimerTask {

        @Override
        public void run() {
            // The timer thread does not touch views. It only posts message 1 to the handler,
            // read once, since onOrderStop may null the field on the main thread meanwhile.
            Handler handler = mHandler;
            if (handler != null) {
                handler.obtainMessage(1).sendToTarget();
            }
        }
    }

    /**
     * Runs on the main thread. Message 1 starts a silent status poll; returning false lets the
     * Handler's own handleMessage run as well.
     */
    private class MHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    carStatus(mOrderNo, false);
                    break;
            }

            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer first so no tick posts a message once the activity is torn down.
        onOrderStop();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Cancels the task and the timer and drops the Handler; a tick racing with this reads null and
     * posts nothing. A second call finds every field null and does nothing.
     */
    private void onOrderStop() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mHandler != null) {
            mHandler = null;
        }
    }

    private int stop_type;

    public void onLock() {
        // Shows the door dialog (type 1) before sending; each result path later closes it through
        // dismissDoor. Without network the command goes straight to Bluetooth, and its reply comes
        // back as a B81 key in setBlueToothMsg.
        showDoorStatusDialog(1);
        if (CommUtil.isNetworkAvaliable()) {
            onLockNetWork();
        } else {
            BlueToothServer.getInstance().onLock(mBlueToothMac, mBlueToothSn, mBlueToothKey, isMainActivity);
        }
    }

    private void onLockNetWork() {
        CarDoorParam param = new CarDoorParam();
        // The request path comes from the stored "carLock" preference and the member number from
        // "memberNo".
        param.setPath(SPUtil.getString("carLock", ""));
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        param.setDeviceSn(mBlueToothSn);
        param.setOrderNo(mOrderNo);
        executeRequest(new BaseRequest(param, new MyResponseListener<BaseResponse>(this, true, false) {
            @Override
            public void onResponse(BaseResponse response) {
                super.onResponse(response);
                if (response != null && response.isSuccess()) {
                    // A network failure here offers the Bluetooth retry.
                    onLock(true, TYPE_NETWORK);
                } else {
                    onLock(false, TYPE_NETWORK);
                }
            }
        }, new MyResponseErrorListener(this, true) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                onLock(false, TYPE_NETWORK);
            }
        }), true);
    }

    /**
     * Closes the door dialog. On success it records the locked state and shows a toast. Only a
     * failed network attempt offers the Bluetooth lock; Bluetooth failures are reported by
     * setBlueToothMsg itself.
     */
    public void onLock(boolean isSuccess, int type) {
        dismissDoor();
        if (isSuccess) {
            isUnLock = !isSuccess;
            CommUtil.showToast(this, "车门上锁成功");
        }
        if (type == TYPE_NETWORK && !isSuccess) {
            String content = "通过网络关车门失败，是否使用蓝牙？";
            DialogUtil.showHintDialog(MyOrderActivity2.this, content, new DialogUtil.OnDialogDoubleClickListener() {
                @Override
                public void onConfirm(View view) {
                    BlueToothServer.getInstance().onLock(mBlueToothMac, mBlueToothSn, mBlueToothKey, isMainActivity);
                }

                @Override
                public void onClose(View view) {

                }
            });
        }
    }

    public void onUnLock(String orderNo) {
        // Shows the door dialog (type 0) for unlocking and picks the channel the same way onLock
        // does.
        showDoorStatusDialog(0);
        if (CommUtil.isNetworkAvaliable()) {
            onUnLockNetWork(orderNo);
        } else {
            BlueToothServer.getInstance().onUnlock(mBlueToothMac, mBlueToothSn, mBlueToothKey, isMainActivity);
        }
    }

    private void onUnLockNetWork(String orderNo) {
        CarDoorParam param = new CarDoorParam();
        param.setPath(SPUtil.getString("carUnlock", ""));
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        param.setOrderNo(orderNo);
        param.setDeviceSn(mBlueToothSn);
        executeRequest(new BaseRequest(param, new MyResponseListener<BaseResponse>(this, true, false) {
            @Override
            public void onResponse(BaseResponse response) {
                super.onResponse(response);
                if (response != null) {
                    if (response.isSuccess()) {
                        onUnLock(true, TYPE_NETWORK, response.getCode());
                    } else {
                        onUnLock(false, TYPE_NETWORK, response.getCode());
                    }
                } else {
                    // 102 stands in for both a missing response and a transport error. It is not
                    // -6, so onUnLock still gives failure feedback.
                    onUnLock(false, TYPE_NETWORK, 102);
                }
            }
        }, new MyResponseErrorListener(this, true) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                onUnLock(false, TYPE_NETWORK, 102);
            }
        }), true);
    }

    /**
     * A failure code of -6 suppresses all feedback. Example: a network error gives code 102; with
     * mOrderStatus 2 the Bluetooth dialog appears, and with mOrderStatus 1 only the retry toast.
     */
    public void onUnLock(boolean isSuccess, int type, int code) {
        dismissDoor();
        if (isSuccess) {
            isUnLock = isSuccess;
            CommUtil.showToast(MyOrderActivity2.this, "车门开锁成功");
        } else {
            if (code != -6) {
                if (mOrderStatus == 1 || mOrderStatus == 0) {
                    CommUtil.showToast(MyOrderActivity2.this, "开车门失败，请重试");
                } else {
                    if (type == TYPE_NETWORK) {
                        String content = "通过网络开车门失败，是否使用蓝牙？";
                        DialogUtil.showHintDialog(MyOrderActivity2.this, content, new DialogUtil.OnDialogDoubleClickListener() {
                            @Override
                            public void onConfirm(View view) {
                                BlueToothServer.getInstance().onUnlock(mBlueToothMac, mBlueToothSn, mBlueToothKey, isMainActivity);
                            }

                            @Override
                            public void onClose(View view) {

                            }
                        });
                    }
                }
            }
        }

    }

    /**
     * Replies are comma-separated: field 2 is the command, and for commands 33 and 36 the last two
     * fields are a function code and a result code. A null message, and any index or number-format
     * exception, goes to onError with the raw message.
     */
    public void setBlueToothMsg(String msg) {
        if (msg == null) {
            if (onCarControlListener != null) {
                onCarControlListener.onError(msg);
            }
        } else {
            try {
                String[] blueToothMsgs = msg.split(",");
                if (blueToothMsgs.length <= 0) {
                    onCarControlListener.onError(msg);
                } else {
                    // A reply with fewer than three fields throws here and lands in the catch
                    // below.
                    String cmd = blueToothMsgs[2];
                    if (cmd.equalsIgnoreCase("33")) {
                        String key = blueToothMsgs[blueToothMsgs.length - 2];//控制功能码
                        String values = blueToothMsgs[blueToothMsgs.length - 1];//控制返回结果码
                        // Only a "500" result counts as success. Example: a command-33 reply
                        // ending in "B01,500" calls onUnLock(true, TYPE_BLUETOOTH, 101) and shows
                        // the unlock toast.
                        switch (key) {
                            case "B81":
                                if (values.equals("500")) {
                                    onLock(true, TYPE_BLUETOOTH);
                                } else {
                                    CommUtil.showToast(MyOrderActivity2.this, "关车门失败，请重试");
                                }
                                break;
                            case "B01":
                                if (values.equals("500")) {
                                    onUnLock(true, TYPE_BLUETOOTH, 101);
                                } else {
                                    CommUtil.showToast(MyOrderActivity2.this, "开车门失败，请重试");
                                }
                                break;

                        }
                        // Called after every command-33 reply, whatever the key or result.
                        BlueToothServer.getInstance().onStatCar();
                    } else if (cmd.equalsIgnoreCase("36")) {
                        String retuenCar_Code = blueToothMsgs[blueToothMsgs.length - 2];//还车功能码
                        String returnCar_Success = blueToothMsgs[blueToothMsgs.length - 1];//控制返回结果码
                        // Only code "4" with result "200" asks the server to confirm the Bluetooth
                        // return; code "4" with any other result shows "还车失败". Code "3" and all
                        // other codes do nothing.
                        switch (retuenCar_Code) {
                            case "3":
                                break;
                            case "4":
                                if (returnCar_Success.equals("200")) {
                                    BlueToothReturnCarParam param = new BlueToothReturnCarParam();
                                    param.setOrderNo(mOrderNo);
                                    param.setMemberNo(SPUtil.getString("memberNo", ""));
                                    executeRequest(new BaseRequest(param, new MyResponseListener<BlueToothReturnCarResponse>(this) {
                                        @Override
                                        public void onResponse(BlueToothReturnCarResponse response) {
                                            super.onResponse(response);
                                            // A successful confirmation with data opens
                                            // OrderDetailsActivity with result 1 and finishes, as
                                            // the network return does.
                                            if (response.isSuccess()) {
                                                if (response.getData() != null) {
                                                    BlueToothReturnCar data = response.getData();
                                                    CommUtil.showToast(MyOrderActivity2.this, "还车成功");
                                                    Intent intent = new Intent(MyOrderActivity2.this, OrderDetailsActivity.class);
                                                    intent.putExtra("orderNo", data.getOrderNo());
                                                    startActivityForResult(intent, 1);
                                                    setResult(1);
                                                    finish();
                                                }
                                            } else {
                                                if (response.getMsg() != null) {
                                                    CommUtil.showToast(MyOrderActivity2.this, response.getMsg());
                                                }
                                            }
                                        }
                                    }, new MyResponseErrorListener(this) {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            super.onErrorResponse(error);
                                        }
                                    }));
                                } else {
                                    CommUtil.showToast(MyOrderActivity2.this, "还车失败");
                                }
                                break;
                        }
                    } else if (cmd.equalsIgnoreCase("24")) {
                        // Command 24 is positional and needs at least 21 fields (indices 4–20); a
                        // shorter reply or a non-numeric field ends in the catch.
                        BlueToothStatBean bean = new BlueToothStatBean();
                        bean.setBtNowTime(blueToothMsgs[4]);//当前时间
                        bean.setBtKeyState(Integer.parseInt(blueToothMsgs[5]));//启动状态
                        // Key states 1 and 2 are swapped before use; other values pass through.
                        // Example: the device sends 1 and the bean holds 2.
                        if (bean.getBtKeyState() == 1) {
                            bean.setBtKeyState(2);
                        } else if (bean.getBtKeyState() == 2) {
                            bean.setBtKeyState(1);
                        }
                        bean.setBtDoorState(Integer.parseInt(blueToothMsgs[6]));//车门状态
                        bean.setBtShift(Integer.parseInt(blueToothMsgs[7]));//档位状态
                        bean.setBtSpeed(Integer.parseInt(blueToothMsgs[8]));//速度
                        bean.setBtTotalMileage(Integer.parseInt(blueToothMsgs[9]));//累计里程
                        bean.setBtBatteryVoltage(Double.parseDouble(blueToothMsgs[10]));//蓄电池电压
                        bean.setBtTotalVoltage(Double.parseDouble(blueToothMsgs[11]));//总电压
                        bean.setBtTotalCurrent(Double.parseDouble(blueToothMsgs[12]));//总电流
                        bean.setBtRemainingElectricity(Integer.parseInt(blueToothMsgs[13]));//剩余电量
                        bean.setBtRange(Integer.parseInt(blueToothMsgs[14]));//续航里程
                        bean.setBtChargingState(Integer.parseInt(blueToothMsgs[15]));//充电状态
                        bean.setBtNetworkValue(Integer.parseInt(blueToothMsgs[16]));//网络信号值
                        bean.setBtLocationState(Integer.parseInt(blueToothMsgs[17]));//定位状态
                        bean.setBtSatelliteSum(Integer.parseInt(blueToothMsgs[18]));//定位卫星数
                        bean.setLongitude(Double.parseDouble(blueToothMsgs[19]));//定位经度
                        bean.setLatitude(Double.parseDouble(blueToothMsgs[20]));//定位纬度
                        if (onCarControlListener != null) {
                            onCarControlListener.onBuleToothValue(bean);
                        }
                    }
                }
            } catch (Exception e) {
                if (onCarControlListener != null) {
                    onCarControlListener.onError(msg);
                }
            }
        }
    }

    /**
     * Tells onLock and onUnLock which channel produced a result; only network failures lead to the
     * Bluetooth fallback dialog.
     */
    private static final int TYPE_BLUETOOTH = 1;
    private static final int TYPE_NETWORK = 2;

    /**
     * Copies a parsed Bluetooth status report into the upload request. Battery voltage goes to aux
     * battery voltage, total current to electricity and total voltage to voltage. The server's
     * reply updates carStatus and the icons the same way a poll does, so a Bluetooth report can
     * change what the confirm button does.
     */
    private void onBlueToothControl(String carPlateNo, final String deviceNo, BlueToothStatBean bean) {
        BlueToothControlParam param = new BlueToothControlParam();
        param.setAuxBatteryVoltage(bean.getBtBatteryVoltage());
        param.setCarDoorStatus(bean.getBtDoorState());
        param.setCarPlateNo(carPlateNo);
        param.setCarStatus(bean.getBtKeyState());
        param.setDeviceNo(deviceNo);
        param.setChargeState(bean.getBtChargingState());
        param.setElectricity(bean.getBtTotalCurrent());
        param.setGears(bean.getBtShift());
        param.setLatitude(bean.getLatitude());
        param.setLongitude(bean.getLongitude());
        param.setMileage(bean.getBtTotalMileage());
        param.setNetworkSignalValue(bean.getBtNetworkValue());
        param.setNowDate(bean.getBtNowTime());
        param.setPositionStatus(bean.getBtLocationState());
        param.setPower(bean.getBtRemainingElectricity());
        param.setRangeMileage(bean.getBtRange());
        param.setSatelliteNum(bean.getBtSatelliteSum());
        param.setSpeed(bean.getBtSpeed());
        param.setVoltage(bean.getBtTotalVoltage());
        executeRequest(new BaseRequest(param, new MyResponseListener<CarStatusResponse>(this, false, false) {
            @Override
            public void onResponse(CarStatusResponse response) {
                super.onResponse(response);
                // Like a poll, a reply without data leaves carStatus unchanged; transport errors
                // get only the base error listener's handling.
                if (response != null && response.getData() != null) {
                    carStatus = checkCarStatus(response.getData());
                }
            }
        }, new MyResponseErrorListener(this, false)), false);
    }
}
