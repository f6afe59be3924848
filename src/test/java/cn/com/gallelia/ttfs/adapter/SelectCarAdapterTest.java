/*
 * Tests the car pager adapter with data from the server. Setup sends a GoAddOrderParam for park
 * P001 through the app's request queue and waits for the response. It then feeds the car list,
 * park number and a walking distance to a new SelectCarAdapter. Page 0 is instantiated into a bare
 * FrameLayout, and its plate and distance text are checked. The tests click that page's order
 * button, which must start ConfirmRecentActivity for a result with the car and park, and its
 * billing link, which must show a price dialog.
 */
package cn.com.gallelia.ttfs.adapter;

import static cn.com.gallelia.ttfs.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.TestSupport;
import cn.com.gallelia.ttfs.activity.ConfirmRecentActivity;
import cn.com.gallelia.ttfs.bean.GoAddOrderBean;
import cn.com.gallelia.ttfs.globle.MyApplication;
import cn.com.gallelia.ttfs.net.MyResponseErrorListener;
import cn.com.gallelia.ttfs.net.MyResponseListener;
import cn.com.gallelia.ttfs.net.params.GoAddOrderParam;
import cn.com.gallelia.ttfs.net.request.BaseRequest;
import cn.com.gallelia.ttfs.net.response.GoAddOrderResponse;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The car pager fed with 天河城停车场's cars from the server: its order and billing buttons. */
@RunWith(RobolectricTestRunner.class)
public class SelectCarAdapterTest {
    @Rule
    public TestSupport support = new TestSupport();
    private Activity activity;
    private View page;

    @Before
    public void showFirstPage() throws Exception {
        // A plain Activity hosts the adapter, so the activities and dialogs it starts can be
        // inspected on it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener pass its result out, since inner classes
        // and lambdas capture only effectively final locals.
        final GoAddOrderBean[] park = new GoAddOrderBean[1];
        GoAddOrderParam param = new GoAddOrderParam();
        param.setParkNo("P001");
        // The request goes through the app's real request queue to the stub server.
        MyApplication.getInstance().getRequestQueue().add(new BaseRequest(param,
                new MyResponseListener<GoAddOrderResponse>(activity) {
                    @Override
                    public void onResponse(GoAddOrderResponse response) {
                        park[0] = response.getData();
                    }
                }, new MyResponseErrorListener(activity)));
        // The response arrives asynchronously, and a filled slot is how the test knows it has
        // come.
        waitFor(() -> park[0] != null);
        // The stub has two cars at P001, and the adapter must give one page to each.
        assertEquals(2, park[0].getCarNumber());

        SelectCarAdapter adapter = new SelectCarAdapter(activity);
        adapter.setData(park[0].getCarAndStatusList());
        adapter.setParkNo(park[0].getParkNo());
        adapter.setWalkLength("350米");
        assertEquals(2, adapter.getCount());
        // The container is a throwaway FrameLayout, and the returned object is the page view
        // itself.
        page = (View) adapter.instantiateItem(new FrameLayout(activity), 0);
        assertEquals("粤A12345", ((TextView) page.findViewById(R.id.tv_carplateno)).getText().toString());
        // The value given to setWalkLength shows with the 距离 prefix.
        assertEquals("距离350米", ((TextView) page.findViewById(R.id.tv_walklength)).getText().toString());
    }

    @Test
    public void orderButtonOpensConfirmRecentForRequest14() {
        page.findViewById(R.id.btn_order).performClick();
        // Unlike getNextStartedActivity, this also carries the request code.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectCarAdapter.REQUEST_CONFIRM, started.requestCode);
        assertEquals(ConfirmRecentActivity.class.getName(), started.intent.getComponent().getClassName());
        // Page 0 holds C001, the car whose plate was checked in setup.
        assertEquals("C001", started.intent.getStringExtra("carNo"));
        assertEquals("P001", started.intent.getStringExtra("parkNo"));
    }

    @Test
    public void billingButtonShowsTheCarsPrices() {
        page.findViewById(R.id.tv_billingway).performClick();
        // Only an AlertDialog is tracked here, so the billing dialog must be one for this lookup
        // to find it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The car info line joins model and plate with two spaces.
        assertEquals("北汽EC180  粤A12345", ((TextView) dialog.findViewById(R.id.tv_car_info)).getText().toString());
        assertEquals("0.2元/分钟", ((TextView) dialog.findViewById(R.id.tv_servicePriceOfMinute)).getText().toString());
        assertEquals("每日封顶120元。", ((TextView) dialog.findViewById(R.id.tv_billingCapPerDay)).getText().toString());
    }
}
