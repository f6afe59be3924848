/*
 * Drives the login screen under Robolectric through TestSupport.login, which takes an optional
 * starting intent, a phone, a password and the terms choice. Each test reads the outcome from the
 * latest toast, the stored member number, the application's member fields or a LoginEvent. The
 * class subscribes itself on the default EventBus only in the successful-login test, and
 * unregisters in a finally so the registration does not outlive that test. The terms test inspects
 * the intent the activity started instead of running the next screen.
 */
package cn.com.gallelia.ttfs.activity;

import static cn.com.gallelia.ttfs.TestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.TestSupport;
import cn.com.gallelia.ttfs.events.LoginEvent;
import cn.com.gallelia.ttfs.globle.MyApplication;
import cn.com.gallelia.ttfs.utils.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public TestSupport support = new TestSupport();
    /**
     * Set by onEvent when a LoginEvent is posted; it stays null unless this instance is registered
     * on the bus, which only the successful-login test does.
     */
    private LoginEvent loginEvent;

    /**
     * EventBus calls this because the test instance registers itself; with no thread mode given,
     * it runs on the posting thread.
     */
    @Subscribe
    public void onEvent(LoginEvent event) {
        loginEvent = event;
    }

    @Test
    public void eachInputCheckStopsTheLogin() {
        // The calls are ordered so each one passes the previous check and fails the next, which
        // means the latest toast names the check that stopped the login.
        login(null, "", "123456", true);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Eleven digits that are still refused, so the format check is covered and not only the
        // empty-field check.
        login(null, "12345678901", "123456", true);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        login(null, "13800138000", "", true);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // The phone and password are valid here, and the last argument false leaves the terms
        // unchecked.
        login(null, "13800138000", "123456", false);
        assertEquals("请选择服务条款", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity activity = login(null, "13800138000", "000000", true);
        // The server answers asynchronously, so the test polls until the toast shows the server's
        // wrong-password message.
        TestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The empty default shows that the failed login stored no member number.
        assertEquals("", SPUtil.getString("memberNo", ""));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void goodLoginStoresTheMemberAndPostsLoginEvent() throws Exception {
        // Registration is undone in the finally block, so later tests never deliver events to this
        // instance.
        EventBus.getDefault().register(this);
        try {
            // The phone field formats the number with blanks as it is typed.
            LoginActivity activity = login(null, "138 0013 8000", "123456", true);
            // The activity finishes after a good login; the assertions below check what it stored
            // by then.
            TestSupport.waitFor(activity::isFinishing);
            assertEquals("M0001", MyApplication.getMemberno());
            assertEquals("张伟", MyApplication.getMember().getMemberName());
            assertTrue(loginEvent != null);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void termsLinkOpensTheTermsPage() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // The terms text starts WebViewActivity with from set to 1; the default 0 passed to
        // getIntExtra would expose a missing extra.
        activity.findViewById(R.id.tv_read).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("from", 0));
    }
}
