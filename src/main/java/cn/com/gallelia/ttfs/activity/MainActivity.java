/*
 * Runs the main map screen for renting cars: it locates the device, shows nearby parks and cars as
 * markers, lets the user pick one to see its cars and a walking route, then follows the current
 * order through the pickup countdown, the in-trip view and the return checklist. The int field
 * state picks the visible layout through setViewVisible (1 browsing, 0 a park or car picked, 4
 * awaiting pickup, 5 in trip, 6 an unpaid order). getNowadayOder reads the server's current order
 * and moves the screen between these states. Delayed or repeated work goes through the handler's
 * numbered messages, two CountDownTimers and a minute Timer, so map and view updates run on the
 * main thread. Door unlock, lock and car finding use network paths cached in SPUtil and, after
 * asking, fall back to BlueToothServer, whose progress comes back as EventBus BlueToothState
 * events.
 */
package cn.com.gallelia.ttfs.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.adapter.SelectCarAdapter;
import cn.com.gallelia.ttfs.bean.BlueToothStatBean;
import cn.com.gallelia.ttfs.bean.BlueToothState;
import cn.com.gallelia.ttfs.bean.CarBean;
import cn.com.gallelia.ttfs.bean.CarVoBean;
import cn.com.gallelia.ttfs.bean.GetCarAndParkBean;
import cn.com.gallelia.ttfs.bean.GetNearLimitOneBean;
import cn.com.gallelia.ttfs.bean.GetNowadayOrderBean;
import cn.com.gallelia.ttfs.bean.GoAddOrderBean;
import cn.com.gallelia.ttfs.bean.ParkBean;
import cn.com.gallelia.ttfs.bean.PersonalCenterBean;
import cn.com.gallelia.ttfs.bean.TripOrderBean;
import cn.com.gallelia.ttfs.bean.UpdateProgressBean;
import cn.com.gallelia.ttfs.bluetooth.BlueToothServer;
import cn.com.gallelia.ttfs.events.CardStateEvent;
import cn.com.gallelia.ttfs.events.LoginEvent;
import cn.com.gallelia.ttfs.events.NetEvent;
import cn.com.gallelia.ttfs.events.RentEvent;
import cn.com.gallelia.ttfs.globle.MyApplication;
import cn.com.gallelia.ttfs.inface.OnCarControlListener;
import cn.com.gallelia.ttfs.inface.OnCheckVersionListener;
import cn.com.gallelia.ttfs.inface.OnNeedPayOrderListener;
import cn.com.gallelia.ttfs.map.DrivingRouteOverlay;
import cn.com.gallelia.ttfs.map.MyOrientationListener;
import cn.com.gallelia.ttfs.map.WalkingRouteOverlay;
import cn.com.gallelia.ttfs.net.MyResponseErrorListener;
import cn.com.gallelia.ttfs.net.MyResponseListener;
import cn.com.gallelia.ttfs.net.params.BlueToothControlParam;
import cn.com.gallelia.ttfs.net.params.CancelOrderParam;
import cn.com.gallelia.ttfs.net.params.CarControlParam;
import cn.com.gallelia.ttfs.net.params.CarDoorParam;
import cn.com.gallelia.ttfs.net.params.CheckBeforeReturnParam;
import cn.com.gallelia.ttfs.net.params.GetCarAndParkByAroundParam;
import cn.com.gallelia.ttfs.net.params.GetNearLimitOneParam;
import cn.com.gallelia.ttfs.net.params.GetNowadayOrderParam;
import cn.com.gallelia.ttfs.net.params.GetStatusParam;
import cn.com.gallelia.ttfs.net.params.GoAddOrderForCarParam;
import cn.com.gallelia.ttfs.net.params.GoAddOrderParam;
import cn.com.gallelia.ttfs.net.params.OrderDetailParam;
import cn.com.gallelia.ttfs.net.params.PersonalCenterParam;
import cn.com.gallelia.ttfs.net.request.BaseRequest;
import cn.com.gallelia.ttfs.net.response.BaseResponse;
import cn.com.gallelia.ttfs.net.response.CarControlResponse;
import cn.com.gallelia.ttfs.net.response.CarStatusResponse;
import cn.com.gallelia.ttfs.net.response.CheckBeforeReturnResponse;
import cn.com.gallelia.ttfs.net.response.GetCarAndParkByAroundResponse;
import cn.com.gallelia.ttfs.net.response.GetNearLimitOneResponse;
import cn.com.gallelia.ttfs.net.response.GetNowadayOrderResponse;
import cn.com.gallelia.ttfs.net.response.GetStatusResponse;
import cn.com.gallelia.ttfs.net.response.GoAddOrderForCarResponse;
import cn.com.gallelia.ttfs.net.response.GoAddOrderResponse;
import cn.com.gallelia.ttfs.net.response.OrderDetailResponse;
import cn.com.gallelia.ttfs.net.response.PersonalCenterResponse;
import cn.com.gallelia.ttfs.reciever.NetConnectionReceiver;
import cn.com.gallelia.ttfs.utils.CircleTransform;
import cn.com.gallelia.ttfs.utils.CommUtil;
import cn.com.gallelia.ttfs.utils.DensityUtil;
import cn.com.gallelia.ttfs.utils.DialogUtil;
import cn.com.gallelia.ttfs.utils.DownLoadUtil;
import cn.com.gallelia.ttfs.utils.LoadingTool;
import cn.com.gallelia.ttfs.utils.LogUtil;
import cn.com.gallelia.ttfs.utils.MapOfflineUtil;
import cn.com.gallelia.ttfs.utils.SPUtil;
import cn.com.gallelia.ttfs.utils.StatusBarUtils;
import cn.com.gallelia.ttfs.utils.StringUtil;
import cn.com.gallelia.ttfs.utils.TimeUtil;
import cn.com.gallelia.ttfs.utils.VersionUpdateUtil;
import cn.com.gallelia.ttfs.utils.imageupload.MapUtil;
import cn.com.gallelia.ttfs.widget.CircleAngleDialog;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener, View.OnClickListener,
        OnGetRoutePlanResultListener, InfoWindow.OnInfoWindowClickListener,
        ViewPager.OnPageChangeListener, BDLocationListener {

    /**
     * Static handle to the instance being created, assigned in onCreate. Nothing in this class
     * clears it.
     */
    public static MainActivity mInstance;
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    private LocationClient mLocationClient = null;
    private MyOrientationListener myOrientationListener;
    /**
     * Latest heading from the orientation sensor. setLocation copies it into each MyLocationData,
     * so the location arrow turns with the device. It stays at 100 until the sensor first reports.
     */
    private float mCurrentX = 100;
    /**
     * Zoom used whenever the map is recentred on target. It is refreshed from the map after a user
     * pan finishes, and reset to 16 when a place is picked from the search screen.
     */
    private float zoom = 16;
    private RoutePlanSearch mSearch = null;
    /**
     * These four ints are character offsets of the coloured distance and time inside the text
     * built by setParkOrCarInfo, and each call rewrites them.
     */
    int distanceStart = 0;
    int distanceEnd = 0;
    int timeStart = 0;
    int timeEnd = 0;
    /**
     * Backing list for the car ViewPager. onPageSelected indexes into it, so it has to hold the
     * same cars the adapter shows. getGoAddOrder swaps in the response's list, and
     * getGoAddOrderForCar clears it and adds the single car.
     */
    private List<CarVoBean> mCarVodatas = new ArrayList<>();
    private List<CarVoBean> mSelectedCarVodatas = new ArrayList<>();
    private SelectCarAdapter selectCarAdapter;
    private ViewPager mViewPager;
    private View selectMapView;
    /**
     * The last nearby search result. Each successful response clears and refills these lists
     * rather than replacing them, so the references handed to addMarker stay the same objects.
     */
    private List<ParkBean> mParks;
    private List<CarBean> mCars;
    private ImageView mIv_position;
    private OnNeedPayOrderListener onNeedPayOrderListener;
    /**
     * The most recently added marker. addMarkerForPark and addMarkerForCar overwrite it on every
     * call, and addMarker(LatLng) removes whatever it points to before adding the checked pickup
     * marker.
     */
    private Marker mMarker;
    /**
     * Car marker of the trip in progress. onTripOrder removes it and draws a new one on each
     * detail refresh, so only one car icon is on the map.
     */
    private Marker carMarker;
    private CarBean mSelectCar;
    private ParkBean mSelectPark;
    private CarVoBean mSelectCarVo;
    /**
     * ViewPager page last selected. It is restored after the confirm screen returns result 200.
     */
    private int page = 0;
    /**
     * The last accepted location fix. It is null until one of the four accepted fix types arrives,
     * and steps that measure from the device or centre on it skip their work until then.
     */
    private BDLocation mBdLocation;
    /**
     * Becomes true once the map has been centred on a fix. setLocation centres and starts the
     * first nearby search only while it is false.
     */
    private boolean isLocation = false;
    /**
     * Latest trip detail from getOrderDetail. The return checklist opens the return screen only
     * when this is set and has a plate number.
     */
    public TripOrderBean mTripOrderBean;
    /**
     * These two constants tell onLock, onUnLock and onSearch which path produced a result. Only a
     * TYPE_NETWORK failure offers the Bluetooth retry.
     */
    private static final int TYPE_BLUETOOTH = 0X1;
    private static final int TYPE_NETWORK = 0X2;
    /**
     * Set by every walking-route result. After that, handler message 0 stops waiting for a fix and
     * does not start the order lookup.
     */
    private boolean isAlreadyWalk = false;
    /**
     * Device MAC, serial number and key of the ordered car, copied from the current order by
     * getNowadayOder. They are empty until an order has loaded, and every Bluetooth command and
     * network door request uses them.
     */
    private String mBlueToothMac = "";
    private String mBlueToothSn = "";
    private String mBlueToothKey = "";
    private String mCarPlateNo = "";
    /**
     * Set just before a map move caused by a returned result. The next onMapStatusChangeFinish
     * clears it and skips its debounced nearby search once, so the picked place is not replaced by
     * a search around it.
     */
    private boolean isLoadActivityResult = false;
    /**
     * Passed to every BlueToothServer call from this screen. It is never reassigned here, so it
     * stays true.
     */
    private boolean isMainActivity = true;
    private DrawerLayout drawer;
    /**
     * The first connected NetEvent runs the version check (message 5), which leads on to the order
     * lookup. Later connected events run the lookup directly.
     */
    private boolean firstEnter = true;
    private ImageView ivSearchcar;
    private DrivingRouteOverlay mDrivingRouteOverlay;
    private WalkingRouteOverlay mWalkingRouteverlay;
    /**
     * Start-point marker added by plantwalking. Map taps remove it from the map and from mOverlay.
     */
    private Marker marker_point = null;
    /**
     * Map centre used as the origin for park and car distances, for walking routes and for nearby
     * searches. It is set by the first fix, by each finished pan while no order is active, and by
     * a place picked on the search screen.
     */
    private LatLng target;
    private LatLng spll;
    private LatLng target2;
    private String carPlateNo;
    private String address;
    private String length;
    private TextView tv_name;
    private ImageView iv_head;
    private TextView tv_censorstate;
    private TextView tvLevel;
    /**
     * Parking code sent to the return screen. It is 0 for ground and 1 to 6 for the six spot
     * options of the return dialog (1 to 3 in the parking structure, 4 to 6 underground). Tapping
     * a level alone does not change it.
     */
    private int stop_type = 0;
    /**
     * Distance in whole metres from the latest calculation, shared by the park, car, order,
     * countdown and trip paths. The 100 km route limit reads it.
     */
    private int distance;
    /**
     * Drops nearby searches while one is in flight. The response and the error listener both reset
     * it, so a lost reply only blocks searches until Volley reports the error.
     */
    private boolean isLoadAroundList = false;
    private String parkName;
    private String parkNo;
    private String parkOrCar;
    private boolean startBilling = false;
    /**
     * Counts down to the start of billing for a reserved car. A successful unlock cancels it.
     */
    private CountDownTimer mCountDownTimer = null;
    /**
     * Counts down to the order's cancel deadline. It ends in an order refresh.
     */
    private CountDownTimer mCountDownTimerCancel = null;
    /**
     * Set after a successful cancel. The next order lookup that returns code 0 without data then
     * resets to the browse layout and reloads the nearby markers, instead of only hiding the order
     * views.
     */
    private boolean iscancleOrder = false;
    private String mOrderNo;
    /**
     * Layout state applied by setViewVisible: -1 before any order lookup settles, 0 a park or car
     * picked, 1 browsing, 2 browsing after a failed order fetch, 4 awaiting pickup, 5 in trip, 6
     * unpaid order. Taps that check for 6 stop there.
     */
    private int state = -1;
    /**
     * Status of the current order, or -1 when there is none. Map taps, pan searches and the
     * map-status listener act only at -1.
     */
    private int mOrderStatus = -1;
    private Button btn_goPay;
    private ImageView ivCarCaution;
    private PlanNode stNode;
    private PlanNode enNode;
    private ImageView ivLevel;
    /**
     * Overlays that removeOverlay takes down together. Park and car markers, the route start
     * marker and the trip car marker are added here.
     */
    private List<Overlay> mOverlay = new ArrayList<>();
    private static final int BAIDU_READ_PHONE_STATE =100;
    private ImageView mCancleCountDown;
    /**
     * returnCar refuses to start until a trip detail has arrived and set this.
     */
    private boolean isGetOrderDetail = false;
    private LinearLayout tv_illegal_status;
    private CircleAngleDialog returnDialog;
    private ImageView iv_breakDown;
    private ImageView iv_noPersonNoThing;
    private ImageView iv_closeDoor;
    private ImageView iv_underground;
    private ImageView iv_ground;
    private ImageView iv_parkingstructure;
    private TextView tv_breakDown;
    private TextView tv_nopersonnothing;
    private    TextView tv_closedoorwindow;
    private TextView tv_ground;
    private TextView tv_underground;
    private TextView tv_parkingstructure;
    private ImageView iv_park_1;
    private ImageView iv_park_2;
    private ImageView iv_park_3;
    private ImageView iv_underground_1;
    private ImageView iv_underground_2;
    private ImageView iv_underground_3;
    private LinearLayout ll_underground_detail;
    private LinearLayout ll_parkstation_detail;
    /**
     * Set by map taps. When the next nearby search finds nothing, the empty banner is skipped once
     * and the flag is cleared.
     */
    private boolean isOnMapClick = false;
    /**
     * Main-thread handler whose message codes run the delayed work listed in the overview. The
     * minute Timer posts message 1 here, so the detail request and its view updates run on the
     * main thread and not on the timer thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Message 0 is posted after the version check and re-posts itself until a fix
                // exists.
                case 0:
                    // Re-posts itself every 500 ms until a fix exists, unless a walking route result
                    // has arrived, which ends the wait with no lookup. This keeps the first order
                    // lookup from running before mBdLocation is set.
                    if (mBdLocation != null && !isAlreadyWalk) {
                        getNowadayOder();
                    } else if (!isAlreadyWalk) {
                        handler.sendEmptyMessageDelayed(0, 500);
                    }
                    break;
                case 1:
                    if (!TextUtils.isEmpty(mOrderNo)) {
                        getOrderDetail(mOrderNo);
                    }
                    break;
                // Message 2 is the debounced nearby search posted when a pan finishes. It is
                // ignored while an order layout (state 4 or 5) is shown, so reserved or in-trip
                // screens keep their map.
                case 2:
                    LatLng target = (LatLng) msg.obj;
                    if (target != null && state != 4 && state != 5) {
                        getCarAndParkByAround(target.latitude, target.longitude);
                    }
                    break;
                // Message 3 shows or hides the banner with the given text. Any positive "continue"
                // value schedules message 4 after a fixed 3000 ms; the value itself does not set
                // the delay.
                case 3:
                    Bundle b = (Bundle) msg.obj;
                    boolean isShow = b.getBoolean("isShow");
                    int autoHide = b.getInt("continue", -1);
                    String info = b.getString("info");
                    tv_searchempty.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    tv_searchempty.setText(info);
                    if (autoHide > 0) {
                        handler.sendEmptyMessageDelayed(4, 3000);
                    }
                    break;
                case 4:
                    // Drops other queued hide messages so a second banner does not get a stale
                    // early hide.
                    handler.removeMessages(4);
                    tv_searchempty.setVisibility(View.GONE);
                    break;
                // Message 5 runs the version check. All three outcomes post message 0, so the
                // order lookup follows whatever the check finds.
                case 5:
                    OnCheckVersionListener onCheckVersionListener = new OnCheckVersionListener() {
                        @Override
                        public void onError() {
                            handler.sendEmptyMessage(0);
                        }

                        @Override
                        public void onHaveNew() {
                            handler.sendEmptyMessage(0);
                        }

                        @Override
                        public void onHaventNew() {
                            handler.sendEmptyMessage(0);
                        }
                    };
                    VersionUpdateUtil.checkUpdate(MainActivity.this, onCheckVersionListener);
                    break;
            }
            return false;
        }
    });
    private LinearLayout mLL_needPay;
    /**
     * True while a picked park or car and its route are shown. Finished pans then do not trigger
     * nearby searches, which would clear the route.
     */
    private boolean isStarPathPlaning = false;
    /**
     * Member verification status from getMemberStates. It is null until that request succeeds, and
     * the banner tap reads it.
     */
    private GetStatusResponse.Status status;
    /**
     * Latest current order from the server. The navigation buttons read its coordinates as the
     * destination.
     */
    private GetNowadayOrderBean mNowadayOrder;
    private TextView baidu;
    private TextView gaode;
    private TextView close;
    private TextView tv_titlename;
    private LinearLayout llDriving;
    private TextView tv_searchempty;
    private TextView tvCarDetail;
    private TextView tvDriveprice;
    private LinearLayout mfindCar;
    private LinearLayout llViewnetpoint;
    private ImageView ivOpendoor;
    private ImageView ivClosedoor;
    private ImageView ivReturncar;
    private ImageView iv_navigation;
    private LinearLayout mOpenDoor;
    private LinearLayout mOrderCarBar;
    private TextView mCarModle;
    private TextView mCarPlateNo_tv;
    private String mCarBrandName;
    private TextView mCountDown;
    private TextView mRagMileage;
    private TextView mAddressDetail;
    private TextView mParkName;
    private LinearLayout mParkInfor;
    private LinearLayout ll_gosearch;
    private TextView mAddressDetail2;
    private TextView mParkName2;
    private RelativeLayout mParkInfor2;
    private ImageView mIv_position2;
    private LinearLayout my_order;
    private LinearLayout my_wallet;
    private RelativeLayout mUserCar_rl;
    private ImageView mPoint;
    /**
     * Position of the car in use, from the trip detail. Both stay 0 until onTripOrder runs, and
     * the network-point button needs both to be above 0.
     */
    private double carLat;
    private double carLon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.color_FFFFFF);
        setContentView(R.layout.activity_main);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        mInstance = this;
        EventBus.getDefault().register(this);
        // Network changes arrive through this receiver. The NetEvent handler below starts the
        // first version check and order lookup.
        registerReceiver();
        initView();
        initOnCarControlListener();
        initMap();
        // Fills the drawer header from cached profile data at once; getPersonalCenter refreshes it
        // after its reply.
        setShowLoginBtn();
        initLocation();
        getMemberStates();
        getPersonalCenter();
    }


    /**
     * Binds every view of the main layout and routes all their taps to onClick. The ViewPager
     * adapter starts on the empty mCarVodatas and is replaced when a park or car is picked.
     */
    private void initView() {
        tv_censorstate = (TextView) findViewById(R.id.tv_censorstate);
        mLL_needPay = (LinearLayout) findViewById(R.id.ll_needPay);
        btn_goPay = (Button) findViewById(R.id.btn_goPay);
        tv_searchempty = (TextView) findViewById(R.id.tv_searchempty);
        tv_titlename = (TextView) findViewById(R.id.tv_titlename);
        llDriving = (LinearLayout) findViewById(R.id.ll_driving);
        tvCarDetail = (TextView) findViewById(R.id.tv_car_detail);
        tvDriveprice = (TextView) findViewById(R.id.tv_driveprice);
        llViewnetpoint = (LinearLayout) findViewById(R.id.ll_viewnetpoint);
        ivOpendoor = (ImageView) findViewById(R.id.iv_opendoor);
        ivClosedoor = (ImageView) findViewById(R.id.iv_closedoor);
        ivSearchcar = (ImageView) findViewById(R.id.iv_searchcar);
        ivReturncar = (ImageView) findViewById(R.id.iv_returncar);
        iv_navigation = (ImageView) findViewById(R.id.iv_navigation);
        mCarModle = (TextView) findViewById(R.id.tv_carmodle);
        mCarPlateNo_tv = (TextView) findViewById(R.id.tv_carPlateNo);
        mRagMileage = (TextView) findViewById(R.id.tv_ragmileage);
        mCountDown = (TextView) findViewById(R.id.tv_countdown);
        mCancleCountDown = (ImageView) findViewById(R.id.tv_canclecountdown);
        mOpenDoor = (LinearLayout) findViewById(R.id.ll_opendoor);
        mfindCar = (LinearLayout) findViewById(R.id.ll_findcar);
        mOrderCarBar = (LinearLayout) findViewById(R.id.ll_ordercarbar);
        tv_illegal_status = (LinearLayout) findViewById(R.id.tv_illegal_status);
        mMapView = (MapView) findViewById(R.id.bmapView);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.page_margin));
        // Keeps three pages on each side alive, so swiping through a park's cars does not rebuild
        // their pages.
        mViewPager.setOffscreenPageLimit(3);
        mIv_position = (ImageView) findViewById(R.id.iv_position);
        mIv_position2 = (ImageView) findViewById(R.id.iv_position2);
        my_order = (LinearLayout) findViewById(R.id.my_order);
        my_wallet = (LinearLayout) findViewById(R.id.mywallet);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tvLevel = (TextView) findViewById(R.id.tv_level);
        ivLevel = (ImageView) findViewById(R.id.iv_level);
        ivCarCaution = (ImageView) findViewById(R.id.iv_car_caution);
        mPoint = (ImageView) findViewById(R.id.iv_marker);
        mParkInfor = (LinearLayout) findViewById(R.id.ll_parkinfo);
        mParkInfor2 = (RelativeLayout) findViewById(R.id.ll_parkinfo2);
        mParkName = (TextView) findViewById(R.id.tv_parkName);
        mAddressDetail = (TextView) findViewById(R.id.tv_addressDetail);
        mParkName2 = (TextView) findViewById(R.id.tv_parkName2);
        mAddressDetail2 = (TextView) findViewById(R.id.tv_addressDetail2);
        mUserCar_rl = (RelativeLayout) findViewById(R.id.rl_gouserCar);
        ll_gosearch = (LinearLayout) findViewById(R.id.ll_gosearch);
        findViewById(R.id.tv_card).setOnClickListener(this);
        findViewById(R.id.tv_setting).setOnClickListener(this);
        findViewById(R.id.tv_help).setOnClickListener(this);
        findViewById(R.id.iv_customerserv).setOnClickListener(this);
        findViewById(R.id.iv_showdrawer).setOnClickListener(this);
        ll_gosearch.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        tv_illegal_status.setOnClickListener(this);
        my_order.setOnClickListener(this);
        my_wallet.setOnClickListener(this);
        mIv_position.setOnClickListener(this);
        mIv_position2.setOnClickListener(this);
        mUserCar_rl.setOnClickListener(this);
        mCancleCountDown.setOnClickListener(this);
        mOpenDoor.setOnClickListener(this);
        mfindCar.setOnClickListener(this);
        iv_navigation.setOnClickListener(this);
        llViewnetpoint.setOnClickListener(this);
        ivOpendoor.setOnClickListener(this);
        ivClosedoor.setOnClickListener(this);
        ivSearchcar.setOnClickListener(this);
        ivReturncar.setOnClickListener(this);
        btn_goPay.setOnClickListener(this);
        mParkName.setOnClickListener(this);
        tv_censorstate.setOnClickListener(this);
        selectCarAdapter = new SelectCarAdapter(this);
        selectCarAdapter.setData(mCarVodatas);
        mViewPager.setAdapter(selectCarAdapter);
        mViewPager.setOnPageChangeListener(this);

    }

    /**
     * Creates the orientation listener (started in onStart), takes the map from mMapView, and
     * sends marker taps and route-plan results to this activity. The walking-route search depends
     * on mSearch being set here.
     */
    private void initMap() {
        myOrientationListener = new MyOrientationListener(this);
        myOrientationListener.setmOnOrientationListener(new MyOrientationListener
                .OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                mCurrentX = x;
            }
        });
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMarkerClickListener(this);
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_help:
                Intent newHandIntent = new Intent(this, UseMethodActivity.class);
                startActivity(newHandIntent);
                break;
            case R.id.ll_viewnetpoint:
                // Coordinates stay 0 until a trip detail has arrived, so this opens the network
                // points only during a trip. The return status goes along when the trip detail is
                // known.
                if (carLat > 0 && carLon > 0) {
                    Intent netPointIntent = new Intent(this, NetPointActivity.class);
                    netPointIntent.putExtra("carLatitude", carLat);
                    netPointIntent.putExtra("carLongitude", carLon);
                    if (mTripOrderBean != null) {
                        netPointIntent.putExtra("returncarstatus", mTripOrderBean.getReturnCarStatus());
                    }
                    startActivity(netPointIntent);
                }
                break;

            case R.id.iv_opendoor:
                onUnLock(mOrderNo);
                break;
            case R.id.iv_closedoor:
                onLock();
                break;
            case R.id.iv_searchcar:
            case R.id.ll_findcar:
                onSearch();
                break;
            case R.id.iv_returncar:
                returnCar();
                break;
            case R.id.iv_showdrawer:
                // The drawer opening also hides the unpaid-order bar if state is 6.
                setNeedPayLayoutHidden(true);
                drawer.openDrawer(Gravity.LEFT);
                break;
            case R.id.ll_gosearch:
                if (!CommUtil.isNetworkAvaliable()) {
                    CommUtil.showToast(getApplicationContext(), "没有检测到网络");
                    break;
                }
                // With an unpaid order (state 6) the unpaid bar is shown instead and the search
                // does not open.
                if (setNeedPayLayoutHidden(false) == 6) {
                    return;
                }
                // The search screen gets the fix's region and coordinates, so it needs a fix. Its
                // results come back as request 4 in onActivityResult.
                if (mBdLocation != null) {
                    Intent searchIntent = new Intent(this, AroundParkListByReturnActivity.class);
                    searchIntent.putExtra("province", mBdLocation.getProvince());
                    searchIntent.putExtra("city", mBdLocation.getCity());
                    searchIntent.putExtra("citycode", mBdLocation.getCityCode());
                    searchIntent.putExtra("district", mBdLocation.getDistrict());
                    searchIntent.putExtra("orderstatus", mOrderStatus);
                    searchIntent.putExtra("latitude", mBdLocation.getLatitude());
                    searchIntent.putExtra("longitude", mBdLocation.getLongitude());
                    startActivityForResult(searchIntent, 4);
                } else {
                    if (CommUtil.isNetworkAvaliable()) {
                        CommUtil.showToast(this, "地图正在初始化，请稍等搜索");
                    } else {
                        CommUtil.showToast(this, "没有检测到网络");
                    }
                }
                break;

            case R.id.iv_customerserv:
                setNeedPayLayoutHidden(true);
                DialogUtil.showKefuDialog(this);
                break;
            case R.id.tv_censorstate:
                // Opens the screen for the first unmet condition: any licence status of 0, 2 or 3
                // goes to the card screen, and otherwise an unpaid deposit goes to the deposit
                // screen. status is set before the banner becomes visible, since only
                // getMemberStates shows it.
                if (status.getCensorStatus() == 0) {
                    Intent intent = new Intent(this, CardActivity0.class);
                    startActivity(intent);
                } else if (status.getCensorStatus() == 2) {
                    Intent intent = new Intent(this, CardActivity0.class);
                    startActivity(intent);
                } else if (status.getCensorStatus() == 3) {
                    Intent intent = new Intent(this, CardActivity0.class);
                    startActivity(intent);
                } else if (status.getDepositStatus() == 0) {
                    Intent intent = new Intent(this, DepositActivity2.class);
                    intent.putExtra("isMainActivty", true);
                    startActivity(intent);
                }
                break;
            case R.id.iv_navigation:
                showActionSheetDialog();
                break;
            case R.id.rl_gouserCar:
                if (setNeedPayLayoutHidden(false) == 6) {
                    return;
                }
                if (target != null) {
                    // Drops any queued debounced search, which would clear the map while the
                    // nearest park or car is being fetched.
                    handler.removeMessages(2);
                    getNearLimitOne(target.latitude, target.longitude);
                }
                break;

            case R.id.btn_goPay:
                // The listener is used once. getNowadayOder calls it when it finds an unpaid order
                // (code 2 with data), it opens that order's detail as request 11, and then clears
                // itself.
                onNeedPayOrderListener = new OnNeedPayOrderListener() {
                    @Override
                    public void onHaveNeedPayOrder() {
                        Intent intent_orderDtail = new Intent(MainActivity.this, OrderDetailsActivity.class);
                        intent_orderDtail.putExtra("orderNo", mOrderNo);
                        startActivityForResult(intent_orderDtail, 11);
                        onNeedPayOrderListener = null;
                    }

                    @Override
                    public void onHaventNeedPayOrder() {
                    }
                };
                getNowadayOder();
                break;
            case R.id.ll_opendoor:
                showOpenDoorDialog();
                break;
            case R.id.tv_canclecountdown:
                // Confirming sends the cancel; the refresh that follows a successful cancel moves
                // the screen back to browsing.
                DialogUtil.showHintDialog(MainActivity.this, "是否要取消订单吗？", new DialogUtil.OnDialogDoubleClickListener() {
                    @Override
                    public void onConfirm(View view) {
                        cancelOrder(mOrderNo);
                    }

                    @Override
                    public void onClose(View view) {
                    }
                });
                break;
            case R.id.iv_position:
            case R.id.iv_position2:
                getLoacation();
                break;
            case R.id.btn_close:
                // Closes the map picker built by showActionSheetDialog.
                dialog.dismiss();
                break;
            case R.id.tv_breakdown:
            // The three checklist items toggle on their own. Each change re-checks whether the
            // return screen can open.
            case R.id.iv_breakdown:
                toggleReturnDialogView(iv_breakDown);
                break;
            case R.id.tv_nopersonnothing:
            case R.id.iv_nopersonnothing:
                toggleReturnDialogView(iv_noPersonNoThing);
                break;
            case R.id.tv_closedoorwindow:
            case R.id.iv_closedoorwindow:
                toggleReturnDialogView(iv_closeDoor);
                break;
            case R.id.tv_ground:
            case R.id.iv_ground:
                // Picking ground clears both other levels and all six spot choices and sets
                // stop_type to 0, so the return screen can open with only the checklist ticked.
                if (!iv_ground.isSelected()) {
                    stop_type = 0;
                    iv_underground.setSelected(false);
                    iv_ground.setSelected(true);
                    iv_parkingstructure.setSelected(false);
                    ll_underground_detail.setVisibility(View.GONE);
                    ll_parkstation_detail.setVisibility(View.GONE);
                    iv_park_1.setSelected(false);
                    iv_park_2.setSelected(false);
                    iv_park_3.setSelected(false);
                    iv_underground_1.setSelected(false);
                    iv_underground_2.setSelected(false);
                    iv_underground_3.setSelected(false);
                    judgeReturnState();
                }
                break;

            case R.id.tv_parkingstructure:
            case R.id.iv_parkingstructure:
                // A spot picked underground does not count up here.
                iv_underground_1.setSelected(false);
                iv_underground_2.setSelected(false);
                iv_underground_3.setSelected(false);
                ll_underground_detail.setVisibility(View.GONE);
                ll_parkstation_detail.setVisibility(View.VISIBLE);
                // A level is picked without setting stop_type. The return screen still needs one
                // of this level's spots (1 to 3) before judgeReturnState lets it open.
                selectReturnDialogView(iv_parkingstructure, iv_ground, iv_underground);
                break;

            case R.id.ll_park_1:
                // Each spot option sets its code and is selected alone among all six, so only one
                // spot counts at a time.
                stop_type = 1;
                selectReturnDialogView(iv_park_1, iv_park_2, iv_park_3, iv_underground_1, iv_underground_2, iv_underground_3);
                break;
            case R.id.ll_park_2:
                stop_type = 2;
                selectReturnDialogView(iv_park_2, iv_park_1, iv_park_3, iv_underground_1, iv_underground_2, iv_underground_3);
                break;
            case R.id.ll_park_3:
                stop_type = 3;
                selectReturnDialogView(iv_park_3, iv_park_1, iv_park_2, iv_underground_1, iv_underground_2, iv_underground_3);
                break;

            case R.id.tv_underground:
            case R.id.iv_underground:
                // A spot picked in the parking structure does not count down here.
                iv_park_1.setSelected(false);
                iv_park_2.setSelected(false);
                iv_park_3.setSelected(false);
                ll_underground_detail.setVisibility(View.VISIBLE);
                ll_parkstation_detail.setVisibility(View.GONE);
                selectReturnDialogView(iv_underground, iv_ground, iv_parkingstructure);
                break;

            case R.id.ll_underground_1:
                stop_type = 4;
                selectReturnDialogView(iv_underground_1, iv_underground_2, iv_underground_3, iv_park_1, iv_park_2, iv_park_3);
                break;
            case R.id.ll_underground_2:
                stop_type = 5;
                selectReturnDialogView(iv_underground_2, iv_underground_1, iv_underground_3, iv_park_1, iv_park_2, iv_park_3);
                break;
            case R.id.ll_underground_3:
                stop_type = 6;
                selectReturnDialogView(iv_underground_3, iv_underground_1, iv_underground_2, iv_park_1, iv_park_2, iv_park_3);
                break;
            case R.id.btn_baidu:
                // Starts driving directions in the app from the device fix to the order's
                // location.
                goBaiDuNagvition();
                break;
            case R.id.btn_gaode:
                // The order's coordinates are converted before use. goGaoDeNagvition reads index 1
                // as latitude and index 0 as longitude.
                double[] lonLat = MapUtil.bdToGaoDe(mNowadayOrder.getLatitude(),
                        mNowadayOrder.getLongitude());
                goGaoDeNagvition(lonLat);
                break;

            case R.id.tv_illegal_status:
                // These drawer items open their screens only with a stored member number.
                // Otherwise login opens with a request code (5 to 10), and onActivityResult goes
                // on to the intended screen after a successful login.
                if (!TextUtils.isEmpty(SPUtil.getString("memberNo", ""))) {
                    Intent illegalIntent = new Intent(this, CarIllegalActivity.class);
                    startActivity(illegalIntent);
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 9);
                }
                break;

            case R.id.iv_head:
                if (!TextUtils.isEmpty(SPUtil.getString("memberNo", ""))) {
                    Intent userInfoIntent = new Intent(this, UserInfoFixActivity.class);
                    startActivityForResult(userInfoIntent, 13);
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 10);
                    // This local drawer shadows the field and is the same view, found by id.
                    DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                    drawer.closeDrawer(GravityCompat.START);
                }
                break;
            case R.id.my_order:
                if (!TextUtils.isEmpty(SPUtil.getString("memberNo", ""))) {
                    Intent intent = new Intent(this, MyOrderListActivity.class);
                    startActivity(intent);
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 5);
                }
                break;
            case R.id.mywallet:
                if (!TextUtils.isEmpty(SPUtil.getString("memberNo", ""))) {
                    Intent intentMyWallet = new Intent(this, MyWalletActivity.class);
                    startActivity(intentMyWallet);
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 6);
                }
                break;
            case R.id.tv_card:
                if (!TextUtils.isEmpty(SPUtil.getString("memberNo", ""))) {
                    Intent intent_card = new Intent(this, CardActivity0.class);
                    startActivity(intent_card);
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 8);
                }
                break;
            case R.id.tv_setting:
                if (!TextUtils.isEmpty(SPUtil.getString("memberNo", ""))) {
                    Intent settingIntent = new Intent(this, SettingActivity.class);
                    startActivityForResult(settingIntent, 12);
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 7);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens navigation in the app whose package is checked, with the given converted coordinates.
     * If the package is not installed, it shows a toast and opens the store page for that package
     * instead. Exceptions while starting are printed and otherwise ignored.
     */
    private void goGaoDeNagvition(double[] lonLat) {
        if (isAvilible(this, "com.autonavi.minimap")) {
            try {
                Intent intent = new Intent();
                gaodeUri = Uri.parse("androidamap://navi?sourceApplication=" + "公众租车" + "&poiname=" + "场站地址"
                        + "&lat=" + lonLat[1] + "&lon=" + lonLat[0] + "&dev=0");
                intent.setData(gaodeUri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(MainActivity.this, "您尚未安装高德地图", Toast.LENGTH_LONG).show();
            Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Builds a directions link from the device fix to the current order's location. Any exception
     * thrown while building or starting it is swallowed, so a missing fix or order makes the tap
     * do nothing.
     */
    private void goBaiDuNagvition() {
        if (isAvilible(this, "com.baidu.BaiduMap")) {//传入指定应用包名
            try {
                Intent intent;
                intent = new Intent();
                baiduUri = Uri.parse("baidumap://map/direction? &origin=" + mBdLocation.getLatitude() + "," +
                        "" + mBdLocation.getLongitude() + "&destination=" + mNowadayOrder.getLatitude()
                        + "," + mNowadayOrder.getLongitude() + "&mode=driving");
                intent.setData(baiduUri);
                startActivity(intent);
            } catch (Exception e) {
            }
        } else {//未安装
            Toast.makeText(MainActivity.this, "您尚未安装百度地图", Toast.LENGTH_LONG).show();
            Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Returning takes two steps: the server first checks the order, and only code 1 opens the
     * checklist dialog. Any other code shows the server's message when there is one. Nothing is
     * sent until a trip detail has been loaded.
     */
    private void returnCar() {
        if (isGetOrderDetail) {
            CheckBeforeReturnParam param = new CheckBeforeReturnParam();
            param.setOrderNo(mOrderNo);
            executeRequest(new BaseRequest(param, new MyResponseListener<CheckBeforeReturnResponse>(this) {
                @Override
                public void onResponse(CheckBeforeReturnResponse checkResponse) {
                    super.onResponse(checkResponse);
                    if (checkResponse.getCode() == 1) {
                        showReturnDialog();
                    } else {
                        if (checkResponse.getMsg()!=null) {
                            CommUtil.showToast(MainActivity.this, checkResponse.getMsg());
                        }
                    }
                }
            }, new MyResponseErrorListener(this) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                }
            }), false);
        } else {
            CommUtil.showToast(this, "正在加载订单数据，请稍后还车");
        }
    }

    /**
     * Inflates a fresh dialog on every call and rebinds all the checklist, level and spot fields
     * to it, so judgeReturnState always reads the dialog on screen. Every control reports back
     * through onClick.
     */
    private void showReturnDialog() {
        LinearLayout layout = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_dialog_recent1, null);
        returnDialog = new CircleAngleDialog(this, layout, R.style.dialog);
        ImageView mNoCancle = (ImageView) layout.findViewById(R.id.btn_nocancle);
        TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
        tv_title.setText("还车检查");

        iv_breakDown = (ImageView) layout.findViewById(R.id.iv_breakdown);
        iv_noPersonNoThing = (ImageView) layout.findViewById(R.id.iv_nopersonnothing);
        iv_closeDoor = (ImageView) layout.findViewById(R.id.iv_closedoorwindow);
        iv_ground = (ImageView) layout.findViewById(R.id.iv_ground);
        iv_underground = (ImageView) layout.findViewById(R.id.iv_underground);
        iv_parkingstructure = (ImageView) layout.findViewById(R.id.iv_parkingstructure);

        tv_breakDown = (TextView) layout.findViewById(R.id.tv_breakdown);
        tv_nopersonnothing = (TextView) layout.findViewById(R.id.tv_nopersonnothing);
        tv_closedoorwindow = (TextView) layout.findViewById(R.id.tv_closedoorwindow);
        tv_ground = (TextView) layout.findViewById(R.id.tv_ground);
        tv_underground = (TextView) layout.findViewById(R.id.tv_underground);
        tv_parkingstructure = (TextView) layout.findViewById(R.id.tv_parkingstructure);

        iv_park_1 = (ImageView) layout.findViewById(R.id.iv_park_1);
        iv_park_2 = (ImageView) layout.findViewById(R.id.iv_park_2);
        iv_park_3 = (ImageView) layout.findViewById(R.id.iv_park_3);
        iv_underground_1 = (ImageView) layout.findViewById(R.id.iv_underground_1);
        iv_underground_2 = (ImageView) layout.findViewById(R.id.iv_underground_2);
        iv_underground_3 = (ImageView) layout.findViewById(R.id.iv_underground_3);

        LinearLayout ll_park_1 = (LinearLayout) layout.findViewById(R.id.ll_park_1);
        LinearLayout ll_park_2 = (LinearLayout) layout.findViewById(R.id.ll_park_2);
        LinearLayout ll_park_3 = (LinearLayout) layout.findViewById(R.id.ll_park_3);
        LinearLayout ll_underground_1 = (LinearLayout) layout.findViewById(R.id.ll_underground_1);
        LinearLayout ll_underground_2 = (LinearLayout) layout.findViewById(R.id.ll_underground_2);
        LinearLayout ll_underground_3 = (LinearLayout) layout.findViewById(R.id.ll_underground_3);

        ll_underground_detail = (LinearLayout) layout.findViewById(R.id.ll_underground_detail);
        ll_parkstation_detail = (LinearLayout) layout.findViewById(R.id.ll_parkstation_detail);

        iv_breakDown.setOnClickListener(this);
        iv_noPersonNoThing.setOnClickListener(this);
        iv_closeDoor.setOnClickListener(this);
        iv_underground.setOnClickListener(this);
        iv_ground.setOnClickListener(this);
        iv_parkingstructure.setOnClickListener(this);

        tv_breakDown.setOnClickListener(this);
        tv_nopersonnothing.setOnClickListener(this);
        tv_closedoorwindow.setOnClickListener(this);
        tv_underground.setOnClickListener(this);
        tv_ground.setOnClickListener(this);
        tv_parkingstructure.setOnClickListener(this);

        ll_park_1.setOnClickListener(this);
        ll_park_2.setOnClickListener(this);
        ll_park_3.setOnClickListener(this);
        ll_underground_1.setOnClickListener(this);
        ll_underground_2.setOnClickListener(this);
        ll_underground_3.setOnClickListener(this);

        // The close button only dismisses the dialog, and the choices are lost because the next
        // call inflates a new one.
        mNoCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnDialog.dismiss();
            }
        });
        returnDialog.setContentView(layout);
        returnDialog.show();
    }

    /**
     * Flips one checklist item and then re-checks whether the return screen can open.
     */
    private void toggleReturnDialogView(View view) {
        if (!view.isSelected()) {
            view.setSelected(true);
        } else {
            view.setSelected(false);
        }
        judgeReturnState();
    }

    /**
     * Radio-style choice among three views. Tapping the one already selected does nothing and does
     * not re-check the dialog.
     */
    private void selectReturnDialogView(View view1, View view2, View view3) {
        if (!view1.isSelected()) {
            view1.setSelected(true);
            view2.setSelected(false);
            view3.setSelected(false);
            judgeReturnState();
        }
    }

    /**
     * Radio-style choice among six spot views. view1 becomes the only one selected, and a repeat
     * tap on it does nothing.
     */
    private void selectReturnDialogView(View view1, View view2, View view3, View view4, View view5, View view6) {
        if (!view1.isSelected()) {
            view1.setSelected(true);
            view2.setSelected(false);
            view3.setSelected(false);
            view4.setSelected(false);
            view5.setSelected(false);
            view6.setSelected(false);
            judgeReturnState();
        }
    }

    /**
     * Opens the return screen once every checklist item is ticked and the parking place is
     * complete: ground alone, or a level together with a spot. For example, all items ticked with
     * underground and the second underground spot opens it with stop_type 5, while underground
     * without a spot leaves the dialog open. It also waits for a trip detail with a plate number.
     * The Bluetooth values go as strings, and the result returns as request 3.
     */
    private void judgeReturnState() {

        if (!iv_breakDown.isSelected() || !iv_noPersonNoThing.isSelected() || !iv_noPersonNoThing.isSelected() || !iv_closeDoor.isSelected()) {
            return;
        }

        if (iv_ground.isSelected()) {

            if (mTripOrderBean == null || mTripOrderBean.getCarPlateNo() == null) {
                return;
            }
            // The dialog closes only when the return screen is about to open, so an incomplete
            // choice leaves the user on the checklist.
            returnDialog.dismiss();
            Intent intent = new Intent(this, MyOrderActivity2.class);
            intent.putExtra("mOrderNo", mOrderNo);
            intent.putExtra("mac", String.valueOf(mBlueToothMac));
            intent.putExtra("key", String.valueOf(mBlueToothKey));
            intent.putExtra("sn", String.valueOf(mBlueToothSn));
            intent.putExtra("TripOrderBean", mTripOrderBean);
            intent.putExtra("mOrderStatus", mOrderStatus);
            intent.putExtra("stop_type", stop_type);
            startActivityForResult(intent, 3);
        } else if ((iv_underground.isSelected() || iv_parkingstructure.isSelected()) && (iv_park_1.isSelected() || iv_park_2.isSelected() || iv_park_3.isSelected()
                || iv_underground_1.isSelected() || iv_underground_2.isSelected() || iv_underground_3.isSelected())) {

            if (mTripOrderBean == null || mTripOrderBean.getCarPlateNo() == null) {
                return;
            }
            returnDialog.dismiss();
            Intent intent = new Intent(this, MyOrderActivity2.class);
            intent.putExtra("mOrderNo", mOrderNo);
            intent.putExtra("mac", String.valueOf(mBlueToothMac));
            intent.putExtra("key", String.valueOf(mBlueToothKey));
            intent.putExtra("sn", String.valueOf(mBlueToothSn));
            intent.putExtra("TripOrderBean", mTripOrderBean);
            intent.putExtra("mOrderStatus", mOrderStatus);
            intent.putExtra("stop_type", stop_type);
            startActivityForResult(intent, 3);
        }

    }

    /**
     * Configures the location client to report every 3000 ms with address and POI data in bd09ll
     * coordinates, turns on the map's location layer, and installs the tap and pan listeners that
     * drive browsing. Fixes arrive in onReceiveLocation once onLocationStart starts the client.
     */
    private void initLocation() {
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        // LocationMode.Hight_Accuracy，高精度；LocationMode.
        // Battery_Saving，低功耗；LocationMode. Device_Sensors，仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系
        option.setScanSpan(3000);// 可选，设置发起定位请求的间隔，int类型，单位ms
        option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true); // 可选，默认false,设置是否使用gps
        option.setLocationNotify(true); // 可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);
        // 可选，默认false，设置是否需要位置语义化结果，可以在BDLocation
        // .getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);
        // 可选，默认false，设置是否需要POI结果，可以在BDLocation
        // .getPoiList里得到
        option.setIgnoreKillProcess(false);
        // 可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.SetIgnoreCacheException(false);
        // 可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);
        // 可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        mLocationClient.setLocOption(option);
        mBaiduMap.setMyLocationEnabled(true);
        MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration
                .LocationMode.NORMAL;
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                .fromResource(R.drawable.userlocation_icon);
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
        // Taps on the map or a POI do something only while no order exists: they drop the picked
        // park or car, remove the route and its start marker, go back to the browse layout,
        // recentre on target and show the verification banner again when needed.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (mOrderStatus == -1) {
                    isStarPathPlaning = false;
                    isOnMapClick = true;
                    if (target != null) {
                        MapStatus.Builder builder = new MapStatus.Builder();
                        builder.target(target).zoom(zoom);
                        mBaiduMap
                                .animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    }
                    state = 1;
                    setViewVisible(state);
                    if (marker_point != null) {
                        mOverlay.remove(marker_point);
                        marker_point.remove();
                    }
                    if (mWalkingRouteverlay != null) {
                        mWalkingRouteverlay.removeFromMap();
                    }
                    if (status != null) {
                        if (status.getCensorStatus() == 1 && status.getDepositStatus() == 1) {
                            tv_censorstate.setVisibility(View.GONE);
                        } else {
                            tv_censorstate.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                if (mOrderStatus == -1) {
                    if (marker_point != null) {
                        mOverlay.remove(marker_point);
                        marker_point.remove();
                    }
                    if (mWalkingRouteverlay != null) {
                        mWalkingRouteverlay.removeFromMap();
                    }
                    isStarPathPlaning = false;
                    isOnMapClick = true;
                    state = 1;
                    setViewVisible(state);
                    if (target != null) {
                        MapStatus.Builder builder = new MapStatus.Builder();
                        builder.target(target).zoom(zoom);
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder
                                .build()));
                    }
                    if (status != null) {
                        if (status.getCensorStatus() == 1 && status.getDepositStatus() == 1) {
                            tv_censorstate.setVisibility(View.GONE);
                        } else {
                            tv_censorstate.setVisibility(View.VISIBLE);
                        }
                    }
                }
                return false;
            }
        });
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                // A pan starting while browsing cancels any queued search and hides the empty
                // banner, so only the position where the pan ends is searched.
                if (mOrderStatus == -1) {
                    handler.removeMessages(2);
                    tv_searchempty.setVisibility(View.GONE);
                }
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                //界面跳转后刷新
                if (isLoadActivityResult) {
                    isLoadActivityResult = false;
                } else {
                    if (target != null) {
                        if (mOrderStatus == -1 && !isStarPathPlaning) {
                            double latDelta = Math.abs(target.latitude - mapStatus.target.latitude);
                            double lonDelta = Math.abs(target.longitude - mapStatus.target.longitude);
                            target = mapStatus.target;
                            zoom = mBaiduMap.getMapStatus().zoom;
                            if (latDelta > 0.0015 || lonDelta > 0.0015) {
                                Message msg = Message.obtain();
                                msg.obj = target;
                                msg.what = 2;
                                handler.removeMessages(2);
                                handler.sendMessageDelayed(msg, 1500);
                            }
                        }
                    }
                }
            }
        });
        onLocationStart();
    }

    /**
     * Starts the location client when it exists; onStart also restarts it when the activity
     * returns.
     */
    public void onLocationStart() {
        if (mLocationClient != null) {
            mLocationClient.start();
        }
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.getExtraInfo() != null) {
            if (!CommUtil.isNetworkAvaliable()) {
                CommUtil.showToast(getApplicationContext(), "没有检测到网络");
                return false;
            }
            if (setNeedPayLayoutHidden(false) == 6) {
                return false;
            }

            ParkBean parkBean = (ParkBean) marker.getExtraInfo().getSerializable("parkBean");
            CarBean carBean = (CarBean) marker.getExtraInfo().getSerializable("CarBean");
            if (parkBean == null && carBean != null) {
                // The picked bean is stored before the fetch because getGoAddOrder and
                // getGoAddOrderForCar read these fields.
                mSelectPark = null;
                mSelectCar = carBean;
            } else if (parkBean != null && carBean == null) {
                mSelectPark = parkBean;
                mSelectCar = null;
            } else {
                mSelectPark = null;
                mSelectCar = null;
                CommUtil.showToast(this, "数据异常，请重试");
                return false;
            }

            if (mSelectPark == null && mSelectCar != null) {
                tv_censorstate.setVisibility(View.GONE);
                LatLng latLng_select = new LatLng(Double.parseDouble(mSelectCar.getLatitude()),
                        Double.parseDouble(mSelectCar.getLongitude()));
                getGoAddOrderForCar();
                if (latLng_select != null) {
                    isStarPathPlaning = true;
                    state = 0;
                    setViewVisible(state);
                }
            } else if (mSelectPark != null && mSelectCar == null) {
                // A park with no cars only shows the "no car" toast, and the layout does not
                // change.
                if (mSelectPark.getCarNum() >= 1) {
                    tv_censorstate.setVisibility(View.GONE);
                    LatLng latLng_select = new LatLng(Double.parseDouble(mSelectPark.getLatitude()),
                            Double.parseDouble(mSelectPark.getLongitude()));
                    getGoAddOrder();
                    if (latLng_select != null) {
                        isStarPathPlaning = true;
                        state = 0;
                        setViewVisible(state);
                    }
                } else {
                    CommUtil.showToast(this, getResources().getString(R.string.park_nocar));
                }
            }
        }
        return false;
    }

    /**
     * Replaces every tracked park and car marker with the given lists, on the main thread, which
     * alone touches the map and mOverlay. Each marker ends up in mOverlay so removeOverlay can
     * take it down on the next refresh.
     */
    private void addMarker(final List<ParkBean> mParks, final List<CarBean> mCars) {
        removeOverlay();
        LogUtil.e("mParks:  "+mParks.size());
        if (mParks != null && mParks.size() > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (ParkBean parkBean : mParks) {
                        addMarkerForPark(parkBean, markerViewDefault(parkBean.getCarNum()));
                    }
                }
            });

        }
        if (mCars != null && mCars.size() > 0) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int i = 0;
                    for (CarBean carBean : mCars) {
                        LogUtil.e("添加" + ++i);
                        addMarkerForCar(carBean, markerViewDefault(1));
                    }
                }
            });
        }

    }

    /**
     * Removes every tracked overlay from the map and empties the list, so the next batch of
     * markers starts from a clean map.
     */
    private void removeOverlay() {
        if (mOverlay != null && mOverlay.size() > 0) {
            for (int i = 0; i < mOverlay.size(); i++) {
                Overlay overlay = mOverlay.get(i);
                overlay.remove();
            }
            mOverlay.clear();
        }
    }

    /**
     * The park's marker carries the ParkBean for onMarkerClick. Its z-index is the car count plus
     * one, so a park with 5 cars (z 6) is drawn above one with 2 (z 3), and empty parks and single
     * cars sit at 1.
     */
    private void addMarkerForPark(final ParkBean parkBean, final View icon) {
        LatLng latLng = new LatLng(Double.parseDouble(parkBean.getLatitude()),
                Double.parseDouble(parkBean.getLongitude()));
        BitmapDescriptor bdA = BitmapDescriptorFactory.fromView(icon);
        MarkerOptions markerOptions = new MarkerOptions().position(latLng);
        markerOptions.icon(bdA);
        Bundle bundle = new Bundle();
        bundle.putSerializable("parkBean", parkBean);
        markerOptions.extraInfo(bundle);
        mMarker = (Marker) mBaiduMap.addOverlay(markerOptions);
        if (parkBean.getCarNum() > 0) {
            mMarker.setZIndex(parkBean.getCarNum() + 1);
        } else {
            mMarker.setZIndex(1);
        }
        mOverlay.add(mMarker);
    }

    /**
     * A car marker carries its CarBean for onMarkerClick and sits at z-index 1, below any park
     * that has cars.
     */
    private void addMarkerForCar(final CarBean carBean, final View icon) {
        LatLng latLng = new LatLng(Double.parseDouble(carBean.getLatitude()),
                Double.parseDouble(carBean.getLongitude()));
        BitmapDescriptor bdA = BitmapDescriptorFactory.fromView(icon);
        MarkerOptions markerOptions = new MarkerOptions().position(latLng);
        markerOptions.icon(bdA);
        Bundle bundle = new Bundle();
        bundle.putSerializable("CarBean", carBean);
        markerOptions.extraInfo(bundle);
        mMarker = (Marker) mBaiduMap.addOverlay(markerOptions);
        mMarker.setZIndex(1);
        mOverlay.add(mMarker);
    }

    /**
     * Draws the checked marker at the reserved pickup point. It is not added to mOverlay, so
     * removeOverlay leaves it in place.
     */
    private void addMarker(LatLng latLng) {
        if (latLng != null) {
            if (mMarker != null) {
                mMarker.remove();
            }
            View markerView = View.inflate(this, R.layout.layout_custom_marker_view_checked, null);
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(markerView);
            MarkerOptions markerOptions = new MarkerOptions().icon(bitmap).position(latLng);
            mMarker = (Marker) mBaiduMap.addOverlay(markerOptions);
        }
    }


    /**
     * Builds the count badge used as a marker icon: 0 for zero or below, the number from 1 to 99,
     * and dots above 99 (for example 120).
     */
    private View markerViewDefault(int carNum) {
        View markerView = View.inflate(this, R.layout.layout_custom_marker_view_default, null);
        TextView tv_marker_num = (TextView) markerView.findViewById(R.id.tv_marker_num);
        if (carNum <= 0) {
            tv_marker_num.setText("0");
        } else if (carNum > 0 && carNum <= 99) {
            tv_marker_num.setText(String.valueOf(carNum));
        } else {
            tv_marker_num.setText("•••");
        }
        return markerView;
    }


    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation == null || mMapView == null || mBaiduMap == null) {
            return;
        }
        int type = bdLocation.getLocType();
        if(type == 167){
            CommUtil.showToast(this, "定位失败，没有定位权限");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkPermission();
            }
            return;
        }
        if (type == BDLocation.TypeGpsLocation
                || type == BDLocation.TypeNetWorkLocation
                || type == BDLocation.TypeOffLineLocation
                || type == BDLocation.TypeCacheLocation) {
            // 下载离线地图
            try {
                // Each accepted fix asks the offline-map helper for its city's data. Errors are
                // printed so they do not stop the fix from being applied.
                MapOfflineUtil.getmInstance().onStartDown(bdLocation.getCityCode());
            } catch (Exception e) {
                e.printStackTrace();
            }
            mBdLocation = bdLocation;
            MyApplication.mBdLocation = mBdLocation;
            setLocation();
        }
    }

    /**
     * Moves the location dot on every fix, with accuracy radius and sensor heading. Only the first
     * fix centres the map at zoom 16, sets target and starts the first nearby search.
     */
    private void setLocation() {
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(mBdLocation.getRadius())
                .direction(mCurrentX).latitude(mBdLocation.getLatitude())
                .longitude(mBdLocation.getLongitude()).build();
        // 设置定位数据
        mBaiduMap.setMyLocationData(locData);
        if (!isLocation) {
            MapStatus.Builder builder = new MapStatus.Builder();
            LatLng ll = new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude());
            target = ll;
            target2 = target;
            builder.target(ll).zoom(16.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            isLocation = true;
            LogUtil.e("setLocation");
            getCarAndParkByAround(mBdLocation.getLatitude(), mBdLocation.getLongitude());
        }
    }

    @Override
    public void onConnectHotSpotMessage(String s, int i) {

    }

    /**
     * Fetches the trip detail for an order. When it has data, it marks the detail as loaded for
     * returnCar, keeps it, posts it on EventBus for other screens, and redraws the trip view
     * through onTripOrder. Message 1 calls it each minute during a trip.
     */
    public void getOrderDetail(String mOrderNo) {
        OrderDetailParam param = new OrderDetailParam();
        param.setOrderNo(mOrderNo);
        executeRequest(new BaseRequest(param, new MyResponseListener<OrderDetailResponse>(this, false,
                false) {
            @Override
            public void onResponse(OrderDetailResponse orderDetailResponse) {
                super.onResponse(orderDetailResponse);
                if (orderDetailResponse != null) {
                    TripOrderBean orderBean = orderDetailResponse.getData();
                    if (orderBean != null) {
                        isGetOrderDetail = true;
                        mTripOrderBean = orderBean;
                        EventBus.getDefault().post(mTripOrderBean);
                        onTripOrder(orderBean);
                    }
                }
            }
        }, new MyResponseErrorListener(this, false) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }), false);
    }

    /**
     * 获取附近车辆和站点列表
     */
    private void getCarAndParkByAround(double latitude, double longitude) {
        if (!isLoadAroundList) {
            mBaiduMap.clear();
            isLoadAroundList = true;
            GetCarAndParkByAroundParam param = new GetCarAndParkByAroundParam();
            param.setMemberNo(SPUtil.getString("memberNo", ""));
            param.setLatitude(String.valueOf(latitude));
            param.setLongitude(String.valueOf(longitude));
            executeRequest(new BaseRequest(param, new MyResponseListener<GetCarAndParkByAroundResponse>(this, false, false) {
                @Override
                public void onResponse(GetCarAndParkByAroundResponse getCarAndParkByAroundResponse) {
                    super.onResponse(getCarAndParkByAroundResponse);
                    isLoadAroundList = false;
                    if (getCarAndParkByAroundResponse != null) {
                        if (getCarAndParkByAroundResponse.getData() == null) {
                            // An empty reply after a map tap does not show the banner; it only
                            // consumes the tap flag.
                            if (!isOnMapClick) {
                                tv_searchempty.setVisibility(View.VISIBLE);
                                Message msg = Message.obtain();
                                Bundle b = new Bundle();
                                b.putBoolean("isShow",  true);
                                b.putInt("continue", 3000);
                                b.putString("info", getResources().getString(R.string.near_nopark));
                                msg.obj = b;
                                msg.what = 3;
                                handler.sendMessage(msg);
                            } else {
                                isOnMapClick = false;
                            }
                        } else {
                            GetCarAndParkBean data = getCarAndParkByAroundResponse.getData();
                            List<CarBean> cars = data.getCar();
                            List<ParkBean> parks = data.getPark();
                            if (mParks == null) mParks = new ArrayList<>();
                            else mParks.clear();
                            if (mCars == null) mCars = new ArrayList<>();
                            else mCars.clear();
                            mParks.addAll(parks);
                            mCars.addAll(cars);
                            // The refilled lists go to addMarker, which posts the marker work to
                            // the main thread.
                            addMarker(mParks, mCars);
                        }
                    }
                }
            }, new MyResponseErrorListener(this, false) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    isLoadAroundList = false;
                }
            }), false);
        }
    }

    /**
     * 根据位置获取附近车辆和站点
     */
    private void getNearLimitOne(double latitude, double longitude) {
        GetNearLimitOneParam param = new GetNearLimitOneParam();
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        param.setLatitude(String.valueOf(latitude));
        param.setLongitude(String.valueOf(longitude));
        executeRequest(new BaseRequest(param, new MyResponseListener<GetNearLimitOneResponse>(this, false, false) {
            @Override
            public void onResponse(GetNearLimitOneResponse getNearLimitOneResponse) {
                super.onResponse(getNearLimitOneResponse);
                if (getNearLimitOneResponse.getData() != null) {
                    GetNearLimitOneBean getNearLimitOneBean = getNearLimitOneResponse.getData();
                    CarBean car = getNearLimitOneBean.getCarVoAround();
                    ParkBean park = getNearLimitOneBean.getParkVoAround();
                    if (park == null && car != null) {
                        mSelectPark = null;
                        mSelectCar = car;
                    } else if (park != null && car == null) {
                        mSelectPark = park;
                        mSelectCar = null;
                    } else {
                        mSelectPark = null;
                        mSelectCar = null;
                        CommUtil.showToast(MainActivity.this, "数据异常，请重试");
                        return;
                    }
                    if (park == null && car != null) {

                        tv_censorstate.setVisibility(View.GONE);
                        LatLng latLng_select = new LatLng(Double.parseDouble(mSelectCar.getLatitude()),
                                Double.parseDouble(mSelectCar.getLongitude()));
                        getGoAddOrderForCar();
                        if (latLng_select != null) {
                            isStarPathPlaning = true;
                            state = 0;
                            setViewVisible(state);
                        }
                    } else if (park != null && car == null) {
                        if (park.getCarNum() >= 1) {
                            tv_censorstate.setVisibility(View.GONE);
                            LatLng latLng_select = new LatLng(Double.parseDouble(mSelectPark.getLatitude()),
                                    Double.parseDouble(mSelectPark.getLongitude()));
                            getGoAddOrder();
                            if (latLng_select != null) {
                                isStarPathPlaning = true;
                                state = 0;
                                setViewVisible(state);
                            }
                        } else {
                            CommUtil.showToast(MainActivity.this, getResources().getString(R.string.park_nocar));
                        }
                    }
                } else {

                    Message msg = Message.obtain();
                    Bundle b = new Bundle();
                    b.putBoolean("isShow",  true);
                    b.putInt("continue", 3000);
                    b.putString("info", getResources().getString(R.string.near_nopark));
                    msg.obj = b;
                    msg.what = 3;
                    handler.sendMessage(msg);
                }
            }
        }, new MyResponseErrorListener(this, false) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                CommUtil.showToast(MainActivity.this, "数据获取失败,请重试");
            }
        }), false);
    }

    /**
     * 获取个人信息
     */
    private void getPersonalCenter() {
        if (!TextUtils.isEmpty(SPUtil.getString("memberNo", ""))) {
            PersonalCenterParam param = new PersonalCenterParam();
            param.setMemberNo(MyApplication.getMemberno());
            executeRequest(new BaseRequest(param, new MyResponseListener<PersonalCenterResponse>(this, false, false) {
                @Override
                public void onResponse(PersonalCenterResponse personalCenterResponse) {
                    super.onResponse(personalCenterResponse);
                    if (personalCenterResponse != null) {
                        PersonalCenterBean personalCenterBean = personalCenterResponse.getData();
                        if (personalCenterBean != null) {
                            SPUtil.setObject("PersonalCenterBean", personalCenterBean);
                            setShowLoginBtn();
                        }
                    }
                }
            }, new MyResponseErrorListener(this)), false);
        } else {
            setShowLoginBtn();
        }
    }

    /**
     * 车位下单接口
     */
    private void getGoAddOrder() {
        GoAddOrderParam param = new GoAddOrderParam();
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        param.setParkNo(mSelectPark.getParkNo());
        executeRequest(new BaseRequest(param, new MyResponseListener<GoAddOrderResponse>(this) {
            @Override
            public void onResponse(GoAddOrderResponse goAddOrderResponse) {
                super.onResponse(goAddOrderResponse);
                // Each reply gets a new adapter so pages from an earlier park or car do not carry
                // over.
                selectCarAdapter = null;
                selectCarAdapter = new SelectCarAdapter(MainActivity.this);
                if (goAddOrderResponse != null && goAddOrderResponse.getData() != null) {
                    GoAddOrderBean data = goAddOrderResponse.getData();
                    parkNo = data.getParkNo();

                    parkName = data.getParkName();
                    address = data.getDetailAddress();
                    double latitude = data.getLatitude();
                    double longitude = data.getLongitude();
                    mAddressDetail.setText(address);
                    mAddressDetail2.setText(address);

                    LatLng latLng_select = null;
                    if (mBdLocation != null) {
                        latLng_select = new LatLng(latitude, longitude);
                        // Rounded to the nearest metre, so 1234.6 m gives 1235. Above 1000 m the
                        // kilometres are shown to one decimal, so 1235 m shows 1.2KM. Otherwise
                        // the metres are shown as they are.
                        distance = (int) (DistanceUtil.getDistance(latLng_select, target) + 0.5);
                        if (distance > 1000) {
                            length = StringUtil.toSingleFloat(distance / 1000.0) + "KM";
                        } else {
                            length = distance + "米";
                        }
                        selectCarAdapter.setWalkLength(length);
                        // 步行时间
                        String time;
                        // Time is estimated from the metre count with integer division by 60: 45 m
                        // gives "45秒", and 600 m passes 10 to getDateFormatCountMin.
                        if ((distance / 60) < 1) {
                            time = distance + "秒";
                        } else {
                            time = TimeUtil.getDateFormatCountMin(distance / 60);
                        }
                        parkOrCar = parkName;
                        setParkOrCarInfo(time, parkOrCar);

                    }
                    if (goAddOrderResponse.getData().getCarAndStatusList() != null) {
                        // Clearing empties the list the old adapter was given before the field is
                        // pointed at the response's list.
                        mCarVodatas.clear();
                        mCarVodatas = goAddOrderResponse.getData().getCarAndStatusList();
                        if (mCarVodatas.size() >= 1) {
                            switchPositionButton(2);
                            mParkInfor.setVisibility(View.VISIBLE);
                            mViewPager.setVisibility(View.VISIBLE);
                            // The first car is the default pick until the user swipes, and
                            // onPageSelected updates it after that.
                            mSelectCarVo = mCarVodatas.get(0);
                            selectCarAdapter.setData(mCarVodatas);
                            selectCarAdapter.setParkNo(data.getParkNo());
                            selectCarAdapter.setWalkLength(length);
                            mViewPager.setAdapter(selectCarAdapter);
                            if (latLng_select != null) {
                                // The loading indicator stays until onGetWalkingRouteResult ends
                                // it.
                                LoadingTool.StartLoading(MainActivity.this);
                                isStarPathPlaning = true;
                                // Integer kilometres: 99999 m gives 99 and is routed, while 100000
                                // m gives 100 and is refused.
                                if (distance / 1000 < 100) {
                                    plantwalking(latLng_select);
                                } else {
                                    LoadingTool.EndLoading(MainActivity.this);
                                    CommUtil.showToast(MainActivity.this, "路径超出100km ，路径规划失败");
                                }
                            }
                        } else {
                            // A park that now has no cars still counts as picked, so pans do not
                            // search while its toast is shown.
                            isStarPathPlaning = true;
                            switchPositionButton(3);
                            CommUtil.showToast(MainActivity.this, getResources().getString(R.string.park_nocar));
                            mViewPager.setVisibility(View.GONE);
                            mParkInfor.setVisibility(View.GONE);
                        }
                    } else {
                        String content = "车辆数据请求失败，是否重试";
                        DialogUtil.showHintDialog(MainActivity.this, content, new DialogUtil.OnDialogDoubleClickListener() {
                            @Override
                            public void onConfirm(View view) {
                                getGoAddOrder();
                            }

                            @Override
                            public void onClose(View view) {
                            }
                        });
                    }
                }
            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                String content = "车辆数据请求失败，是否重试";
                DialogUtil.showHintDialog(MainActivity.this, content, new DialogUtil.OnDialogDoubleClickListener() {
                    @Override
                    public void onConfirm(View view) {
                        getGoAddOrder();
                    }

                    @Override
                    public void onClose(View view) {
                        state = 2;
                        setViewVisible(state);
                    }
                });
            }
        }));
    }


    /**
     * 车位下单接口获取车位信息
     */
    private void getGoAddOrderForPickedPark() {
        GoAddOrderParam param = new GoAddOrderParam();
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        param.setParkNo(mSelectPark.getParkNo());
        executeRequest(new BaseRequest(param, new MyResponseListener<GoAddOrderResponse>(this) {
            @Override
            public void onResponse(GoAddOrderResponse goAddOrderResponse) {
                super.onResponse(goAddOrderResponse);
                if (goAddOrderResponse != null && goAddOrderResponse.isSuccess() && goAddOrderResponse.getData() != null) {
                    GoAddOrderBean data = goAddOrderResponse.getData();
                    ParkBean parkBean = new ParkBean();
                    parkBean.setLongitude(String.valueOf(data.getLongitude()));
                    parkBean.setLatitude(String.valueOf(data.getLatitude()));
                    parkBean.setAddressDetail(data.getDetailAddress());
                    parkBean.setCarNum(data.getCarNumber());
                    parkBean.setParkNo(data.getParkNo());
                    parkBean.setParkName(data.getParkName());
                    mSelectPark = parkBean;

                    LatLng latLng_select = new LatLng(Double.parseDouble(mSelectPark.getLatitude()),
                            Double.parseDouble(mSelectPark.getLongitude()));
                    // This length is overwritten by getGoAddOrder, which works it out again when a
                    // fix exists.
                    distance = (int) (DistanceUtil.getDistance(latLng_select, target) + 0.5);
                    if (distance > 1000) {
                        length = StringUtil.toSingleFloat(distance / 1000.0) + "KM";
                    } else {
                        length = StringUtil.toDoubleFloat(distance) + "米";
                    }
                    removeOverlay();
                    addMarkerForPark(parkBean, markerViewDefault(parkBean.getCarNum()));
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(latLng_select).zoom(16f);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    getGoAddOrder();
                }
            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                String content = "站点数据获取失败，是否重试";
                DialogUtil.showHintDialog(MainActivity.this, content, new DialogUtil.OnDialogDoubleClickListener() {
                    @Override
                    public void onConfirm(View view) {
                        getGoAddOrderForPickedPark();
                    }

                    @Override
                    public void onClose(View view) {
                        state = 2;
                        setViewVisible(state);
                    }
                });
            }
        }));
    }

    /**
     * 车辆下单接口
     */
    private void getGoAddOrderForCar() {
        GoAddOrderForCarParam param = new GoAddOrderForCarParam();
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        param.setCarNo(mSelectCar.getCarNo());
        LogUtil.e(mSelectCar.getCarNo());
        executeRequest(new BaseRequest(param, new MyResponseListener<GoAddOrderForCarResponse>(this) {
            @Override
            public void onResponse(GoAddOrderForCarResponse goAddOrderForCarResponse) {
                super.onResponse(goAddOrderForCarResponse);
                selectCarAdapter = null;
                selectCarAdapter = new SelectCarAdapter(MainActivity.this);
                if (goAddOrderForCarResponse != null && goAddOrderForCarResponse.getData() != null) {
                    switchPositionButton(2);
                    CarVoBean carVoBean = goAddOrderForCarResponse.getData();

                    carPlateNo = carVoBean.getCarPlateNo();
                    address = carVoBean.getAddress();
                    double latitude = carVoBean.getLatitude();
                    double longitude = carVoBean.getLongitude();
                    mParkInfor.setVisibility(View.VISIBLE);
                    mAddressDetail.setText(address);
                    mAddressDetail2.setText(address);
                    LatLng latLng_select = new LatLng(latitude, longitude);
                    if (mBdLocation != null) {
                        distance = (int) (DistanceUtil.getDistance(latLng_select, target) + 0.5);
                        if (distance > 1000) {
                            length = StringUtil.toSingleFloat(distance / 1000.0) + "KM";
                        } else {
                            length = distance + "米";
                        }
                        selectCarAdapter.setWalkLength(length);
                        // 步行时间
                        String time;
                        if ((distance / 60) < 1) {
                            time = distance + "秒";
                        } else {
                            time = TimeUtil.getDateFormatCountMin(distance / 60);
                        }
                        parkOrCar = carPlateNo;
                        setParkOrCarInfo(time, parkOrCar);

                    }
                    // The route limit reads this car's distance, worked out above.
                    if (latLng_select != null) {
                        if (distance / 1000 < 100) {
                            // plantwalking does nothing until target is set, which happens only
                            // with the first fix.
                            plantwalking(latLng_select);
                        } else {
                            LoadingTool.EndLoading(MainActivity.this);
                            CommUtil.showToast(MainActivity.this, "路径超出100km ，路径规划失败");
                        }
                    }
                    mCarVodatas.clear();
                    mSelectCarVo = carVoBean;
                    mCarVodatas.add(carVoBean);
                    mViewPager.setVisibility(View.VISIBLE);
                    selectCarAdapter.setData(mCarVodatas);
                    selectCarAdapter.setParkNo("");
                    selectCarAdapter.setWalkLength(length);
                    mViewPager.setAdapter(selectCarAdapter);
                }
            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                String content = "车辆数据请求失败，是否重试";
                DialogUtil.showHintDialog(MainActivity.this, content, new DialogUtil.OnDialogDoubleClickListener() {
                    @Override
                    public void onConfirm(View view) {
                        getGoAddOrderForCar();
                    }

                    @Override
                    public void onClose(View view) {
                        state = 2;
                        setViewVisible(state);
                    }
                });
            }
        }));
    }

    /**
     * 用户当前的订单
     */
    private void getNowadayOder() {
        GetNowadayOrderParam param = new GetNowadayOrderParam();
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        executeRequest(new BaseRequest(param, new MyResponseListener<GetNowadayOrderResponse>(this, false, false) {
            @Override
            public void onResponse(GetNowadayOrderResponse getNowadayOrderResponse) {
                super.onResponse(getNowadayOrderResponse);
                int code = getNowadayOrderResponse.getCode();
                if (getNowadayOrderResponse.getData() == null) {
                    switch (code) {
                        case 2:
                            mBaiduMap.clear();
                            mBaiduMap.hideInfoWindow();
                            mOrderNo = null;
                            mOrderStatus = -1;
                            state = 1;
                            setViewVisible(state);
                            // With no order the Bluetooth link is closed, so a later order starts
                            // on its own connection.
                            closeBlueTooth();

                            if (mBdLocation != null) {
                                MapStatus.Builder builder = new MapStatus.Builder();
                                LatLng ll = new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude());
                                builder.target(ll).zoom(16.0f);
                                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                                getCarAndParkByAround(mBdLocation.getLatitude(), mBdLocation.getLongitude());
                                isLocation = true;
                            }

                            break;
                        case 0:
                            mBaiduMap.hideInfoWindow();
                            if (iscancleOrder) {
                                mBaiduMap.clear();
                                iscancleOrder = false;
                                mOrderNo = null;
                                mOrderStatus = -1;
                                isStarPathPlaning = false;

                                state = 1;
                                setViewVisible(state);

                                closeBlueTooth();
                                if (target != null) {
                                    MapStatus.Builder builder = new MapStatus.Builder();
                                    builder.target(target).zoom(zoom);
                                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                                    getCarAndParkByAround(target.latitude, target.longitude);
                                }
                            } else {
                                // State -1 keeps the main bar and search visible without touching
                                // the map, so markers already shown stay.
                                state = -1;
                                mOrderNo = null;
                                mOrderStatus = -1;
                                isStarPathPlaning = false;
                                llDriving.setVisibility(View.GONE);
                                mUserCar_rl.setVisibility(View.VISIBLE);
                                switchPositionButton(1);
                                mLL_needPay.setVisibility(View.GONE);
                            }
                            break;
                    }
                } else {
                    if (getNowadayOrderResponse.getData() != null) {
                        mNowadayOrder = getNowadayOrderResponse.getData();
                        if (mNowadayOrder != null) {
                            mOrderStatus = mNowadayOrder.getOrderStatus();
                            mOrderNo = mNowadayOrder.getOrderNo();
                            mBlueToothSn = mNowadayOrder.getDeviceSn();
                            mBlueToothMac = mNowadayOrder.getMacAddr();
                            mBlueToothKey = mNowadayOrder.getDeviceKey();
                            mCarPlateNo = mNowadayOrder.getCarPlateNo();
                            mCarBrandName = mNowadayOrder.getCarBrandName();

                            GetNowadayOrderBean.ParkOrderVoBean parkOrderVo = mNowadayOrder.getParkOrderVo();
                            if (parkOrderVo != null) {
                                address = parkOrderVo.getAddress();
                                parkName = parkOrderVo.getParkName();
                            }
                            // The adapter gets the order number so its pages can refer to the
                            // existing order.
                            selectCarAdapter.setOrderNo(mOrderNo);
                        }
                        switch (code) {
                            case 1:
                                mBaiduMap.clear();
                                mBaiduMap.hideInfoWindow();
                                break;
                            case 2:
                                state = 6;
                                ll_gosearch.setVisibility(View.VISIBLE);
                                tv_titlename.setVisibility(View.GONE);
                                mUserCar_rl.setVisibility(View.GONE);
                                switchPositionButton(2);
                                mLL_needPay.setVisibility(View.VISIBLE);
                                // This hands the unpaid order to the pay tap that asked for it; a
                                // lookup started elsewhere leaves it alone.
                                if (onNeedPayOrderListener != null) {
                                    onNeedPayOrderListener.onHaveNeedPayOrder();
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        mNowadayOrder = null;
                    }
                    switch (mNowadayOrder.getOrderStatus()) {

                        case 2:
                            showDrivingLayout();
                            break;
                        case 0:
                        case 1:
                            state = 4;
                            setViewVisible(state);
                            mCarModle.setText(mNowadayOrder.getCarBrandName() + mNowadayOrder.getCarModelName());
                            mCarPlateNo_tv.setText(mNowadayOrder.getCarPlateNo());
                            mRagMileage.setText("续航  " + mNowadayOrder.getRangeMileage() + "km");
                            mAddressDetail.setText(address);
                            mAddressDetail2.setText(address);

                            if (mBdLocation != null) {
                                LatLng latLng_select = new LatLng(mNowadayOrder.getLatitude(),
                                        mNowadayOrder.getLongitude());
                                LatLng latLng_location = new LatLng(mBdLocation.getLatitude(),
                                        mBdLocation.getLongitude());
                                // In the pickup view the distance is measured from the device to
                                // the car, not from the map centre.
                                distance = (int) (DistanceUtil.getDistance(latLng_select, latLng_location) + 0.5);
                                if (distance > 1000) {
                                    length = StringUtil.toSingleFloat(distance / 1000.0) + "KM";
                                } else {
                                    length = distance + "米";
                                }
                                selectCarAdapter.setWalkLength(length);

                                // 步行时间
                                String time;
                                if ((distance / 60) < 1) {
                                    time = distance + "秒";
                                } else {
                                    time = TimeUtil.getDateFormatCountMin(distance / 60);
                                }

                                // The label names the park or the car only when exactly one of
                                // parkName and carPlateNo is set; otherwise it starts empty.
                                parkOrCar = "";
                                if (parkName == null && carPlateNo != null) {
                                    parkOrCar = carPlateNo;
                                } else if (parkName != null && carPlateNo == null) {
                                    parkOrCar = parkName;
                                }
                                setParkOrCarInfo(time, parkOrCar);
                            }
                            LatLng latLng_select = new LatLng(mNowadayOrder.getLatitude(),
                                    mNowadayOrder.getLongitude());
                            addMarker(latLng_select);
                            MapStatus.Builder builder = new MapStatus.Builder();
                            LatLng ll = new LatLng(mNowadayOrder.getLatitude(),
                                    mNowadayOrder.getLongitude());
                            builder.target(ll).zoom(16.0f);
                            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                            // The billing countdown updates the label and distance each second,
                            // and the cancel countdown refreshes the order at its deadline.
                            billingCountDown(mNowadayOrder, parkOrCar);
                            cancelDeadlineCountDown(mNowadayOrder);
                            // The pick is cleared because the order now owns the car.
                            mSelectPark = null;
                            mSelectCar = null;
                            break;
                        default:
                            break;
                    }
                }
            }
        }, new MyResponseErrorListener(this, false) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }), false);
    }

    /**
     * Switches to the trip layout (which clears the map), fetches the trip detail now and starts
     * the per-minute refresh.
     */
    private void showDrivingLayout() {
        state = 5;
        setViewVisible(state);
        getOrderDetail(mOrderNo);
        onCountTime(mOrderNo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1 ||
                requestCode == 2 && resultCode == 1) {
        } else if (requestCode == 3 && resultCode == 1) {
            // Result 1 from the return screen ends the trip: browse layout, a fresh order lookup,
            // and, once there is a fix, a nearby search around the device location.
            mBaiduMap.clear();
            state = 1;
            setViewVisible(state);
            getNowadayOder();

            if (mBdLocation != null) {
                MapStatus.Builder builder = new MapStatus.Builder();
                LatLng ll = new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude());
                builder.target(ll).zoom(16.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                isLocation = true;

                getCarAndParkByAround(mBdLocation.getLatitude(), mBdLocation.getLongitude());
            }
        } else if (requestCode == 4 && resultCode == AroundParkListByReturnActivity.RESULT_LIST) {
            state = 0;
            setViewVisible(state);
            // Set before the camera moves so the resulting map-status finish does not start a
            // nearby search over the picked park.
            isLoadActivityResult = true;
            ParkBean parkBean = (ParkBean) data.getSerializableExtra("data");
            mSelectPark = parkBean;
            LatLng latLng = new LatLng(Double.parseDouble(parkBean.getLatitude()),
                    Double.parseDouble(parkBean.getLongitude()));
            zoom = 16;
            if (target != null) {
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(target).zoom(zoom);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
            if (parkBean != null) {
                getGoAddOrderForPickedPark();
            }

        } else if (requestCode == 4 && resultCode == AroundParkListByReturnActivity.RESULT_TEXT) {
            state = 0;
            setViewVisible(state);
            isLoadActivityResult = true;
            ParkBean parkBean = (ParkBean) data.getSerializableExtra("data");
            mSelectPark = parkBean;
            LatLng latLng = new LatLng(Double.parseDouble(parkBean.getLatitude()),
                    Double.parseDouble(parkBean.getLongitude()));
            zoom = 16;
            if (target != null) {
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(target).zoom(zoom);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
            if (parkBean != null) {
                getGoAddOrderForPickedPark();

            }
        } else if (requestCode == 4 && resultCode == 3) {
            isLoadActivityResult = true;
            // A picked place without coordinates falls back to the current fix.
            double longitude = data.getDoubleExtra("Longitude", mBdLocation.getLongitude());
            double latitude = data.getDoubleExtra("Latitude", mBdLocation.getLatitude());
            LatLng latLng_select = new LatLng(latitude, longitude);
            target = latLng_select;
            zoom = 16;
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(latLng_select).zoom(zoom);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            // The picked place is searched only when no order layout is showing.
            if (state != 4 && state != 5) {
                getCarAndParkByAround(latitude, longitude);
            }

        } else if (requestCode == 5) {
            // These go on to the screen the user tapped before logging in, and do nothing if login
            // was left without a member number.
            startActivity(MyOrderListActivity.class);
        } else if (requestCode == 6) {
            startActivity(MyWalletActivity.class);
        } else if (requestCode == 7) {
            startActivity(SettingActivity.class);
        } else if (requestCode == 8) {
            startActivity(CardActivity0.class);
        } else if (requestCode == 9) {
            startActivity(CarIllegalActivity.class);
        } else if (requestCode == 10) {
            if (!TextUtils.isEmpty(SPUtil.getString("memberNo", ""))) {
                setShowLoginBtn();
            }
        } else if (requestCode == 11 && resultCode == 1) {
            getNowadayOder();
        } else if (requestCode == 12 && resultCode == 100) {
            setShowLoginBtn();
        } else if (requestCode == 13) {
            setShowLoginBtn();
        } else if (requestCode == SelectCarAdapter.REQUEST_CONFIRM) {
            if (resultCode == RESULT_OK) {
                // A confirmed rental refreshes the order, and the flag stops the camera move that
                // follows from searching.
                isLoadActivityResult = true;
                getNowadayOder();
            } else if (resultCode == 200) {
                // Result 200 rebuilds the adapter on the same cars, park number and walk length
                // and returns to the page the user was on.
                selectCarAdapter = null;
                selectCarAdapter = new SelectCarAdapter(this);
                selectCarAdapter.setData(mCarVodatas);
                if (parkNo != null) {
                    selectCarAdapter.setParkNo(parkNo);
                } else {
                    selectCarAdapter.setParkNo("");
                }
                selectCarAdapter.setWalkLength(length);
                mViewPager.setAdapter(selectCarAdapter);
                mViewPager.setCurrentItem(page);
            }
        }
    }

    /**
     * Opens a screen only with a stored member number, after refreshing the drawer header, so a
     * cancelled login does nothing.
     */
    private void startActivity(Class<?> cls) {
        if (!TextUtils.isEmpty(SPUtil.getString("memberNo", ""))) {
            setShowLoginBtn();
            startActivity(new Intent(this, cls));
        }
    }

    /**
     * Fills the drawer header. When logged in it uses the cached PersonalCenterBean and changes
     * nothing if that cache is missing; the caution icon shows for any licence status other than
     * 1. When logged out it shows the login prompt in a smaller orange text and hides level and
     * caution.
     */
    private void setShowLoginBtn() {
        if (!TextUtils.isEmpty(SPUtil.getString("memberNo", ""))) {

            PersonalCenterBean object = SPUtil.getObject("PersonalCenterBean", PersonalCenterBean.class);
            if (object != null) {
                ivCarCaution.setVisibility(object.getCensorStatus() != 1 ? View.VISIBLE : View.GONE);
                tvLevel.setText(object.getLevelName());
                ivLevel.setVisibility(View.VISIBLE);
                tvLevel.setVisibility(View.VISIBLE);
                tv_name.setText(SPUtil.getString("memberNick", ""));
                tv_name.setTextColor(0xff333333);
                // Sizes are given in pixels, converted from 18 dp here and 11 dp for the login
                // prompt.
                tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(getApplicationContext(), 18));

                Glide.with(this)
                        .load(SPUtil.getString("url", ""))
                        .placeholder(R.drawable.image_head)
                        .error(R.drawable.image_head)
                        .transform(new CircleTransform(this))
                        .into(iv_head);
            }
        } else {
            tv_name.setText("立即登录");
            tv_name.setTextColor(0xffeb5411);
            tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(getApplicationContext(), 11));
            ivLevel.setVisibility(View.GONE);
            tvLevel.setVisibility(View.GONE);
            ivCarCaution.setVisibility(View.GONE);
            Glide.with(this)
                    .load(SPUtil.getString("url", ""))
                    .error(R.drawable.image_head)
                    .transform(new CircleTransform(this))
                    .into(iv_head);
        }
    }

    @Override
    public void onInfoWindowClick() {

    }

    /**
     * Recentres on the device fix at zoom 16. Before the first fix the buttons do nothing.
     */
    public void getLoacation() {
        if (mBdLocation != null) {
            MapStatus.Builder builder = new MapStatus.Builder();
            LatLng ll = new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude());
            builder.target(ll).zoom(16.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            isLocation = true;
        }
    }

    /**
     * Counts down to the start of billing. The end time comes from the order's creation time and
     * start-of-charging time, and it is measured against the server's current time, so the device
     * clock does not set the length. For example, a 600000 ms gap gives 600 one-second ticks that
     * each refresh the distance and the "starts billing in" label. Any earlier countdown is
     * cancelled first, so repeated lookups do not stack timers. A gap of zero or less clears the
     * map, and no countdown runs.
     */
    private void billingCountDown(final GetNowadayOrderBean data, final String parkOrCar) {
        if (data != null) {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
            final LatLng latLng_select = new LatLng(data.getLatitude(), data.getLongitude());
            long endTime = TimeUtil.getDateFormat(data.getCreateTime(), data.getStrtChargingTime());
            long startTime = TimeUtil.getDateFormat(data.getNowTime());
            long countTime = endTime - startTime;
            if (countTime <= 0) {
                mBaiduMap.clear();
                mBaiduMap.hideInfoWindow();
            } else {
                mCountDownTimer = new CountDownTimer(countTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (mBdLocation != null) {
                            LatLng latLng_location = new LatLng(mBdLocation.getLatitude(),
                                    mBdLocation.getLongitude());
                            distance = (int) (DistanceUtil.getDistance(latLng_select, latLng_location) + 0.5);
                            if (distance > 1000) {
                                length = StringUtil.toSingleFloat(distance / 1000.0) + "KM";
                            } else {
                                length = distance + "米";
                            }
                            mCountDown.setText("将于" + TimeUtil.getDateFormatCountSecond(millisUntilFinished, true) + "后开始计费");
                            // 步行时间
                            String time;
                            if ((distance / 60) < 1) {
                                time = distance + "秒";
                            } else {
                                time = TimeUtil.getDateFormatCountMin(distance / 60);
                            }
                            setParkOrCarInfo(time, parkOrCar);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // When the countdown ends, the refresh moves the screen to whatever state
                        // the server now reports.
                        getNowadayOder();
                    }
                };
                mCountDownTimer.start();
            }
        }
    }

    /**
     * Counts down to the order's cancel deadline in the same way and refreshes the order when it
     * ends. With no time left it starts nothing.
     */
    private void cancelDeadlineCountDown(final GetNowadayOrderBean data) {
        if (data != null) {
            if (mCountDownTimerCancel != null) {
                mCountDownTimerCancel.cancel();
                mCountDownTimerCancel = null;
            }
            long endTime = TimeUtil.getDateFormat(data.getCreateTime(), data.getCancelOrderTime());
            long startTime = TimeUtil.getDateFormat(data.getNowTime());
            long countTime = endTime - startTime;
            if (countTime > 0) {
                mCountDownTimerCancel = new CountDownTimer(countTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        getNowadayOder();
                    }
                };
                mCountDownTimerCancel.start();
            }
        }
    }

    /**
     * 取消订单接口
     */
    public void cancelOrder(String orderNo) {
        if (!TextUtils.isEmpty(orderNo)) {
            CancelOrderParam param = new CancelOrderParam();
            param.setOrderNo(orderNo);
            executeRequest(new BaseRequest(param, new MyResponseListener<BaseResponse>(this) {
                @Override
                public void onResponse(BaseResponse baseResponse) {
                    super.onResponse(baseResponse);
                    if (baseResponse.isSuccess()) {
                        iscancleOrder = true;
                        getNowadayOder();
                    }
                }
            }, new MyResponseErrorListener(this)));
        }
    }

    /**
     * 关车门
     */
    public void onLock() {
        showDoorStatusDialog(1);
        if (CommUtil.isNetworkAvaliable()) {
            onLockNetWork();
        } else {
            BlueToothServer.getInstance().onLock(mBlueToothMac, mBlueToothSn, mBlueToothKey, isMainActivity);
        }
    }

    /**
     * 开车门
     */
    public void onUnLock(String orderNo) {
        showDoorStatusDialog(0);
        if (CommUtil.isNetworkAvaliable()) {
            onUnLockNetWork(orderNo);
        } else {
            BlueToothServer.getInstance().onUnlock(mBlueToothMac, mBlueToothSn, mBlueToothKey, isMainActivity);
        }
    }


    /**
     * The lock endpoint path is cached in SPUtil as "carLock". If it is not cached yet,
     * getCarControlUrl fetches the paths and then sends the lock.
     */
    private void onLockNetWork() {
        if (!TextUtils.isEmpty(SPUtil.getString("carLock", ""))) {
            CarDoorParam param = new CarDoorParam();
            param.setPath(SPUtil.getString("carLock", ""));
            param.setMemberNo(SPUtil.getString("memberNo", ""));
            param.setDeviceSn(mBlueToothSn);
            param.setOrderNo(mOrderNo);
            executeRequest(new BaseRequest(param, new MyResponseListener<BaseResponse>(this, true, false) {
                @Override
                public void onResponse(BaseResponse baseResponse) {
                    super.onResponse(baseResponse);
                    if (baseResponse != null && baseResponse.isSuccess()) {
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
        } else {
            getCarControlUrl("", 1);
        }
    }

    /**
     * The unlock path is cached as "carUnlock". A null response and a network error both report
     * code 102 to onUnLock, so they take the Bluetooth-retry branch.
     */
    private void onUnLockNetWork(String orderNo) {
        if (!TextUtils.isEmpty(SPUtil.getString("carUnlock", ""))) {
            CarDoorParam param = new CarDoorParam();
            param.setPath(SPUtil.getString("carUnlock", ""));
            param.setMemberNo(SPUtil.getString("memberNo", ""));
            param.setOrderNo(orderNo);
            param.setDeviceSn(mBlueToothSn);
            executeRequest(new BaseRequest(param, new MyResponseListener<BaseResponse>(this, true, false) {
                @Override
                public void onResponse(BaseResponse baseResponse) {
                    super.onResponse(baseResponse);
                    if (baseResponse != null) {
                        if (baseResponse.isSuccess()) {
                            onUnLock(true, TYPE_NETWORK, baseResponse.getCode());
                        } else {
                            onUnLock(false, TYPE_NETWORK, baseResponse.getCode());
                        }
                    } else {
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
        } else {
            getCarControlUrl(orderNo, 0);
        }
    }


    /**
     * Ends the waiting dialog. Only a network failure offers a Bluetooth retry; a Bluetooth result
     * ends here.
     */
    public void onLock(boolean isSuccess, int type) {
        dismissDoor();
        if (isSuccess) {
            CommUtil.showToast(MainActivity.this, "车门上锁成功");
        }
        if (type == TYPE_NETWORK && !isSuccess) {
            String content = "通过网络关车门失败，是否使用蓝牙？";
            DialogUtil.showHintDialog(MainActivity.this, content, new DialogUtil.OnDialogDoubleClickListener() {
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

    /**
     * A successful unlock ends the pickup wait, so both countdowns are cancelled and the order is
     * refreshed into the trip view. Code -6 means the order has ended, and confirming refreshes
     * it. Other network failures offer a Bluetooth retry.
     */
    public void onUnLock(boolean isSuccess, int type, int code) {
        dismissDoor();
        if (isSuccess) {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
            if (mCountDownTimerCancel != null) {
                mCountDownTimerCancel.cancel();
                mCountDownTimerCancel = null;
            }
            CommUtil.showToast(MainActivity.this, "车门开锁成功");
            getNowadayOder();
        } else if (code == -6) {
            String content = "订单已结束，请重新下单";
            DialogUtil.showHintDialog(MainActivity.this, content, new DialogUtil.OnDialogDoubleClickListener() {
                @Override
                public void onConfirm(View view) {
                    getNowadayOder();
                }

                @Override
                public void onClose(View view) {
                }
            });
        } else if (type == TYPE_NETWORK) {
            String content = "通过网络开车门失败，是否使用蓝牙？";
            DialogUtil.showHintDialog(MainActivity.this, content, new DialogUtil.OnDialogDoubleClickListener() {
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

    /**
     * 寻车
     */
    public void onSearch() {
        showDoorStatusDialog(2);
        if (CommUtil.isNetworkAvaliable()) {
            onSearchCarNetWork();
        } else {
            BlueToothServer.getInstance().onSearchCar(mBlueToothMac, mBlueToothSn, mBlueToothKey,isMainActivity);
        }
    }

    /**
     * The find path is cached as "carFind". Without it, getCarControlUrl fetches the paths and
     * then sends the request.
     */
    private void onSearchCarNetWork() {
        if (!TextUtils.isEmpty(SPUtil.getString("carFind", ""))) {
            CarDoorParam param = new CarDoorParam();
            param.setPath(SPUtil.getString("carFind", ""));
            param.setMemberNo(SPUtil.getString("memberNo", ""));
            param.setDeviceSn(mBlueToothSn);
            param.setOrderNo(mOrderNo);
            executeRequest(new BaseRequest(param, new MyResponseListener<BaseResponse>(this, true, false) {
                @Override
                public void onResponse(BaseResponse baseResponse) {
                    super.onResponse(baseResponse);
                    if (baseResponse != null && baseResponse.isSuccess()) {
                        onSearch(true, TYPE_NETWORK);
                    } else {
                        onSearch(false, TYPE_NETWORK);
                    }
                }
            }, new MyResponseErrorListener(this, true) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    onSearch(false, TYPE_NETWORK);
                }
            }), true);
        } else {
            getCarControlUrl("", 2);
        }
    }


    /**
     * A successful find only ends the dialog. A network failure offers to sound the car over
     * Bluetooth.
     */
    public void onSearch(boolean isSuccess, int type) {
        dismissDoor();
        if (type == TYPE_NETWORK && !isSuccess) {
            String content = "通过网络寻车失败，是否使用蓝牙？";
            DialogUtil.showHintDialog(MainActivity.this, content, new DialogUtil.OnDialogDoubleClickListener() {
                @Override
                public void onConfirm(View view) {
                    BlueToothServer.getInstance().onSearchCar(mBlueToothMac, mBlueToothSn, mBlueToothKey, isMainActivity);
                }

                @Override
                public void onClose(View view) {
                }
            });
        }
    }


    /**
     * 车辆在使用中方法入口
     */
    public void onTripOrder(TripOrderBean data) {
        if (data == null) {
            getNowadayOder();
            onCountTime(null);
            return;
        } else {
            mBaiduMap.hideInfoWindow();
            if (carMarker != null) {
                carMarker.remove();
                mOverlay.remove(carMarker);
            }

            // The network-point button shows only for return status 1 or 2.
            boolean showNetPoint = data.getReturnCarStatus() == 1 | data.getReturnCarStatus() == 2;
            llViewnetpoint.setVisibility(showNetPoint ? View.VISIBLE : View.GONE);
            // Before the first fix there is no distance to the car to work out.
            if (mBdLocation != null) {
                LatLng latLng_select = new LatLng(data.getLatitude(), data.getLongitude());
                LatLng latLng_location = new LatLng(mBdLocation.getLatitude(),
                        mBdLocation.getLongitude());
                distance = (int) (DistanceUtil.getDistance(latLng_select, latLng_location) + 0.5);
                if (distance > 1000) {
                    length = StringUtil.toSingleFloat(distance / 1000.0) + "KM";
                } else {
                    length = StringUtil.toDoubleFloat(distance) + "米";
                }
            }

            tvCarDetail.setText(mCarBrandName + data.getCarModelName() + "  " + data.getCarPlateNo());
            tvDriveprice.setText(data.getNowAmount() + "元");

            carLat = data.getLatitude();
            carLon = data.getLongitude();
            BitmapDescriptor carIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_location);
            MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(carLat,
                    carLon));
            markerOptions.icon(carIcon);
            // The car marker is tracked in mOverlay so a later removeOverlay also takes it down.
            carMarker = (Marker) mBaiduMap.addOverlay(markerOptions);
            mOverlay.add(carMarker);

            View view = View.inflate(MainActivity.this, R.layout.layout_infowindow_car, null);
            TextView tvDrivetime = (TextView) view.findViewById(R.id.tv_drivetime);
            TextView tvDrivemile = (TextView) view.findViewById(R.id.tv_drivemile);
            TextView tvRemainmile = (TextView) view.findViewById(R.id.tv_remainmile);

            tvDrivetime.setText(TimeUtil.getDateFormatCountMin(data.getOrderDuration()));
            tvDrivemile.setText(data.getOrderMileage() + "KM");
            tvRemainmile.setText(data.getRangeMileage() + "KM");
            InfoWindow infoWindow = new InfoWindow(view, new LatLng(carLat, carLon), -100);
            mBaiduMap.showInfoWindow(infoWindow);
            MapStatus.Builder builder = new MapStatus.Builder();
            // The camera target is 0.02 degrees of latitude south of the car, so the car and its
            // info window sit above the map centre at zoom 14.
            LatLng ll = new LatLng(carLat - 0.02, carLon);
            builder.target(ll).zoom(14.0f);
            builder.target(ll).rotate(0);
            builder.target(ll).overlook(0);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

            if (data.getOrderStatus() == 1 || data.getOrderStatus() == 2) {
            } else if (data.getOrderStatus() == 3) {
                getNowadayOder();
            } else if (data.getOrderStatus() == 4) {
                getNowadayOder();
            }
        }
    }

    /**
     * 每分钟刷新一次行程订单详情
     */
    public void onCountTime(String mOrderNo) {
        this.mOrderNo = mOrderNo;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (!TextUtils.isEmpty(mOrderNo)) {
            TimerTask task = new TimerTask() {
                public void run() {
                    handler.sendEmptyMessage(1);
                }
            };
            // A daemon timer that first fires after 1000 ms and then every 60000 ms. It posts
            // message 1, so the request itself runs on the main thread.
            mTimer = new Timer(true);
            mTimer.schedule(task, 1000, 1000 * 60);
        }
    }

    private Timer mTimer = null;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Keeps the picked car and the adapter's page in step with the swipe.
     */
    @Override
    public void onPageSelected(int position) {
        mSelectCarVo = mCarVodatas.get(position);
        page = position;
        selectCarAdapter.setPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * The unlock is sent only after the user confirms in the dialog.
     */
    public void showOpenDoorDialog() {
        DialogUtil.showConfirmRecent(this, new DialogUtil.OnDialogDoubleClickListener() {
            @Override
            public void onConfirm(View view) {
                onUnLock(mOrderNo);
            }

            @Override
            public void onClose(View view) {
            }
        });
    }

    public void closeBlueTooth() {
        BlueToothServer.getInstance().closeConn();
    }


    /**
     * After login, refreshes the profile, verification status and current order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent loginEvent) {
        getPersonalCenter();
        getMemberStates();
        getNowadayOder();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RentEvent rentEvent) {
        if (drawer != null) {
            drawer.closeDrawers();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CardStateEvent cardStateEvent) {
        getMemberStates();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetEvent ne) {
        boolean netCon = ne.isNetCon();
        if (netCon) {
            if (firstEnter) {
                handler.sendEmptyMessage(5);
                firstEnter = false;
            } else {
                getNowadayOder();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BlueToothState blueToothState) {
        switch (blueToothState.getBlueToothState()) {
            case 1001:
                dismissDoor();
                BlueToothServer.getInstance().onConnect(mBlueToothMac,isMainActivity);
                break;
            case 1004:
                dismissDoor();
                break;
            case 2000:
                dismissDoor();
                BlueToothServer.getInstance().onPair(this,mBlueToothMac,isMainActivity);
                break;
            case 2001:
                dismissDoor();
                break;
            case 2004:
                dismissDoor();
                BlueToothServer.getInstance().onOpenBlueTooth(isMainActivity);
                break;
            case 3000:
                dismissDoor();
                BlueToothServer.getInstance().onClosePair();
                BlueToothServer.getInstance().onConnect(mBlueToothMac,isMainActivity);
                break;
            case 3001:
                dismissDoor();
                BlueToothServer.getInstance().onClosePair();
                DialogUtil.showHintDialog2(this, "蓝牙配对失败，请重试", new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onConfirm(View view) {
                        BlueToothServer.getInstance().onPairFail();
                    }
                });
                break;
            case 4000:
                dismissDoor();
                BlueToothServer.getInstance().onCloseReceive();
                BlueToothServer.getInstance().onReceive(isMainActivity);
                CommUtil.showToast(this, "蓝牙连接成功");
                break;
            case 4001:
                dismissDoor();
                DialogUtil.showHintDialog2(this, "蓝牙连接失败，请重试", new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onConfirm(View view) {
                    }
                });
                break;
            case 5000:
                dismissDoor();
                setBlueToothMsg(blueToothState.getBlueToothMsg());
                BlueToothServer.getInstance().onGetMassageSuccess();
                break;
            case 5001:
                dismissDoor();
                BlueToothServer.getInstance().onCloseReceive();
                BlueToothServer.getInstance().onReceive(isMainActivity);
                CommUtil.showToast(this, "蓝牙线程链接中断，请重新连接");
                break;
            case 5002:
                dismissDoor();
                DialogUtil.showHintDialog2(this, "蓝牙连接失败，请重试", new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onConfirm(View view) {
                    }
                });
                break;
            case 5003:
                dismissDoor();
                if (onCarControlListener != null) {
                    onCarControlListener.onError("超时");
                }
                break;
            default:
                break;
        }
    }

    /**
     * STATE_PROGRESS forwards download progress to the update dialog, and the four error states
     * show failure toasts. Other states are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(UpdateProgressBean bean) {
        if (bean != null) {
            switch (bean.getState()) {
                case UpdateProgressBean.STATE_PROGRESS:
                    VersionUpdateUtil.setProgress(bean.getProgress(), this);
                    break;
                case UpdateProgressBean.STATE_DATA_ERROR:
                    CommUtil.showToast(this, "数据异常");
                    break;
                case UpdateProgressBean.STATE_NO_SDCARD:
                    CommUtil.showToast(this, "没有检测到内存卡");
                    break;
                case UpdateProgressBean.STATE_SERVER_ERROR:
                    CommUtil.showToast(this, "请求服务器异常");
                    break;
                case UpdateProgressBean.STATE_UNKNOWN_ERROR:
                    CommUtil.showToast(this, "系统未知异常");
                    break;
            }
        }

    }


    /**
     * Steps the car pager one page right (true) or left (false), clamped at both ends: on the last
     * page a step right does nothing.
     */
    public void changeViewpage(boolean rightOrleft) {
        if (rightOrleft) {
            int currentItem = mViewPager.getCurrentItem();
            if (currentItem < (selectCarAdapter.getCount() - 1)) {
                mViewPager.setCurrentItem(++currentItem);
            }
        } else {
            int currentItem = mViewPager.getCurrentItem();
            if (currentItem >= 1) {
                mViewPager.setCurrentItem(--currentItem);
            }
        }

    }



    /**
     * 判断手机中是否安装该App
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 是否安装
     */
    public static boolean isAvilible(Context context, String packageName) {
        // Scans every installed package on each call and checks whether the given name is among
        // them.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> packageNames = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);// 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * gaodeUri and baiduUri hold the last navigation link built, and dialog is the map picker that
     * btn_close dismisses.
     */
    private Uri gaodeUri;
    private Uri baiduUri;
    private Dialog dialog;

    /**
     * Shows the map picker as a full-width bottom sheet raised 20 px from the bottom edge. Its
     * buttons are handled in onClick, and the dialog field lets the close button dismiss it.
     */
    private void showActionSheetDialog() {
        dialog = new Dialog(this, R.style.TransparentDialog);
        selectMapView = LayoutInflater.from(this)
                .inflate(R.layout.layout_dialog_select_map, null);

        baidu = (TextView) selectMapView.findViewById(R.id.btn_baidu);
        gaode = (TextView) selectMapView.findViewById(R.id.btn_gaode);
        close = (TextView) selectMapView.findViewById(R.id.btn_close);
        baidu.setOnClickListener(this);
        gaode.setOnClickListener(this);
        close.setOnClickListener(this);

        dialog.setContentView(selectMapView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.y = 20; // 新位置Y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        dialogWindow.setAttributes(lp);
        dialog.show();

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            //监控/拦截/屏蔽返回键
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    CommUtil.showToast(this, "再按一次退出程序");
                    mExitTime = System.currentTimeMillis();
                } else {
                    exitApp();
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private NetConnectionReceiver myReceiver;
    private long mExitTime;


    /**
     * Closes the Bluetooth link and ends the process.
     */
    private void exitApp() {
        closeBlueTooth();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Registers a receiver for connectivity changes. onDestroy removes it through
     * unregisterReceiver.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        myReceiver = new NetConnectionReceiver();
        registerReceiver(myReceiver, filter);
    }

    private void unregisterReceiver() {
        unregisterReceiver(myReceiver);
    }

    /**
     * 获取接口地址
     */
    private void getCarControlUrl(final String orderNo, final int type) {
        CarControlParam param = new CarControlParam();
        executeRequest(new BaseRequest(param, new MyResponseListener<CarControlResponse>(this) {
            @Override
            public void onResponse(CarControlResponse carControlResponse) {
                super.onResponse(carControlResponse);
                if (carControlResponse != null && carControlResponse.getData() != null) {
                    MyApplication.unLockCarDoorDistance = carControlResponse.getData().getUnLockCarDoorDistance();
                    if (!TextUtils.isEmpty(carControlResponse.getData().getFindCar())) {
                        SPUtil.put("carFind", carControlResponse.getData().getFindCar());
                    }
                    if (!TextUtils.isEmpty(carControlResponse.getData().getLockCarDoor())) {
                        SPUtil.put("carLock", carControlResponse.getData().getLockCarDoor());
                    }
                    if (!TextUtils.isEmpty(carControlResponse.getData().getUnLockCarDoor())) {
                        SPUtil.put("carUnlock", carControlResponse.getData().getUnLockCarDoor());
                    }
                }
                switch (type) {
                    case 0://开车门
                        CarDoorParam unlockParam = new CarDoorParam();
                        unlockParam.setPath(SPUtil.getString("carUnlock", ""));
                        unlockParam.setMemberNo(SPUtil.getString("memberNo", ""));
                        unlockParam.setOrderNo(orderNo);
                        unlockParam.setDeviceSn(mBlueToothSn);
                        executeRequest(new BaseRequest(unlockParam, new MyResponseListener<BaseResponse>(MainActivity.this, true, false) {
                            @Override
                            public void onResponse(BaseResponse baseResponse) {
                                super.onResponse(baseResponse);
                                if (baseResponse != null) {
                                    if (baseResponse.isSuccess()) {
                                        onUnLock(true, TYPE_NETWORK, baseResponse.getCode());
                                    } else {
                                        onUnLock(false, TYPE_NETWORK, baseResponse.getCode());
                                    }
                                } else {
                                    onUnLock(false, TYPE_NETWORK, 102);
                                }
                            }
                        }, new MyResponseErrorListener(MainActivity.this, true) {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                super.onErrorResponse(error);
                                onUnLock(false, TYPE_NETWORK, 102);
                            }
                        }), true);
                        break;
                    case 1://关车门
                        CarDoorParam lockParam = new CarDoorParam();
                        lockParam.setPath(SPUtil.getString("carLock", ""));
                        lockParam.setMemberNo(SPUtil.getString("memberNo", ""));
                        lockParam.setDeviceSn(mBlueToothSn);
                        executeRequest(new BaseRequest(lockParam, new MyResponseListener<BaseResponse>(MainActivity.this, true, false) {
                            @Override
                            public void onResponse(BaseResponse baseResponse) {
                                super.onResponse(baseResponse);
                                if (baseResponse != null && baseResponse.isSuccess()) {
                                    onLock(true, TYPE_NETWORK);
                                } else {
                                    onLock(false, TYPE_NETWORK);
                                }
                            }
                        }, new MyResponseErrorListener(MainActivity.this, true) {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                super.onErrorResponse(error);
                                onLock(false, TYPE_NETWORK);
                            }
                        }), true);
                        break;
                    case 2://寻车
                        CarDoorParam findCarParam = new CarDoorParam();
                        findCarParam.setPath(SPUtil.getString("carFind", ""));
                        findCarParam.setMemberNo(SPUtil.getString("memberNo", ""));
                        findCarParam.setDeviceSn(mBlueToothSn);
                        executeRequest(new BaseRequest(findCarParam, new MyResponseListener<BaseResponse>(MainActivity.this, true, false) {
                            @Override
                            public void onResponse(BaseResponse baseResponse) {
                                super.onResponse(baseResponse);
                                if (baseResponse != null && baseResponse.isSuccess()) {
                                    onSearch(true, TYPE_NETWORK);
                                } else {
                                    onSearch(false, TYPE_NETWORK);
                                }
                            }
                        }, new MyResponseErrorListener(MainActivity.this, true) {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                super.onErrorResponse(error);
                                onSearch(false, TYPE_NETWORK);
                            }
                        }), true);
                        break;
                }
            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The command failed over the network as surely as if it had been sent.
                super.onErrorResponse(error);
                switch (type) {
                    case 0:
                        onUnLock(false, TYPE_NETWORK, 102);
                        break;
                    case 1:
                        onLock(false, TYPE_NETWORK);
                        break;
                    case 2:
                        onSearch(false, TYPE_NETWORK);
                        break;
                }
            }
        }), false);
    }

    /**
     * Parses a comma-separated Bluetooth reply whose third field is the command. "33" is a command
     * result: its last two fields are a key (B01 unlock, B81 lock, B06 find) and a value, where
     * "500" counts as success; then a status read is requested. "24" is a status report whose
     * fields 4 to 20 fill a BlueToothStatBean, with key states 1 and 2 swapped, which goes to the
     * listener for upload. Any parse error, such as a "24" reply with fewer than 21 fields, goes
     * to onError with the raw text.
     */
    public void setBlueToothMsg(String msg) {
        if (msg == null) {
            if (onCarControlListener != null) {
                onCarControlListener.onError(msg);
            }
        } else {
            try {
                String[] blmsgs = msg.split(",");
                if (blmsgs.length <= 0) {
                    onCarControlListener.onError(msg);
                }
                String cmd = blmsgs[2];
                switch (cmd) {
                    case "33":
                        String key = blmsgs[blmsgs.length - 2];
                        String values = blmsgs[blmsgs.length - 1];
                        switch (key) {
                            case "B01":
                                if (values.equals("500")) {
                                    onUnLock(true, TYPE_BLUETOOTH, 101);
                                } else {
                                    CommUtil.showToast(this, "开车门失败，请重试");
                                }
                                break;
                            case "B81":
                                if (values.equals("500")) {
                                    onLock(true, TYPE_BLUETOOTH);
                                } else {
                                    CommUtil.showToast(this, "关车门失败，请重试");
                                }
                                break;
                            case "B06":
                                if (values.equals("500")) {
                                    onSearch(true, TYPE_BLUETOOTH);
                                } else {
                                    CommUtil.showToast(this, "寻车失败");
                                }
                                break;
                        }
                        BlueToothServer.getInstance().onStatCar();
                        break;
                    case "24":
                        BlueToothStatBean bean = new BlueToothStatBean();
                        bean.setBtNowTime(blmsgs[4]);
                        bean.setBtKeyState(Integer.parseInt(blmsgs[5]));
                        if (bean.getBtKeyState() == 1) {
                            bean.setBtKeyState(2);
                        } else if (bean.getBtKeyState() == 2) {
                            bean.setBtKeyState(1);
                        }
                        bean.setBtDoorState(Integer.parseInt(blmsgs[6]));
                        bean.setBtShift(Integer.parseInt(blmsgs[7]));
                        bean.setBtSpeed(Integer.parseInt(blmsgs[8]));
                        bean.setBtTotalMileage(Integer.parseInt(blmsgs[9]));
                        bean.setBtBatteryVoltage(Double.parseDouble(blmsgs[10]));
                        bean.setBtTotalVoltage(Double.parseDouble(blmsgs[11]));
                        bean.setBtTotalCurrent(Double.parseDouble(blmsgs[12]));
                        bean.setBtRemainingElectricity(Integer.parseInt(blmsgs[13]));
                        bean.setBtRange(Integer.parseInt(blmsgs[14]));
                        bean.setBtChargingState(Integer.parseInt(blmsgs[15]));
                        bean.setBtNetworkValue(Integer.parseInt(blmsgs[16]));
                        bean.setBtLocationState(Integer.parseInt(blmsgs[17]));
                        bean.setBtSatelliteSum(Integer.parseInt(blmsgs[18]));
                        bean.setLongitude(Double.parseDouble(blmsgs[19]));
                        bean.setLatitude(Double.parseDouble(blmsgs[20]));
                        if (onCarControlListener != null) {
                            onCarControlListener.onBuleToothValue(bean);
                        }
                        break;
                }
            } catch (Exception e) {
                if (onCarControlListener != null) {
                    onCarControlListener.onError(msg);
                }
            }
        }
    }



    /**
     * Uploads a Bluetooth status report. The response is not used.
     */
    private void onBlueToothControl(String carPlateNo, String deviceNo, BlueToothStatBean bean) {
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
            public void onResponse(CarStatusResponse carStatusResponse) {
                super.onResponse(carStatusResponse);
            }
        }, new MyResponseErrorListener(this, false)), false);
    }

    /**
     * Asks for location, storage and phone-state permissions together if any one is missing. When
     * all are granted it only creates the download folders.
     */
    public void checkPermission() {
        boolean isGranted = true;//是否已授予权限，有一项没有授权则重新授权
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            isGranted = false;
        }

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            isGranted = false;
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            isGranted = false;
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            isGranted = false;
        }

        if (!isGranted) { //没有授权，则进行授权
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, BAIDU_READ_PHONE_STATE);
            }
        }else{//授予权限就直接开始
            DownLoadUtil.getInstance().crateFiles();
        }

    }

    private boolean isLimitDistance() {
        boolean limit = true;
        if (MyApplication.unLockCarDoorDistance != null || !TextUtils.isEmpty(MyApplication.unLockCarDoorDistance)) {
            int unLockCarDoorDistance = Integer.valueOf(MyApplication.unLockCarDoorDistance);
            if (distance > unLockCarDoorDistance) {
                limit = false;
            }
        }
        return limit;
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        // Set on every result, failures included. Once it is true, message 0 no longer starts the
        // order lookup, nor waits for it.
        isAlreadyWalk = true;
        if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            LogUtil.e(walkingRouteResult.error + "1");
            LoadingTool.EndLoading(this);
            return;
        } else {
            if (walkingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                LoadingTool.EndLoading(this);
            } else {
                LogUtil.e("walking");
                LoadingTool.EndLoading(this);
                if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    if (mWalkingRouteverlay != null) {
                        mWalkingRouteverlay.removeFromMap();
                    }
                    mWalkingRouteverlay = new WalkingRouteOverlay(mBaiduMap);
                    // Marker taps now go to the route overlay as well as to onMarkerClick.
                    mBaiduMap.setOnMarkerClickListener(mWalkingRouteverlay);
                    if (walkingRouteResult.getRouteLines() != null
                            && walkingRouteResult.getRouteLines().size() > 0) {
                        // The last route line of the result is drawn, and the map zooms to fit it.
                        WalkingRouteLine walkingRouteLine = walkingRouteResult.getRouteLines().get(walkingRouteResult.getRouteLines().size() - 1);

                        mWalkingRouteverlay.setData(walkingRouteLine);
                        mWalkingRouteverlay.addToMap();
                        mWalkingRouteverlay.zoomToSpan();
                    }
                }
            }
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            LoadingTool.EndLoading(this);
            return;
        } else {
            if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                LoadingTool.EndLoading(this);
            } else {
                LoadingTool.EndLoading(this);
                if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    if (mDrivingRouteOverlay != null) {
                        mDrivingRouteOverlay.removeFromMap();
                    }
                    mDrivingRouteOverlay = new DrivingRouteOverlay(mBaiduMap);
                    mBaiduMap.setOnMarkerClickListener(mDrivingRouteOverlay);
                    if (drivingRouteResult.getRouteLines() != null
                            && drivingRouteResult.getRouteLines().size() > 0) {
                        DrivingRouteLine drivingRouteLine = drivingRouteResult.getRouteLines().get(drivingRouteResult.getRouteLines().size() - 1);

                        mDrivingRouteOverlay.setData(drivingRouteLine);
                        mDrivingRouteOverlay.addToMap();
                        mDrivingRouteOverlay.zoomToSpan();
                    }
                }
            }
        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    protected void onStart() {
        // 开启定位
        super.onStart();
        // Location starts only if the client is not already running; the orientation sensor
        // starts either way.
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
        // 开启方向传感器
        myOrientationListener.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        // Teardown mirrors onCreate: map view, location, orientation sensor, Bluetooth, EventBus
        // and the network receiver; and the trip's detail timer, the pickup countdowns and the
        // handler's pending messages, whose work needs mBaiduMap.
        super.onDestroy();
        onCountTime(null);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (mCountDownTimerCancel != null) {
            mCountDownTimerCancel.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        mMapView.onDestroy();
        mLocationClient.stop();
        // 停止方向传感器
        if (myOrientationListener != null) {
            myOrientationListener.stop();
        }
        closeBlueTooth();
        EventBus.getDefault().unregister(this);
        unregisterReceiver();
        mBaiduMap = null;
    }


    /**
     * Builds "name    距离length，步行约time", with the name in grey and the distance and time in
     * orange, into both park labels. It reads the length field, so callers set length before
     * calling it.
     */
    private void setParkOrCarInfo(String time, String parkOrCar) {
        String content = parkOrCar + "    距离" + length + "，步行约" + time;
        // "    距离" is 6 chars and "，步行约" is 4. For example, parkOrCar "A站" (2) and length "350米"
        // (4) give distanceStart 8, distanceEnd 12, timeStart 16 and timeEnd 16 + time.length().
        distanceStart = parkOrCar.length() + 6;
        distanceEnd = parkOrCar.length() + length.length() + 6;
        timeStart = parkOrCar.length() + length.length() + 10;
        timeEnd = parkOrCar.length() + length.length() + time.length() + 10;
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(content);
        mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#797979")),
                0, parkOrCar.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#fc7830")),
                distanceStart, distanceEnd,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#fc7830")),
                timeStart, timeEnd,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mParkName.setText(mSpannableStringBuilder);
        mParkName2.setText(mSpannableStringBuilder);
    }


    /**
     * 是否有需要支付的订单
     *
     * @param isHide true 就隐藏需要支付的页面
     */
    private int setNeedPayLayoutHidden(boolean isHide) {
        if (state == 6) {
            if (isHide) {
                mUserCar_rl.setVisibility(View.VISIBLE);
                switchPositionButton(1);
                mLL_needPay.setVisibility(View.GONE);
            } else {
                mUserCar_rl.setVisibility(View.GONE);
                switchPositionButton(2);
                mLL_needPay.setVisibility(View.VISIBLE);
            }
        }
        return state;
    }

    /**
     * 根据后台返回的数据，设置状态
     */
    private void setViewVisible(int state) {
        switch (state) {
            case 0: //车位车辆选中(跟我走)
                ll_gosearch.setVisibility(View.VISIBLE);
                tv_titlename.setVisibility(View.GONE);
                mPoint.setVisibility(View.GONE);
                tv_searchempty.setVisibility(View.GONE);
                switchPositionButton(3);
                mUserCar_rl.setVisibility(View.GONE);
                break;
            case 1://定位随机状态
                ll_gosearch.setVisibility(View.VISIBLE);
                tv_titlename.setVisibility(View.GONE);
                mPoint.setVisibility(View.VISIBLE);
                switchPositionButton(1);
                mUserCar_rl.setVisibility(View.VISIBLE);
                mOrderCarBar.setVisibility(View.GONE);
                mParkInfor.setVisibility(View.GONE);
                mParkInfor2.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
                llDriving.setVisibility(View.GONE);
                mBaiduMap.hideInfoWindow();
                break;
            case 2:
                mPoint.setVisibility(View.VISIBLE);
                tv_searchempty.setVisibility(View.GONE);
                switchPositionButton(1);
                mUserCar_rl.setVisibility(View.VISIBLE);
                break;
            case 4://已下单状态
                ll_gosearch.setVisibility(View.GONE);
                tv_titlename.setVisibility(View.VISIBLE);
                tv_titlename.setText("待取车");
                mPoint.setVisibility(View.GONE);
                tv_searchempty.setVisibility(View.GONE);
                switchPositionButton(2);
                mOrderCarBar.setVisibility(View.VISIBLE);
                mUserCar_rl.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
                mParkInfor.setVisibility(View.GONE);
                mParkInfor2.setVisibility(View.VISIBLE);
                llDriving.setVisibility(View.GONE);
                mBaiduMap.hideInfoWindow();
                break;
            case 5: //行程中状态
                mBaiduMap.clear();
                mBaiduMap.hideInfoWindow();
                ll_gosearch.setVisibility(View.GONE);
                tv_titlename.setVisibility(View.VISIBLE);
                tv_titlename.setText("已取车");
                mPoint.setVisibility(View.GONE);
                tv_searchempty.setVisibility(View.GONE);
                switchPositionButton(3);
                mOrderCarBar.setVisibility(View.GONE);
                mUserCar_rl.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
                mParkInfor.setVisibility(View.GONE);
                mParkInfor2.setVisibility(View.GONE);
                llDriving.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Chooses which locate button shows: mode 1 the second, mode 2 the first, and mode 3 neither.
     */
    private void switchPositionButton(int mode) {
        switch (mode) {
            case 1:
                mIv_position.setVisibility(View.GONE);
                mIv_position2.setVisibility(View.VISIBLE);
                break;
            case 2:
                mIv_position.setVisibility(View.VISIBLE);
                mIv_position2.setVisibility(View.GONE);
                break;
            case 3:
                mIv_position.setVisibility(View.GONE);
                mIv_position2.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 步行路线
     */
    private void plantwalking(LatLng latLng_select) {
        LogUtil.e("plantwalking");
        if (latLng_select != null && target != null) {
            View markerView = View.inflate(this, R.layout.layout_point, null);
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(markerView);
            MarkerOptions markerOptions = new MarkerOptions().position(target).icon(bitmap);
            marker_point = (Marker) mBaiduMap.addOverlay(markerOptions);
            mOverlay.add(marker_point);
            LatLng latLng_point = new LatLng(target.latitude, target.longitude);
            stNode = PlanNode.withLocation(latLng_point);
            enNode = PlanNode.withLocation(latLng_select);
            mSearch.walkingSearch((new WalkingRoutePlanOption())
                    .from(stNode).to(enNode));
        }
    }

    private OnCarControlListener onCarControlListener;

    /**
     * Shows command errors in a dialog and uploads Bluetooth status reports with the order's plate
     * and serial number. setBlueToothMsg and the timeout code reach the user through it.
     */
    private void initOnCarControlListener() {
        onCarControlListener = new OnCarControlListener() {

            @Override
            public void onError(String msg) {
                DialogUtil.showHintDialog2(MainActivity.this, msg, new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onConfirm(View view) {
                    }
                });
            }

            @Override
            public void onBuleToothValue(BlueToothStatBean bean) {
                //上报蓝牙读取的车辆状态
                dismissDoor();
                onBlueToothControl(mCarPlateNo, mBlueToothSn, bean);
            }
        };
    }

    /**
     * Loads the member's licence and deposit status. The banner stays hidden when both are 1;
     * otherwise it names the first unmet condition, in the same order the banner tap follows.
     * Without a member number the banner is hidden, and errors leave it unchanged.
     */
    public void getMemberStates() {
        if (!TextUtils.isEmpty(SPUtil.getString("memberNo", ""))) {
            GetStatusParam param = new GetStatusParam();
            param.setMemberNo(SPUtil.getString("memberNo", ""));
            executeRequest(new BaseRequest(param, new MyResponseListener<GetStatusResponse>(this) {
                @Override
                public void onResponse(GetStatusResponse getStatusResponse) {
                    super.onResponse(getStatusResponse);
                    if (getStatusResponse != null && getStatusResponse.isSuccess()) {
                        status = getStatusResponse.getData();
                        if (status.getCensorStatus() == 1 && status.getDepositStatus() == 1) {
                            tv_censorstate.setVisibility(View.GONE);
                        } else {
                            tv_censorstate.setVisibility(View.VISIBLE);
                            String msg = "";
                            if (status.getCensorStatus() == 0) {
                                msg = "驾照未认证，请先认证  >";
                                tv_censorstate.setText(msg);
                            } else if (status.getCensorStatus() == 2) {
                                msg = "驾照认证审核中，请稍等  >";
                                tv_censorstate.setText(msg);
                            } else if (status.getCensorStatus() == 3) {
                                msg = "驾照认证未通过，请重新认证  >";
                                tv_censorstate.setText(msg);
                            } else if (status.getDepositStatus() == 0) {
                                msg = "未支付预付费用，请缴纳预付费再用车  >";
                                tv_censorstate.setText(msg);

                            }
                        }
                    }
                }
            }, new MyResponseErrorListener(this) {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }));
        } else {
            tv_censorstate.setVisibility(View.GONE);
        }
    }

}
