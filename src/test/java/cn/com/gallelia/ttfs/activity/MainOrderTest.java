package cn.com.gallelia.ttfs.activity;

import static cn.com.gallelia.ttfs.TestSupport.waitFor;
import static cn.com.gallelia.ttfs.activity.CardActivity2Test.dialogText;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.gallelia.ttfs.MainScreen;
import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.TestSupport;
import cn.com.gallelia.ttfs.bluetooth.BlueToothServer;
import cn.com.gallelia.ttfs.globle.MyApplication;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.UUID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.MemberCarApi;
import stubserver.OrderLifeApi;

/** The main screen's order: booking, the car's door, lock and find with the Bluetooth fallback, an unpaid order. */
@RunWith(RobolectricTestRunner.class)
public class MainOrderTest {
    /** The box of car C001, as the order gives it. */
    private static final String MAC = "00:1A:7D:DA:00:01";

    @Rule
    public TestSupport support = new TestSupport();

    @Test
    public void bookingWaitsForPickupAndCancellingReturnsToBrowsing() throws Exception {
        MemberCarApi.setMemberStates(support.server, "M0002", 1, 1);
        MainActivity main = open("M0002");
        waitFor(() -> visible(main, R.id.rl_gouserCar) && markers(main) > 1);
        main.findViewById(R.id.rl_gouserCar).performClick();
        waitFor(() -> visible(main, R.id.viewpager) && main.findViewById(R.id.btn_order) != null);
        main.findViewById(R.id.btn_order).performClick();

        ShadowActivity.IntentForResult booking = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ConfirmRecentActivity.class.getName(), booking.intent.getComponent().getClassName());
        ConfirmRecentActivity confirm = Robolectric.buildActivity(ConfirmRecentActivity.class, booking.intent)
                .setup().get();
        waitFor(() -> text(confirm, R.id.tv_carnum).length() > 0);
        confirm.findViewById(R.id.ll_confirm).performClick();
        waitFor(confirm::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        shadowOf(main).receiveResult(booking.intent, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());

        // Billing starts 15 minutes after booking; the countdown ticks each second.
        waitFor(() -> "待取车".equals(text(main, R.id.tv_titlename))
                && text(main, R.id.tv_countdown).startsWith("将于14分5"));
        assertTrue(visible(main, R.id.ll_ordercarbar) && !visible(main, R.id.viewpager));
        assertEquals(text(confirm, R.id.tv_carnum), text(main, R.id.tv_carPlateNo));
        String shown = text(main, R.id.tv_countdown);
        waitFor(() -> !shown.equals(text(main, R.id.tv_countdown)));

        main.findViewById(R.id.tv_canclecountdown).performClick();
        assertEquals("是否要取消订单吗？", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_nocancle).performClick();
        waitFor(() -> visible(main, R.id.rl_gouserCar) && markers(main) > 3);
        assertFalse(visible(main, R.id.ll_ordercarbar) || visible(main, R.id.tv_titlename));
        assertTrue(visible(main, R.id.iv_marker));
    }

    @Test
    public void theDoorStartsTheTripThenTheCarLocksIsFoundAndMinus6EndsTheOrder() throws Exception {
        String orderNo = book();
        MainActivity main = open("M0002");
        waitFor(() -> "待取车".equals(text(main, R.id.tv_titlename)));
        main.findViewById(R.id.ll_opendoor).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_open).performClick();

        waitFor(() -> "已取车".equals(text(main, R.id.tv_titlename)) && tripWindow(main) != null);
        assertEquals("车门开锁成功", ShadowToast.getTextOfLatestToast());
        assertTrue(visible(main, R.id.ll_driving) && !visible(main, R.id.ll_ordercarbar));
        assertEquals("北汽EC180  粤A12345", text(main, R.id.tv_car_detail));
        assertEquals("150KM", text(tripWindow(main), R.id.tv_remainmile));
        // The trip's detail is fetched again, a second after it starts and then every minute.
        OrderLifeApi.setCar(support.server, "C001", "rangeMileage", 149);
        waitFor(() -> "149KM".equals(text(tripWindow(main), R.id.tv_remainmile)));

        main.findViewById(R.id.iv_closedoor).performClick();
        waitFor(() -> "车门上锁成功".equals(ShadowToast.getTextOfLatestToast()));
        main.findViewById(R.id.iv_searchcar).performClick();
        Dialog searching = ShadowDialog.getLatestDialog();
        waitFor(() -> !searching.isShowing());
        assertEquals(searching, ShadowDialog.getLatestDialog()); // no offer of Bluetooth

        // The trip was ended elsewhere (the next refresh is a minute off): the door answers -6.
        call("/order/blueToothReturnCar.do", "memberNo=M0002&orderNo=" + orderNo);
        main.findViewById(R.id.iv_opendoor).performClick();
        waitFor(() -> "订单已结束，请重新下单".equals(dialogText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_nocancle).performClick();
        waitFor(() -> visible(main, R.id.rl_gouserCar) && markers(main) > 3);
        assertFalse(visible(main, R.id.ll_driving) || visible(main, R.id.tv_titlename));
    }

    @Test
    public void aBoxFaultOffersBluetoothAndTheBoxReplyOpensTheDoor() throws Exception {
        Field instance = BlueToothServer.class.getDeclaredField("mDefaultInstance");
        instance.setAccessible(true);
        instance.set(null, null); // a fresh link on this test's adapter
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        book();
        call("/car/unLockCarDoor.do", "memberNo=M0002"); // the trip begun
        OrderLifeApi.setCar(support.server, "C001", "boxFault", -4);
        MainActivity main = open("M0002");
        waitFor(() -> tripWindow(main) != null);

        // Without a link yet, agreeing to Bluetooth connects; the next try sends the command.
        for (int i = 0; i < 2; i++) {
            main.findViewById(R.id.iv_opendoor).performClick();
            waitFor(() -> "通过网络开车门失败，是否使用蓝牙？".equals(dialogText()));
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_nocancle).performClick();
            if (i == 0) {
                waitFor(() -> "蓝牙连接成功".equals(ShadowToast.getTextOfLatestToast()));
            }
        }
        BluetoothSocket box = adapter.getRemoteDevice(MAC).createRfcommSocketToServiceRecord(UUID.randomUUID());
        InputStream sink = shadowOf(box).getOutputStreamSink();
        assertEquals("AT+B01+SN00000001+KEY000001\r\n", read(sink));
        OutputStream feeder = shadowOf(box).getInputStreamFeeder();
        feeder.write("#,866,33,B01,500\r\n".getBytes(UTF_8));
        waitFor(() -> "车门开锁成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("ATSTAT\r\n", read(sink)); // then it asks the car's state
        feeder.close();
    }

    @Test
    public void anUnpaidOrderShowsThePayBarWhoseButtonOpensTheOrder() throws Exception {
        MainActivity main = open("M0001");
        waitFor(() -> visible(main, R.id.ll_needPay));
        assertFalse(visible(main, R.id.rl_gouserCar));
        main.findViewById(R.id.btn_goPay).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult detail = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(OrderDetailsActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("O20240013", detail.intent.getStringExtra("orderNo"));
    }

    /** The main screen once the device is online: the version check, then the member's current order. */
    private MainActivity open(String memberNo) {
        MainActivity main = MainScreen.start(memberNo).get();
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return main;
    }

    /** Posts the form to the stub server as another device would; the answer's text. */
    private static String call(String path, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(MyApplication.BASE_URL + path).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(form.getBytes(UTF_8));
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** M0002 books C001 at P001; the order's number. */
    private static String book() throws Exception {
        String answer = call("/order/rentCar.do", "memberNo=M0002&carNo=C001&parkNo=P001");
        return new Gson().fromJson(answer, JsonObject.class).get("data").getAsString();
    }

    private static String read(InputStream sink) throws Exception {
        byte[] sent = new byte[sink.available()];
        sink.read(sent);
        return new String(sent, UTF_8);
    }

    /** The trip's info window on the map, or null. */
    private static View tripWindow(MainActivity main) {
        View map = main.findViewById(R.id.bmapView);
        View view = map.findViewById(R.id.tv_drivetime);
        while (view != null && view.getParent() != map) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static int markers(MainActivity main) {
        return ((ViewGroup) main.findViewById(R.id.bmapView)).getChildCount();
    }

    private static boolean visible(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
