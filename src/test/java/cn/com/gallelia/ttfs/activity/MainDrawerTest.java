/*
 * Covers the main screen's header and drawer entries, the licence and deposit banner, the
 * customer-service and navigation sheets, the first connectivity broadcast, and leaving with back.
 * opened() takes the recorded start-for-result and clears the rest, so each check sees only what
 * the last click started. login() runs the real login screen on the intent the main screen
 * produced. Member and order state is changed on the stub server through MemberCarApi or post();
 * then a CardStateEvent or a connectivity broadcast makes the screen read it again.
 */
package cn.com.gallelia.ttfs.activity;

import static cn.com.gallelia.ttfs.TestSupport.post;
import static cn.com.gallelia.ttfs.TestSupport.text;
import static cn.com.gallelia.ttfs.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.com.gallelia.ttfs.MainScreen;
import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.TestSupport;
import cn.com.gallelia.ttfs.events.CardStateEvent;
import cn.com.gallelia.ttfs.utils.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import stubserver.MemberCarApi;

/** The main screen's drawer, sheets, first connectivity and leaving. */
@RunWith(RobolectricTestRunner.class)
public class MainDrawerTest {
    @Rule
    public TestSupport support = new TestSupport();

    private MainActivity main;

    private int visibility(int id) {
        return main.findViewById(id).getVisibility();
    }

    /** The screen the main screen opened last, and for which request; null for none. */
    private ShadowActivity.IntentForResult opened() {
        // Clearing the other recorded starts keeps an older start from reaching a later call.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).clearNextStartedActivities();
        return started;
    }

    private Intent next() {
        return opened().intent;
    }

    /** Runs the drawer's animation frames until it is open or shut. */
    private boolean drawerOpen(boolean open) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // computeScroll advances the drawer's scroller by one step, so polling this inside waitFor
        // drives the slide to its end.
        drawer.computeScroll();
        return drawer.isDrawerOpen(GravityCompat.START) == open;
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Logs in on the login screen the intent opens, as the member types it. */
    private static void login(Intent intent) throws Exception {
        // TestSupport.login returns the login activity, and it finishing means the credentials
        // were accepted.
        waitFor(TestSupport.login(intent, "13800138000", "123456", true)::isFinishing);
    }

    @Test
    public void eachEntryAsksForLoginFirstThenOpensAndTheHeaderShowsTheMember() throws Exception {
        // Logged out, the header invites a login and hides the level. The help entry opens
        // directly, with no login asked.
        main = MainScreen.start(null).get();
        assertEquals("立即登录", text(main, R.id.tv_name));
        assertEquals(View.GONE, visibility(R.id.tv_level));
        main.findViewById(R.id.tv_help).performClick();
        assertOpens(UseMethodActivity.class, next());

        main.findViewById(R.id.iv_head).performClick();
        ShadowActivity.IntentForResult head = opened();
        // The head asks for login with request code 10. After a real login, a RESULT_OK result
        // loads the member's level and name into the header.
        assertEquals(10, head.requestCode);
        login(head.intent);
        shadowOf(main).receiveResult(head.intent, Activity.RESULT_OK, null);
        waitFor(() -> "黄金会员".equals(text(main, R.id.tv_level)));
        assertEquals("小张", text(main, R.id.tv_name));
        assertEquals(View.GONE, visibility(R.id.iv_car_caution));

        // Three parallel arrays: the entry clicked, the request code its login prompt must carry,
        // and the screen it opens once logged in.
        int[] entries = {R.id.my_order, R.id.mywallet, R.id.tv_setting, R.id.tv_card, R.id.tv_illegal_status};
        int[] codes = {5, 6, 7, 8, 9};
        Class<?>[] screens = {MyOrderListActivity.class, MyWalletActivity.class, SettingActivity.class,
                CardActivity0.class, CarIllegalActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // Emptying the stored member number logs out again, so each entry starts at the login
            // prompt.
            SPUtil.put("memberNo", ""); // logged out again
            main.findViewById(entries[i]).performClick();
            ShadowActivity.IntentForResult asked = opened();
            assertOpens(LoginActivity.class, asked.intent);
            assertEquals(codes[i], asked.requestCode);
            // While still logged out, a cancelled login result starts nothing.
            shadowOf(main).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
            assertNull("no login, nothing opens", opened());
            login(asked.intent);
            // The result code is the same as before; the entry's screen opens now only because a
            // member is stored.
            shadowOf(main).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
            assertOpens(screens[i], next());
        }

        // Logged in, each entry opens at once.
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertOpens(screens[i], next());
        }
        // Once logged in, the head opens the user-info screen instead of login.
        main.findViewById(R.id.iv_head).performClick();
        assertOpens(UserInfoFixActivity.class, next());
    }

    @Test
    public void theBannerTellsTheLicenceThenTheDepositAndLeadsThere() throws Exception {
        // M0002's banner first asks for the licence, and clicking it opens the card screen.
        main = MainScreen.start("M0002").get();
        waitFor(() -> visibility(R.id.tv_censorstate) == View.VISIBLE);
        assertEquals("驾照未认证，请先认证  >", text(main, R.id.tv_censorstate));
        main.findViewById(R.id.tv_censorstate).performClick();
        assertOpens(CardActivity0.class, next());

        // After the server's states for M0002 become 1 and 0, the posted CardStateEvent makes the
        // screen reload. The banner then turns to the unpaid deposit and opens DepositActivity2
        // with isMainActivty set to true.
        MemberCarApi.setMemberStates(support.server, "M0002", 1, 0);
        EventBus.getDefault().post(new CardStateEvent());
        waitFor(() -> text(main, R.id.tv_censorstate).startsWith("未支付预付费用"));
        main.findViewById(R.id.tv_censorstate).performClick();
        Intent deposit = next();
        assertOpens(DepositActivity2.class, deposit);
        assertTrue(deposit.getBooleanExtra("isMainActivty", false));

        // With both states at 1, the banner hides.
        MemberCarApi.setMemberStates(support.server, "M0002", 1, 1);
        EventBus.getDefault().post(new CardStateEvent());
        waitFor(() -> visibility(R.id.tv_censorstate) == View.GONE);
    }

    @Test
    public void theCustomerServiceSheetAndTheDrawerSetThePayBarAside() throws Exception {
        // M0001 has an unpaid order, so the pay bar shows. Opening the customer-service sheet
        // hides the pay bar and shows the use-car button instead.
        main = MainScreen.online("M0001");
        waitFor(() -> visibility(R.id.ll_needPay) == View.VISIBLE);
        main.findViewById(R.id.iv_customerserv).performClick();
        assertEquals(View.GONE, visibility(R.id.ll_needPay));
        assertEquals(View.VISIBLE, visibility(R.id.rl_gouserCar));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Picking the first item opens the feedback screen and dismisses the sheet.
        sheet.findViewById(R.id.ll_kefu1).performClick();
        assertOpens(UserFeedbackActivity.class, next());
        assertFalse(sheet.isShowing());

        main.findViewById(R.id.iv_showdrawer).performClick();
        waitFor(() -> drawerOpen(true));
    }

    /** M0002 has booked C001; the first connectivity checks the version, then loads the order. */
    private Dialog waitingForPickup() throws Exception {
        post("/order/rentCar.do", "memberNo=M0002&carNo=C001");
        main = MainScreen.online("M0002");
        // Once the order bar shows, the latest dialog is returned; the next test asserts that it
        // is the version check's update dialog.
        waitFor(() -> visibility(R.id.ll_ordercarbar) == View.VISIBLE);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theFirstConnectivityChecksTheVersionLaterOnesReloadTheOrder() throws Exception {
        Dialog update = waitingForPickup();
        assertTrue(update.isShowing());
        assertTrue(((TextView) update.findViewById(R.id.tvContent)).getText().toString().contains("新增网点搜索"));
        update.findViewById(R.id.btClose).performClick();

        // The order is cancelled on the server, then a connectivity broadcast reloads it and
        // brings back the use-car button. The latest dialog is still the same object, so the
        // version check did not run again.
        post("/order/cancelOrder.do", "orderNo=O20240017");
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> visibility(R.id.rl_gouserCar) == View.VISIBLE);
        assertSame(update, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theNavigationSheetLinksTheMapAppsOrTheMarket() throws Exception {
        waitingForPickup();
        main.findViewById(R.id.iv_navigation).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btn_baidu).performClick();
        // With neither map app installed, each button opens that app's market page.
        assertEquals("market://details?id=com.baidu.BaiduMap", next().getData().toString());
        sheet.findViewById(R.id.btn_gaode).performClick();
        assertEquals("market://details?id=com.autonavi.minimap", next().getData().toString());

        // Installing both packages in the shadow package manager makes the buttons build direct
        // navigation URIs. The direction URI carries the destination asserted below and the
        // driving mode.
        for (String app : new String[]{"com.baidu.BaiduMap", "com.autonavi.minimap"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(main.getPackageManager()).installPackage(info);
        }
        sheet.findViewById(R.id.btn_baidu).performClick();
        String baidu = next().getData().toString();
        assertTrue(baidu, baidu.startsWith("baidumap://map/direction?")
                && baidu.contains("&destination=23.1323,113.327&mode=driving"));
        sheet.findViewById(R.id.btn_gaode).performClick();
        assertTrue(next().getData().toString().startsWith("androidamap://navi?"));
        sheet.findViewById(R.id.btn_close).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void backClosesTheDrawerThenTwiceLeaves() throws Exception {
        main = MainScreen.start(null).get();
        main.findViewById(R.id.iv_showdrawer).performClick();
        waitFor(() -> drawerOpen(true));
        // The first back only closes the open drawer and shows no toast.
        back();
        waitFor(() -> drawerOpen(false));
        assertNull(ShadowToast.getTextOfLatestToast());

        // With the drawer shut, back shows the press-again toast.
        back();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        SecurityManager before = System.getSecurityManager();
        // The replacement turns System.exit into an exception carrying the status, so the JVM
        // keeps running. checkPermission is left empty so that restoring the previous manager in
        // finally is not refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // This back is expected to call System.exit(0).
            back();
            fail("the second back should leave");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
    }

    private void back() {
        // Only a key-down is sent; the tests count each one as a press.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
