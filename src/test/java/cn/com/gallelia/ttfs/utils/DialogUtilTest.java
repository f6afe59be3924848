/*
 * Drives DialogUtil's dialogs inside a Robolectric UseMethodActivity and checks them through the
 * latest shown dialog. Each test shows a dialog, reads its texts with assertText and presses a
 * view with tap, which also requires the dialog to close. Calls records which listener method each
 * press reached, in order. The update test serves a patterned file from a local HTTP server and
 * follows DownLoadUtil's progress events through Progress, a blocking queue fed by EventBus.
 */
package cn.com.gallelia.ttfs.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.activity.LoginActivity;
import cn.com.gallelia.ttfs.activity.ParkOpenAdviceActivity;
import cn.com.gallelia.ttfs.activity.UseMethodActivity;
import cn.com.gallelia.ttfs.activity.UserFeedbackActivity;
import cn.com.gallelia.ttfs.bean.ShareBean;
import cn.com.gallelia.ttfs.bean.UpdateBean;
import cn.com.gallelia.ttfs.bean.UpdateProgressBean;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** DialogUtil's dialogs: their texts, their buttons' callbacks, the door countdown, the update download. */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {
    private UseMethodActivity activity;
    /**
     * JUnit builds a new test instance for each test, so each test's expected call list starts
     * empty.
     */
    private final Calls calls = new Calls();

    @Before
    public void setUp() {
        // setup takes the activity through create, start and resume, so dialogs can be shown over
        // a visible window.
        activity = Robolectric.buildActivity(UseMethodActivity.class).setup().get();
    }

    @Test
    public void hintDialogsShowTheirTextAndCallBack() {
        DialogUtil.showHintDialog(activity, "确认还车？", calls);
        assertText("确认还车？", R.id.tv_content);
        // The cancel button of the first hint dialog reaches onClose; every other button pressed
        // in this test reaches onConfirm, giving one onClose followed by seven onConfirm.
        tap(R.id.btn_cancle);
        DialogUtil.showHintDialog(activity, "确认还车？", calls);
        tap(R.id.btn_nocancle);
        DialogUtil.showHintDialog2(activity, "提交成功", calls);
        assertText("提交成功", R.id.tv_content);
        tap(R.id.btn_nocancle);
        DialogUtil.showHintDialog3(activity, "继续？", "继续", "放弃", calls);
        assertText("继续", R.id.btn_nocancle);
        assertText("放弃", R.id.btn_cancle);
        tap(R.id.btn_nocancle);
        DialogUtil.showHintDialog4(activity, "说明", "第一条", calls);
        assertText("第一条", R.id.tv_content2);
        tap(R.id.btn_nocancle);
        DialogUtil.showHintDialog5(activity, "任意点还车", "须知", calls);
        assertText("任意点还车", R.id.tv_content);
        tap(R.id.btn_nocancle);
        DialogUtil.showHintDialog6(activity, "按分钟计费", calls);
        assertText("计费说明", R.id.tv_title);
        assertText("按分钟计费", R.id.tv_content);
        tap(R.id.btn_nocancle);
        DialogUtil.showHintDialog7(activity, "按公里计费", calls);
        assertText("计费说明", R.id.tv_title);
        tap(R.id.btn_nocancle);
        assertEquals("[onClose, onConfirm, onConfirm, onConfirm, onConfirm, onConfirm, onConfirm, onConfirm]",
                calls.names.toString());
    }

    @Test
    public void choiceDialogsCallTheirButtons() {
        // Each pass shows a fresh dialog, since tap closes it, and presses one of the three
        // buttons; the close button reaches onClose.
        int[] photo = {R.id.btn_photo, R.id.btn_system, R.id.btn_close};
        for (int id : photo) {
            DialogUtil.showSeletPhotoDialog(activity, calls);
            tap(id);
        }
        int[] pay = {R.id.btn_ail, R.id.btn_wx, R.id.btn_close};
        for (int id : pay) {
            DialogUtil.showSeletPayDialog(activity, calls);
            tap(id);
        }
        // On showConfirmRecent the open view confirms and the cancel view closes; showDeposit puts
        // its first text on the right button and its second in the hint, and the left button
        // closes.
        DialogUtil.showConfirmRecent(activity, calls);
        tap(R.id.tv_open);
        DialogUtil.showConfirmRecent(activity, calls);
        tap(R.id.tv_cancel);
        DialogUtil.showDeposit(activity, "去缴纳", "请先缴纳押金", calls);
        assertText("请先缴纳押金", R.id.tv_hint);
        assertText("去缴纳", R.id.tv_right);
        tap(R.id.tv_right);
        DialogUtil.showDeposit(activity, "去缴纳", "请先缴纳押金", calls);
        tap(R.id.tv_left);
        assertEquals("[onPhoto, onSystem, onClose, onAli, onWx, onClose, onConfirm, onClose, onConfirm, onClose]",
                calls.names.toString());
    }

    @Test
    public void billingWayShowsPerMinuteAndPerKilometrePrices() {
        // Arguments are car info, price per minute, daily cap and price per kilometre. The text
        // "null" counts as missing: a missing per-kilometre price shows 0元/公里, a missing cap shows
        // 每日封顶0元。 and missing car info shows an empty line.
        DialogUtil.showBillingWayDialog(activity, "京A12345 白色", "0.5", "120", "null", calls);
        assertText("京A12345 白色", R.id.tv_car_info);
        assertText("0.5元/分钟", R.id.tv_servicePriceOfMinute);
        assertText("0元/公里", R.id.tv_servicePriceOfKm);
        assertText("每日封顶120元。", R.id.tv_billingCapPerDay);
        tap(R.id.btn_close);
        DialogUtil.showBillingWayDialog(activity, "null", "null", "null", "1.2", calls);
        assertText("", R.id.tv_car_info);
        assertText("1.2元/公里", R.id.tv_servicePriceOfKm);
        assertText("每日封顶0元。", R.id.tv_billingCapPerDay);
        tap(R.id.btn_close);
        assertEquals("[onClose, onClose]", calls.names.toString());
    }

    @Test
    public void doorDialogCountsDownUntilDismissed() {
        // Type 0 is the opening message; types 1 and 2 below show the locking and car-finding
        // messages.
        activity.showDoorStatusDialog(0);
        Dialog door = ShadowDialog.getLatestDialog();
        TextView time = door.findViewById(R.id.tv_time);
        // Draining the looper runs the first tick, which shows 6 seconds; each further second
        // lowers the count, and after 6 seconds in all the countdown gives way to a waiting
        // message while the dialog stays up.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正在开门（6s）", time.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("正在开门（5s）", time.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("正在开门，请稍候…", time.getText().toString());
        assertTrue(door.isShowing());
        // Dismissal is a method of the activity; the second call, with no door dialog showing,
        // must not throw.
        activity.dismissDoor();
        assertFalse(door.isShowing());
        activity.dismissDoor();

        String[] texts = {"正在锁门（6s）", "正在寻车（6s）"};
        // type counts from 1, so type 1 expects texts[0] and type 2 expects texts[1].
        for (int type = 1; type <= 2; type++) {
            activity.showDoorStatusDialog(type);
            shadowOf(Looper.getMainLooper()).idle();
            assertText(texts[type - 1], R.id.tv_time);
            activity.dismissDoor();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void shareDialogHandsTheContentToEachPlatform() {
        // The bean is built from JSON with a title, text and url; each send intent is expected to
        // carry the three joined by newlines.
        ShareBean bean = new Gson().fromJson("{\"title\":\"分时租车\",\"text\":\"一起来用车\",\"url\":\"http://t.cn/x\"}", ShareBean.class);
        int[] ids = {R.id.iv_wechat, R.id.iv_wechatmoment, R.id.iv_qq, R.id.iv_weibo};
        String[] apps = {"com.tencent.mm", "com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo"};
        String[] platforms = {"Wechat", "WechatMoments", "QQ", "SinaWeibo"};
        for (int i = 0; i < ids.length; i++) {
            DialogUtil.showShareDialog(activity, bean);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Pressing a platform closes the dialog, writes that platform's name into the bean and
            // starts an ACTION_SEND intent limited to the platform's app package; both WeChat
            // targets use the same package.
            dialog.findViewById(ids[i]).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(platforms[i], bean.getPlatform());
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(apps[i], sent.getPackage());
            assertEquals("分时租车\n一起来用车\nhttp://t.cn/x", sent.getStringExtra(Intent.EXTRA_TEXT));
        }
        DialogUtil.showShareDialog(activity, bean);
        // Each intent in the loop was taken off the queue, so closing without a platform must
        // leave the queue of started activities empty.
        tap(R.id.iv_close);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void toastAdAndServiceSheet() {
        // The toast is shown as a dialog here, which is why assertText can read it from the latest
        // dialog.
        DialogUtil.showMyToast(activity, "已复制", 2);
        assertText("已复制", R.id.tv_text);

        DialogUtil.showADDialog(activity);
        Dialog ad = ShadowDialog.getLatestDialog();
        ViewGroup pager = ad.findViewById(R.id.rpv);
        // The ad view holds a pager with four pages as its first child and, inside its second
        // child, a row holding four views.
        assertEquals(4, ((ViewPager) pager.getChildAt(0)).getAdapter().getCount());
        assertEquals(4, ((ViewGroup) ((ViewGroup) pager.getChildAt(1)).getChildAt(0)).getChildCount());
        tap(R.id.iv_close);

        // Without a member number the first two entries go to login.
        Class<?>[] loggedOut = {LoginActivity.class, LoginActivity.class, UseMethodActivity.class};
        Class<?>[] loggedIn = {ParkOpenAdviceActivity.class, UserFeedbackActivity.class, UseMethodActivity.class};
        int[] rows = {R.id.ll_kefu0, R.id.ll_kefu1, R.id.ll_kefu2};
        // The first pass runs with no member number stored, then memberNo is stored, so the second
        // pass runs logged in; the third row opens the usage guide either way.
        for (Class<?>[] expected : new Class<?>[][]{loggedOut, loggedIn}) {
            for (int i = 0; i < rows.length; i++) {
                DialogUtil.showKefuDialog(activity);
                tap(rows[i]);
                assertEquals(expected[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            }
            SPUtil.put("memberNo", "M001");
        }
        // Granting CALL_PHONE lets the hotline confirmation start an ACTION_CALL intent; the
        // confirm dialog shows the number before calling it.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        DialogUtil.showKefuDialog(activity);
        tap(R.id.ll_kefu3);
        assertText("是否拨打客服热线： 010000000000", R.id.tv_content);
        tap(R.id.btn_nocancle);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010000000000", call.getDataString());
    }

    @Test
    public void updateDialogDownloadsTheFileWithProgress() throws Exception {
        // Bytes cycle through every value, so a truncated, shifted or reordered download fails the
        // final comparison; 100 KiB is 102400 bytes.
        byte[] apk = new byte[100 * 1024];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        // Port 0 takes a free port, which is read back for the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/ttfs.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                // Writing 8192 bytes at a time with a flush after each, 13 chunks with the last
                // one 4096 bytes long, lets the client see the body arrive in parts and post
                // several progress steps.
                for (int i = 0; i < apk.length; i += 8192) {
                    out.write(apk, i, Math.min(8192, apk.length - i));
                    out.flush();
                }
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Progress progress = new Progress();
        EventBus.getDefault().register(progress);
        try {
            // The download needs mounted external storage; the last check removes it to get the
            // no-card state.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            DialogUtil.showUpdateDialog(activity, update("2.0.1", "修复登录 优化地图", base + "/app/ttfs.apk"), calls);
            assertText("2.0.1", R.id.tv_versioncode);
            // The changelog's space becomes a line break in the dialog.
            assertText("修复登录\n优化地图", R.id.tvContent);
            tap(R.id.btClose);
            DialogUtil.showUpdateDialog(activity, update("", "修复", base + "/app/ttfs.apk"), calls);
            assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_versioncode).getVisibility());
            // Confirming starts the download once the dialog closes; by then the listener has seen
            // onClose from the first update dialog and onConfirm from this one.
            tap(R.id.btConfirm);
            assertEquals("[onClose, onConfirm]", calls.names.toString());
            List<Integer> percents = new ArrayList<>();
            UpdateProgressBean bean;
            // Events are taken until one reaches 100, and each must be in the progress state.
            do {
                bean = progress.next();
                assertEquals(UpdateProgressBean.STATE_PROGRESS, bean.getState());
                percents.add(bean.getProgress());
            } while (bean.getProgress() < 100);
            // More than two steps, starting below 100 and strictly rising, show the progress came
            // in parts rather than as one final event.
            assertTrue(percents.toString(), percents.size() > 2 && percents.get(0) < 100);
            for (int i = 1; i < percents.size(); i++) {
                assertTrue(percents.toString(), percents.get(i) > percents.get(i - 1));
            }
            File file = new File(DownLoadUtil.ROOT_DIR_DOWNLOAD, "ttfs.apk");
            assertTrue(java.util.Arrays.equals(apk, Files.readAllBytes(file.toPath())));

            // No context serves this path, so the server answers 404 and DownLoadUtil posts a
            // server error; an empty url then posts a data error.
            DownLoadUtil.getInstance().onDown(update("2", "", base + "/app/missing.apk"));
            assertEquals(UpdateProgressBean.STATE_SERVER_ERROR, progress.next().getState());
            DownLoadUtil.getInstance().onDown(update("2", "", ""));
            assertEquals(UpdateProgressBean.STATE_DATA_ERROR, progress.next().getState());
            // With storage set to removed, a url that otherwise works yields the no-card state.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
            DownLoadUtil.getInstance().onDown(update("2", "", base + "/app/ttfs.apk"));
            assertEquals(UpdateProgressBean.STATE_NO_SDCARD, progress.next().getState());
        } finally {
            // Unsubscribing even after a failure keeps later tests from receiving this test's
            // events, and stopping the server releases its port.
            EventBus.getDefault().unregister(progress);
            server.stop(0);
        }
    }

    /**
     * Builds the bean through Gson from JSON text holding the three fields, inserted as they are.
     */
    private static UpdateBean update(String version, String changelog, String url) {
        return new Gson().fromJson("{\"version\":\"" + version + "\",\"changelog\":\"" + changelog
                + "\",\"url\":\"" + url + "\"}", UpdateBean.class);
    }

    /**
     * Also asserts that the latest dialog is still showing, so a text check made after a dialog
     * has closed fails.
     */
    private static void assertText(String expected, int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(expected, ((TextView) dialog.findViewById(id)).getText().toString());
    }

    /** Taps the view in the latest dialog, which the tap must close. */
    private static void tap(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // performClick returns true only when the view has a click listener, so a view left
        // unwired fails here before the closing check.
        assertTrue(dialog.findViewById(id).performClick());
        assertFalse(dialog.isShowing());
    }

    /** Collects the download's progress as DownLoadUtil posts it. */
    public static class Progress {
        /**
         * A blocking queue, because the events may be posted from the download's thread; next
         * waits up to 10 seconds for each and fails the test if none comes.
         */
        private final LinkedBlockingQueue<UpdateProgressBean> queue = new LinkedBlockingQueue<>();

        @Subscribe
        public void onEvent(UpdateProgressBean bean) {
            queue.add(bean);
        }

        UpdateProgressBean next() throws InterruptedException {
            UpdateProgressBean bean = queue.poll(10, TimeUnit.SECONDS);
            assertTrue("no progress posted", bean != null);
            return bean;
        }
    }

    /** Records which callback each button called. */
    private static class Calls implements DialogUtil.OnDialogClickListener, DialogUtil.OnDialogDoubleClickListener,
            DialogUtil.OnDialogSlectPhotoClickListener, DialogUtil.OnDialogSlectPayClickListener,
            DialogUtil.OnDialogshowBillingWayDialogClickListener {
        /**
         * One name per callback in call order, compared through the list's toString.
         */
        final List<String> names = new ArrayList<>();

        @Override public void onConfirm(View view) { names.add("onConfirm"); }
        @Override public void onClose(View view) { names.add("onClose"); }
        @Override public void onPhoto(View view) { names.add("onPhoto"); }
        @Override public void onSystem(View view) { names.add("onSystem"); }
        @Override public void onAli(View view) { names.add("onAli"); }
        @Override public void onWx(View view) { names.add("onWx"); }
    }
}
