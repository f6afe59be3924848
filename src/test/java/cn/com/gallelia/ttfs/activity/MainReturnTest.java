/*
 * Drives a car return end to end against the stub server. Setup rents C001 for M0002, brings the
 * main screen online, clicks through the open-door dialog and waits for the trip detail. Each test
 * then walks the return checklist. returnScreen takes the intent the checklist started from main
 * and builds MyOrderActivity2 from it, keeping both the controller and the intent in fields. The
 * shared final check hands that same intent back to main with result 1 and expects the map to show
 * browsing again. Teardown destroys the return screen and closes the singleton Bluetooth link.
 */
package cn.com.gallelia.ttfs.activity;

import static cn.com.gallelia.ttfs.TestSupport.box;
import static cn.com.gallelia.ttfs.TestSupport.dialogText;
import static cn.com.gallelia.ttfs.TestSupport.post;
import static cn.com.gallelia.ttfs.TestSupport.sent;
import static cn.com.gallelia.ttfs.TestSupport.text;
import static cn.com.gallelia.ttfs.TestSupport.waitFor;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import cn.com.gallelia.ttfs.MainScreen;
import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.TestSupport;
import cn.com.gallelia.ttfs.bluetooth.BlueToothServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.OrderLifeApi;

/** Returning the car: from the trip on the main screen through the checklist to the return screen. */
@RunWith(RobolectricTestRunner.class)
public class MainReturnTest {
    /**
     * Gives support.server, the stub server whose car state the tests change through OrderLifeApi.
     */
    @Rule
    public TestSupport support = new TestSupport();
    /**
     * Stays null if a test fails before reaching the return screen, which is why teardown checks
     * it.
     */
    private ActivityController<MyOrderActivity2> returnScreen;
    private MainActivity main;
    /**
     * The intent main started for the return screen; it is handed back to main later as the
     * request whose result is delivered.
     */
    private Intent returnIntent;

    @Before
    public void onATrip() throws Exception {
        // The rental must exist on the server before the main screen goes online, so that the
        // screen comes up with the open-door control of a trip.
        post("/order/rentCar.do", "memberNo=M0002&carNo=C001");
        main = MainScreen.online("M0002");
        waitFor(() -> main.findViewById(R.id.ll_opendoor).isShown());
        main.findViewById(R.id.ll_opendoor).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_open).performClick();
        waitFor(() -> text(main, R.id.tv_car_detail).length() > 0); // the trip's detail is in
    }

    @After
    public void closeTheScreens() {
        // Their EventBus subscriptions would outlive the test otherwise, and answer the next one's events.
        if (returnScreen != null) {
            // Driven in lifecycle order from the resumed state that setup() left the screen in.
            returnScreen.pause().stop().destroy();
        }
        // The link is a singleton, so a connection made by the Bluetooth test would otherwise
        // still be open in the next test.
        BlueToothServer.getInstance().closeConn();
    }

    @Test
    public void theChecklistOpensTheReturnScreenWhoseReturnOpensTheOrderDetail() throws Exception {
        main.findViewById(R.id.iv_returncar).performClick();
        waitFor(() -> "还车检查".equals(dialogText(R.id.tv_title)));
        Dialog checklist = ShadowDialog.getLatestDialog();
        // A spot in the parking structure, then underground: that spot no longer counts.
        for (int id : new int[]{R.id.tv_breakdown, R.id.tv_nopersonnothing, R.id.iv_parkingstructure,
                R.id.ll_park_1, R.id.iv_underground, R.id.iv_closedoorwindow}) {
            checklist.findViewById(id).performClick();
        }
        assertNull(shadowOf(main).getNextStartedActivity()); // no spot underground yet: nothing happens
        assertTrue(checklist.isShowing());
        // Choosing an underground spot completes the checklist, which closes the dialog and starts
        // the return screen.
        checklist.findViewById(R.id.ll_underground_2).performClick();
        assertFalse(checklist.isShowing());

        MyOrderActivity2 screen = returnScreen();
        // The checklist's choice reaches the return screen as the stop_type extra; the -1 default
        // makes a missing extra fail.
        assertEquals(5, returnIntent.getIntExtra("stop_type", -1));
        waitFor(() -> screen.findViewById(R.id.shutdownstatus1).isShown()); // the poll: engine off
        screen.findViewById(R.id.ll_confirm).performClick();
        // The return screen finishes itself only after the server accepts the return.
        waitFor(screen::isFinishing);
        assertEquals("还车成功", ShadowToast.getTextOfLatestToast());
        assertOrderDetailAndBackToBrowsing(screen);
    }

    @Test
    public void anEngineStillOnIsRefusedByThePollAndByTheServer() throws Exception {
        // On the stub, carStatus 1 makes both the screen's poll and the return request report the
        // engine as running.
        OrderLifeApi.setCar(support.server, "C001", "carStatus", 1);
        MyOrderActivity2 screen = openReturnScreen();
        waitFor(() -> "车辆未熄火！".equals(text(screen, R.id.tv_notbreakdown)));
        screen.findViewById(R.id.ll_confirm).performClick();
        // No wait here: the click is refused at once from the last poll's result, so the toast is
        // already there.
        assertEquals("车辆未熄火", ShadowToast.getTextOfLatestToast());

        OrderLifeApi.setCar(support.server, "C001", "carStatus", 0);
        waitFor(() -> screen.findViewById(R.id.shutdownstatus1).isShown());
        // Started again after the last poll: the server refuses the return.
        OrderLifeApi.setCar(support.server, "C001", "carStatus", 1);
        // Cleared so that the wait below sees the server's toast and not the earlier local refusal
        // with the same text.
        ShadowToast.reset();
        screen.findViewById(R.id.ll_confirm).performClick();
        waitFor(() -> "车辆未熄火".equals(ShadowToast.getTextOfLatestToast()));
        // Refused by the server, the screen stays open and starts no order detail.
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theDoorButtonsLockAndUnlock() throws Exception {
        MyOrderActivity2 screen = openReturnScreen();
        screen.findViewById(R.id.ll_closedoor).performClick();
        // Each wait reads only the latest toast, so the unlock check cannot pass on the lock
        // toast.
        waitFor(() -> "车门上锁成功".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.ll_opendoor).performClick();
        waitFor(() -> "车门开锁成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anOrderEndedElsewhereClosesTheReturnScreen() throws Exception {
        MyOrderActivity2 screen = openReturnScreen();
        // Ends the order directly on the server while the return screen is still open.
        post("/order/returnCar.do", "orderNo=O20240017&carPosition=1");
        main.getOrderDetail("O20240017"); // the trip's next poll
        waitFor(() -> "该订单已结束，请重新下单".equals(dialogText(R.id.tv_content)));
        // Confirming the ended-order dialog is what closes the return screen as well.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_nocancle).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aBoxOffTheNetworkReturnsOverBluetoothTurnedOnFirst() throws Exception {
        // With the adapter off, the first Bluetooth offer has to go through turning Bluetooth on
        // before any connection.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // On the stub, boxFault -4 makes the network return fail, so the screen offers Bluetooth
        // instead.
        OrderLifeApi.setCar(support.server, "C001", "boxFault", -4);
        MyOrderActivity2 screen = openReturnScreen();
        waitFor(() -> screen.findViewById(R.id.shutdownstatus1).isShown());
        // Bluetooth off: agreeing asks to turn it on, which connects; the next try sends the return.
        offerBluetooth(screen);
        // The first offer only turns Bluetooth on, so the send fails; confirming this dialog makes
        // the connection.
        waitFor(() -> "蓝牙设备启动失败,请重试 ".equals(dialogText(R.id.tv_content)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_nocancle).performClick();
        waitFor(() -> "蓝牙连接成功".equals(ShadowToast.getTextOfLatestToast()));
        offerBluetooth(screen);
        // The socket the shadow adapter opened to the box's address; its output sink holds what
        // the app wrote.
        BluetoothSocket box = box(MainScreen.C001_BOX);
        waitFor(() -> shadowOf(box).getOutputStreamSink().available() > 0);
        // ATVERT is the same return frame that BlueToothServerTest expects from onReturnCar.
        assertEquals("ATVERT\r\n", sent(box));
        shadowOf(box).getInputStreamFeeder().write("#,866,36,4,200\r\n".getBytes(UTF_8)); // the box ended the trip
        waitFor(screen::isFinishing);
        assertEquals("还车成功", ShadowToast.getTextOfLatestToast());
        assertOrderDetailAndBackToBrowsing(screen);
    }

    /** The network return fails and the user agrees to Bluetooth. */
    private static void offerBluetooth(MyOrderActivity2 screen) throws Exception {
        screen.findViewById(R.id.ll_confirm).performClick();
        waitFor(() -> "通过网络还车失败，是否使用蓝牙？".equals(dialogText(R.id.tv_content)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_nocancle).performClick();
    }

    /** The return screen as the complete checklist (ground level) opens it. */
    private MyOrderActivity2 openReturnScreen() throws Exception {
        main.findViewById(R.id.iv_returncar).performClick();
        waitFor(() -> "还车检查".equals(dialogText(R.id.tv_title)));
        Dialog checklist = ShadowDialog.getLatestDialog();
        // Ground level needs no spot choice, unlike the structure and underground options in the
        // first test.
        for (int id : new int[]{R.id.tv_breakdown, R.id.tv_nopersonnothing, R.id.tv_closedoorwindow, R.id.tv_ground}) {
            checklist.findViewById(id).performClick();
        }
        return returnScreen();
    }

    /**
     * getNextStartedActivity consumes the intent, so this must run right after the checklist
     * starts the screen; a second call finds nothing.
     */
    private MyOrderActivity2 returnScreen() {
        returnIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyOrderActivity2.class.getName(), returnIntent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume, so its polling is already
        // running when it is returned.
        returnScreen = Robolectric.buildActivity(MyOrderActivity2.class, returnIntent).setup();
        return returnScreen.get();
    }

    /** The return ended the order: its detail opens, and the main screen, given result 1, browses again. */
    private void assertOrderDetailAndBackToBrowsing(MyOrderActivity2 screen) throws Exception {
        assertEquals(1, shadowOf(screen).getResultCode());
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("O20240017", detail.getStringExtra("orderNo"));
        // receiveResult delivers the result to main by hand, as if the return screen had just
        // finished with result 1.
        shadowOf(main).receiveResult(returnIntent, 1, null);
        // The location dot and the nearby markers again: P001-P004 and car C006.
        waitFor(() -> MainScreen.markers(main) == 6);
        assertTrue(main.findViewById(R.id.rl_gouserCar).isShown() && !main.findViewById(R.id.ll_driving).isShown());
    }
}
