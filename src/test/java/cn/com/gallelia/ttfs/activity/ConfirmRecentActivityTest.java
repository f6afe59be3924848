/*
 * Tests the booking confirmation screen against a fresh stub server. Each test opens it for a car
 * and a park from the seeded data, and waits until the server's car details fill the screen. The
 * tests check the car's details and prices, the return-rule prompts and the gate on the member's
 * verification and prepayment state. They also check that a booked car cannot be booked by a
 * second member. The device position is set before each test through the app's static location.
 */
package cn.com.gallelia.ttfs.activity;

import static cn.com.gallelia.ttfs.TestSupport.waitFor;
import static cn.com.gallelia.ttfs.TestSupport.dialogText;
import static cn.com.gallelia.ttfs.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.TestSupport;
import cn.com.gallelia.ttfs.globle.MyApplication;
import cn.com.gallelia.ttfs.utils.SPUtil;

import com.baidu.location.BDLocation;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.MemberCarApi;

/** Booking confirmation: the car shown, the member-state gate, the order. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmRecentActivityTest {
    @Rule
    public TestSupport support = new TestSupport();

    @Before
    public void loginNearTheCars() {
        SPUtil.put("memberNo", "M0001");
        BDLocation here = new BDLocation();
        here.setLatitude(23.1313);
        here.setLongitude(113.327);
        MyApplication.mBdLocation = here;
    }

    @Test
    public void showsTheCarItsPricesAndReturnRules() throws Exception {
        ConfirmRecentActivity a = open("C001", "P001");
        assertEquals("确认订车", text(a, R.id.tv_title));
        assertEquals("粤A12345", text(a, R.id.tv_carnum));
        assertEquals("北汽EC180 | 4座", text(a, R.id.tv_carname));
        assertEquals("续航 150KM | 距离111米", text(a, R.id.tv_cardistance));
        // The fee rule line is built from the park's per-minute and per-kilometre prices. The cap
        // and the start price are shown separately.
        assertEquals("0.2元/分钟 + 0.8元/公里    封顶", text(a, R.id.tv_chargerule));
        assertEquals("120.0", text(a, R.id.tv_billingcap));
        assertEquals("10.0", text(a, R.id.tv_startprice));
        assertEquals("5.0", text(a, R.id.tv_serviceprice));
        assertEquals("确认订车  (免费保留15分钟)", text(a, R.id.tv_confirmrecent));
        // P001 takes the car back at network points and anywhere, and charges a service fee.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_serviceprice).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_netpoint).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_anyplace).getVisibility());
        // This dialog opens as soon as the screen has loaded.
        assertEquals("本分时租车平台支持网点还车及随意还车。详细说明如下: ", dialogText(R.id.tv_content));

        // The rule shows once its answer is in; the row does nothing before.
        waitFor(() -> {
            a.findViewById(R.id.ll_coinrule).performClick();
            return dialogText(R.id.tv_content).startsWith("起步价10元，含起步时长内的费用\r\n\r\n按时长计费0.2元/分钟");
        });
    }

    @Test
    public void eachMemberStateLeadsToItsPrompt() throws Exception {
        // Each case holds the verification state, the prepayment state, the expected prompt and
        // the screen its confirm button opens. Per the prompts, state 0 is unverified, 2 under
        // review, 3 refused and 1 verified, while prepayment 0 is unpaid.
        Object[][] cases = {
                {0, 1, "驾照未认证，请先认证", CardActivity0.class},
                {2, 1, "驾照认证审核中，请稍等", CardActivity0.class},
                {3, 1, "驾照认证未通过，请重新认证 ", CardActivity0.class},
                {1, 0, "未支付预付费用，请缴纳预付费再用车", DepositActivity2.class}};
        // One screen serves all four cases. Its state is changed on the server before each tap, so
        // the check runs on every tap.
        ConfirmRecentActivity a = open("C002", "P002");
        for (Object[] c : cases) {
            MemberCarApi.setMemberStates(support.server, "M0001", (Integer) c[0], (Integer) c[1]);
            a.findViewById(R.id.ll_confirm).performClick();
            waitFor(() -> c[2].equals(dialogText(R.id.tv_content)));
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_nocancle).performClick();
            // Reading the started intent also removes it, so the next case sees only its own.
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(((Class<?>) c[3]).getName(), next.getComponent().getClassName());
        }
        // None of the prompts closes the screen, and no extra screen was started.
        assertTrue(shadowOf(a).getNextStartedActivity() == null && !a.isFinishing());
    }

    @Test
    public void anOrderReturnsOkAndTheTakenCarIsRefused() throws Exception {
        ConfirmRecentActivity first = open("C001", "P001");
        first.findViewById(R.id.ll_confirm).performClick();
        // The first order succeeds, and the screen closes with RESULT_OK.
        waitFor(first::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
        assertEquals("恭喜你！订车成功", ShadowToast.getTextOfLatestToast());

        SPUtil.put("memberNo", "M0002");
        // M0002 is made verified and paid, so the gate passes and only the car's taken state can
        // refuse the order.
        MemberCarApi.setMemberStates(support.server, "M0002", 1, 1);
        ConfirmRecentActivity second = open("C001", "P001");
        second.findViewById(R.id.ll_confirm).performClick();
        waitFor(() -> "订车失败!".equals(ShadowToast.getTextOfLatestToast()));
        // A refused order leaves the screen open.
        assertFalse(second.isFinishing());
    }

    private ConfirmRecentActivity open(String carNo, String parkNo) throws Exception {
        Intent intent = new Intent(MyApplication.getInstance(), ConfirmRecentActivity.class)
                .putExtra("carNo", carNo).putExtra("parkNo", parkNo);
        ConfirmRecentActivity a = Robolectric.buildActivity(ConfirmRecentActivity.class, intent).setup().get();
        // The plate number arrives with the server's answer, and the screen is ready once it is
        // shown.
        waitFor(() -> text(a, R.id.tv_carnum).length() > 0);
        return a;
    }
}
