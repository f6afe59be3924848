/*
 * Runs the main screen through an order's life against the stub server. It covers booking through
 * the confirm screen and cancelling, the door starting the trip, the trip window's refresh, lock
 * and find, an order ended elsewhere, and the Bluetooth fallback when the network path fails. It
 * also covers countdowns outliving the screen, a trip loaded with no location fix, and an unpaid
 * order's pay bar. Orders are placed straight on the server with post() or book(), and the screen
 * then loads them when it starts. tripWindow() climbs from the drive-time text to the map's direct
 * child to find the trip's info window.
 */
package cn.com.gallelia.ttfs.activity;

import static cn.com.gallelia.ttfs.MainScreen.markers;
import static cn.com.gallelia.ttfs.TestSupport.box;
import static cn.com.gallelia.ttfs.TestSupport.dialogText;
import static cn.com.gallelia.ttfs.TestSupport.post;
import static cn.com.gallelia.ttfs.TestSupport.sent;
import static cn.com.gallelia.ttfs.TestSupport.text;
import static cn.com.gallelia.ttfs.TestSupport.waitFor;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.com.gallelia.ttfs.MainScreen;
import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.TestSupport;
import cn.com.gallelia.ttfs.events.LoginEvent;
import cn.com.gallelia.ttfs.utils.SPUtil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.MemberCarApi;
import stubserver.OrderLifeApi;

/** The main screen's order: booking, the car's door, lock and find with the Bluetooth fallback, an unpaid order. */
@RunWith(RobolectricTestRunner.class)
public class MainOrderTest {
    @Rule
    public TestSupport support = new TestSupport();

    @Test
    public void bookingWaitsForPickupAndCancellingReturnsToBrowsing() throws Exception {
        // Both member states are set to 1 before the screen reads them.
        MemberCarApi.setMemberStates(support.server, "M0002", 1, 1);
        MainActivity main = MainScreen.online("M0002");
        waitFor(() -> visible(main, R.id.rl_gouserCar) && markers(main) > 1);
        main.findViewById(R.id.rl_gouserCar).performClick();
        waitFor(() -> visible(main, R.id.viewpager) && main.findViewById(R.id.btn_order) != null);
        main.findViewById(R.id.btn_order).performClick();

        // The book button starts ConfirmRecentActivity for a result. The test runs that screen
        // itself with the same intent and hands its result back to the main screen.
        ShadowActivity.IntentForResult booking = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ConfirmRecentActivity.class.getName(), booking.intent.getComponent().getClassName());
        ConfirmRecentActivity confirm = Robolectric.buildActivity(ConfirmRecentActivity.class, booking.intent)
                .setup().get();
        // The confirm screen fills the plate asynchronously, so the test confirms only after a
        // plate shows.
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
        // Reading the countdown twice shows that it keeps ticking.
        String shown = text(main, R.id.tv_countdown);
        waitFor(() -> !shown.equals(text(main, R.id.tv_countdown)));

        // Cancelling asks for confirmation, and btn_nocancle is the button that confirms it.
        // Afterwards the map returns to browsing: the pickup bar and title are hidden and the
        // centre marker shows.
        main.findViewById(R.id.tv_canclecountdown).performClick();
        assertEquals("是否要取消订单吗？", dialogText(R.id.tv_content));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_nocancle).performClick();
        waitFor(() -> visible(main, R.id.rl_gouserCar) && markers(main) > 3);
        assertFalse(visible(main, R.id.ll_ordercarbar) || visible(main, R.id.tv_titlename));
        assertTrue(visible(main, R.id.iv_marker));
    }

    @Test
    public void theDoorStartsTheTripThenTheCarLocksIsFoundAndMinus6EndsTheOrder() throws Exception {
        // The order is placed before the screen starts, so the screen opens in the
        // waiting-for-pickup state.
        String orderNo = book();
        MainActivity main = MainScreen.online("M0002");
        waitFor(() -> "待取车".equals(text(main, R.id.tv_titlename)));
        main.findViewById(R.id.ll_opendoor).performClick();
        // tv_open confirms the door dialog. The trip window then appears, showing the server's
        // range of 150 km.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_open).performClick();

        waitFor(() -> "已取车".equals(text(main, R.id.tv_titlename)) && tripWindow(main) != null);
        assertEquals("车门开锁成功", ShadowToast.getTextOfLatestToast());
        assertTrue(visible(main, R.id.ll_driving) && !visible(main, R.id.ll_ordercarbar));
        assertEquals("北汽EC180  粤A12345", text(main, R.id.tv_car_detail));
        assertEquals("150KM", textIn(tripWindow(main), R.id.tv_remainmile));
        // The trip's detail is fetched again, a second after it starts and then every minute.
        OrderLifeApi.setCar(support.server, "C001", "rangeMileage", 149);
        waitFor(() -> "149KM".equals(textIn(tripWindow(main), R.id.tv_remainmile)));

        main.findViewById(R.id.iv_closedoor).performClick();
        waitFor(() -> "车门上锁成功".equals(ShadowToast.getTextOfLatestToast()));
        // Find car shows a dialog that closes on success. The latest dialog staying the same shows
        // that no Bluetooth offer followed.
        main.findViewById(R.id.iv_searchcar).performClick();
        Dialog searching = ShadowDialog.getLatestDialog();
        waitFor(() -> !searching.isShowing());
        assertEquals(searching, ShadowDialog.getLatestDialog()); // no offer of Bluetooth

        // The trip was ended elsewhere (the next refresh is a minute off): the door answers -6.
        post("/order/blueToothReturnCar.do", "memberNo=M0002&orderNo=" + orderNo);
        // The door command meets the ended order: the screen shows the order-ended dialog, and its
        // button returns the map to browsing.
        main.findViewById(R.id.iv_opendoor).performClick();
        waitFor(() -> "订单已结束，请重新下单".equals(dialogText(R.id.tv_content)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_nocancle).performClick();
        waitFor(() -> visible(main, R.id.rl_gouserCar) && markers(main) > 3);
        assertFalse(visible(main, R.id.ll_driving) || visible(main, R.id.tv_titlename));
    }

    @Test
    public void aBoxFaultOffersBluetoothAndTheBoxReplyOpensTheDoor() throws Exception {
        // The shadow adapter is switched on before the screen starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        book();
        post("/car/unLockCarDoor.do", "memberNo=M0002"); // the trip begun
        // With boxFault at -4, the network door command fails, and the screen offers Bluetooth.
        OrderLifeApi.setCar(support.server, "C001", "boxFault", -4);
        MainActivity main = MainScreen.online("M0002");
        waitFor(() -> tripWindow(main) != null);

        // Without a link yet, agreeing to Bluetooth connects; the next try sends the command.
        for (int i = 0; i < 2; i++) {
            main.findViewById(R.id.iv_opendoor).performClick();
            waitFor(() -> "通过网络开车门失败，是否使用蓝牙？".equals(dialogText(R.id.tv_content)));
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_nocancle).performClick();
            if (i == 0) {
                waitFor(() -> "蓝牙连接成功".equals(ShadowToast.getTextOfLatestToast()));
            }
        }
        // sent() returns what the screen wrote to the box's socket: the open-door command line
        // with the box's serial and key.
        assertEquals("AT+B01+SN00000001+KEY000001\r\n", sent(box(MainScreen.C001_BOX)));
        // The feeder writes into the box's input stream. This reply line makes the screen show the
        // door-open toast and then send the status query.
        OutputStream feeder = shadowOf(box(MainScreen.C001_BOX)).getInputStreamFeeder();
        feeder.write("#,866,33,B01,500\r\n".getBytes(UTF_8));
        waitFor(() -> "车门开锁成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("ATSTAT\r\n", sent(box(MainScreen.C001_BOX))); // then it asks the car's state
        // Closing the feeder ends the box's input stream.
        feeder.close();
    }

    @Test
    public void aBookingsCountdownsEndWithTheScreen() throws Exception {
        book();
        ActivityController<MainActivity> screen = MainScreen.start("M0002");
        // The test sends the connectivity broadcast itself to make the screen load the order.
        screen.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> text(screen.get(), R.id.tv_countdown).startsWith("将于"));
        // The screen is destroyed while its countdown still runs.
        screen.pause().stop().destroy();
        // Past both deadlines: a countdown still running would look the order up for a map that is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        // Twenty short pauses let background threads post their work, and each idle runs it; the
        // test passes if nothing throws.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aFailedFetchOfTheCarsAddressesOffersBluetooth() throws Exception {
        book();
        MainActivity main = MainScreen.online("M0002");
        waitFor(() -> "待取车".equals(text(main, R.id.tv_titlename)));
        // Stopping the stub server makes the address fetch fail, and the door command still ends
        // in the Bluetooth offer.
        support.server.stop();
        main.findViewById(R.id.ll_opendoor).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_open).performClick();
        waitFor(() -> "通过网络开车门失败，是否使用蓝牙？".equals(dialogText(R.id.tv_content)));
    }

    @Test
    public void aTripLoadedBeforeTheFirstFixShowsAndEndsWithoutOne() throws Exception {
        String orderNo = book();
        post("/car/unLockCarDoor.do", "memberNo=M0002"); // the trip begun
        // The member is stored directly and the activity is built without MainScreen, so no
        // location fix arrives before the trip loads.
        SPUtil.put("memberNo", "M0002");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            MainActivity main = screen.get();
            // A LoginEvent posted on the default bus is what makes the screen load the trip here.
            EventBus.getDefault().post(new LoginEvent(true));
            waitFor(() -> tripWindow(main) != null);
            assertEquals("北汽EC180  粤A12345", text(main, R.id.tv_car_detail));
            post("/order/returnCar.do", "orderNo=" + orderNo + "&carPosition=0");
            // Request code 3, result 1 and no data; the screen reloads and falls back to browsing.
            main.onActivityResult(3, 1, null); // the return screen ended the trip
            waitFor(() -> visible(main, R.id.rl_gouserCar) && !visible(main, R.id.ll_driving));
        } finally {
            // The finally block tears the activity down even when a wait fails.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void anUnpaidOrderShowsThePayBarWhoseButtonOpensTheOrder() throws Exception {
        MainActivity main = MainScreen.online("M0001");
        waitFor(() -> visible(main, R.id.ll_needPay));
        assertFalse(visible(main, R.id.rl_gouserCar));
        main.findViewById(R.id.btn_goPay).performClick();
        // The detail screen starts only after an asynchronous step. peek leaves the start
        // recorded, so the next line can still take it.
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult detail = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(OrderDetailsActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("O20240013", detail.intent.getStringExtra("orderNo"));
    }

    /** M0002 books C001 at P001; the order's number. */
    private static String book() throws Exception {
        String answer = post("/order/rentCar.do", "memberNo=M0002&carNo=C001&parkNo=P001");
        // The server answers with JSON whose data field holds the new order number.
        return new Gson().fromJson(answer, JsonObject.class).get("data").getAsString();
    }

    /** The trip's info window on the map, or null. */
    private static View tripWindow(MainActivity main) {
        View map = main.findViewById(R.id.bmapView);
        View view = map.findViewById(R.id.tv_drivetime);
        // Walks up from the drive-time text until its parent is the map view, so the result is the
        // map's direct child holding it. It returns null when that text is not on the map.
        while (view != null && view.getParent() != map) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static boolean visible(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String textIn(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
