/*
 * Exercises three paged lists against the stub server's page size. pages waits for one page, runs
 * the screen's load more until the list holds every row, then runs refresh and waits for a single
 * page again. rows counts only data rows, because header and footer views add to getCount. Charge
 * records are refreshed by a simulated pull gesture, while orders and invoices call refresh
 * directly. The order and invoice tests also check an item's detail intent, and the order test
 * empties the server's list to see a refresh clear it.
 */
package cn.com.gallelia.ttfs.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.bean.InvoiceBean;
import cn.com.gallelia.ttfs.bean.MyOrderBean;
import cn.com.gallelia.ttfs.TestSupport;
import cn.com.gallelia.ttfs.utils.SPUtil;
import cn.com.gallelia.ttfs.widget.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.StubServer;

/**
 * The paged lists: the first page, load more appending, refresh replacing (or emptying), an
 * item's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class PagedListsTest {
    @Rule
    public TestSupport support = new TestSupport();

    @Before
    public void logIn() {
        // All three lists query by the stored member number.
        SPUtil.put("memberNo", "M0001");
    }

    /** Data rows: the list's header and footer hold none. */
    private static int rows(ListView list) {
        // For example, one header, one load-more footer and 10 items give getCount 12, and this
        // returns 10.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A finger pulls the list down from its top and lets go. */
    private static void pullDown(ListView list) {
        // All three events share one down time, as the events of a single gesture do.
        long now = SystemClock.uptimeMillis();
        // Three times the refresh header's height of travel, so the drag goes well past the full
        // header.
        float travel = list.getResources().getDimensionPixelSize(R.dimen.refresh_header_height) * 3;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 10 + travel, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 10 + travel, 0));
    }

    /** The first page; load more appending up to all rows; refresh going back to the first page. */
    private static void pages(ListView list, Runnable loadmore, Runnable refresh, int all) throws Exception {
        // Each wait polls until the count matches exactly, so a list that overshoots or falls
        // short never passes.
        TestSupport.waitFor(() -> rows(list) == StubServer.PAGE_SIZE);
        loadmore.run();
        // all is the member's total on the stub, so a single load more has to bring in the rest.
        TestSupport.waitFor(() -> rows(list) == all);
        refresh.run();
        // Refresh replaces the rows rather than appending, so the count falls back to one page.
        TestSupport.waitFor(() -> rows(list) == StubServer.PAGE_SIZE);
    }

    @Test
    public void chargeRecords() throws Exception {
        ChargeListActivity activity = Robolectric.setupActivity(ChargeListActivity.class);
        PullToRefreshListView list = activity.findViewById(R.id.listview);
        pages(list, activity::loadmore, () -> pullDown(list), 14);
    }

    @Test
    public void myOrders() throws Exception {
        MyOrderListActivity activity = Robolectric.setupActivity(MyOrderListActivity.class);
        PullToRefreshListView list = activity.findViewById(R.id.lv_group_more);
        pages(list, activity::loadmore, activity::refresh, 13);

        // The row view is built by getView and clicked directly, so its own click handler opens
        // the detail and not the list's item listener.
        list.getAdapter().getView(1, null, list).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The 0 default makes a missing from extra fail.
        assertEquals(1, next.getIntExtra("from", 0));
        // Both sides read list position 1, so any header view shifts them alike.
        assertEquals(((MyOrderBean) list.getItemAtPosition(1)).getOrderNo(),
                next.getStringExtra("orderNo"));

        // The member's orders are gone: a refresh empties the list.
        Field orders = StubServer.class.getDeclaredField("orders");
        orders.setAccessible(true);
        ((List<?>) orders.get(support.server)).clear();
        activity.refresh();
        // After a refresh that finds no rows, the list must hold none rather than keep the
        // previous page.
        TestSupport.waitFor(() -> rows(list) == 0);
    }

    @Test
    public void invoiceRecords() throws Exception {
        MyInvoiceActivity activity = Robolectric.setupActivity(MyInvoiceActivity.class);
        PullToRefreshListView list = activity.findViewById(R.id.lv_group_more);
        pages(list, activity::loadmore, activity::refresh, 12);

        // This click goes through the list's item listener with list position 1 and no view.
        list.performItemClick(null, 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvoiceDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(((InvoiceBean) list.getItemAtPosition(1)).getInvoiceId(),
                next.getStringExtra("invoiceId"));
    }
}
