/*
 * Checks the wallet screen: with member M0001 stored, its balance and points come from the stub
 * server, and each of its five rows starts its own screen.
 */
package cn.com.gallelia.ttfs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.TestSupport;
import cn.com.gallelia.ttfs.utils.SPUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {
    @Rule
    public TestSupport support = new TestSupport();

    @Test
    public void showsBalanceAndPointsFromTheServer() throws Exception {
        // The wallet reads the member number from SPUtil, so it must be stored before the activity
        // is set up.
        SPUtil.put("memberNo", "M0001");
        MyWalletActivity activity = Robolectric.setupActivity(MyWalletActivity.class);
        TextView balance = activity.findViewById(R.id.tv_balance);
        // The balance arrives asynchronously, and empty text means the reply is not in yet.
        TestSupport.waitFor(() -> balance.getText().length() > 0);
        assertEquals("598.30", balance.getText().toString());
        assertEquals("320", ((TextView) activity.findViewById(R.id.tv_integral)).getText().toString());
    }

    @Test
    public void eachRowOpensItsScreen() {
        MyWalletActivity activity = Robolectric.setupActivity(MyWalletActivity.class);
        int[] rows = {R.id.tv_recharge, R.id.tv_chargedetail, R.id.rl_deposit, R.id.rl_combo, R.id.rl_invoice};
        Class<?>[] screens = {RechargeActivity.class, ChargeListActivity.class, DepositActivity2.class,
                PricingPackageListActivity.class, InvoiceSpeciesActivity.class};
        // Rows and screens are paired by index, and each intent is consumed so that every row is
        // checked on its own.
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (screens[i] == DepositActivity2.class) {
                // The true default makes a missing isMainActivty extra fail; opened from the
                // wallet, the value must be false.
                assertFalse(next.getBooleanExtra("isMainActivty", true));
            }
        }
    }
}
