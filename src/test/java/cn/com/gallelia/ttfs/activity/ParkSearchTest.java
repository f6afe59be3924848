/*
 * Checks the park picker and the list of parks near a car against the stub server. openSearch
 * starts the picker with the city, district and coordinates the main screen passes. A pick from
 * the district list or from a text search finishes the picker, and picked checks the finish and
 * result code, then unwraps the ParkBean from the data extra. The district list shows the caller's
 * district first and expanded. NetPointActivity, given a car position, lists the four stub parks
 * ordered by distance.
 */
package cn.com.gallelia.ttfs.activity;

import static cn.com.gallelia.ttfs.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.TestSupport;
import cn.com.gallelia.ttfs.bean.ParkBean;
import cn.com.gallelia.ttfs.bean.ParkListBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The park search (results 1 and 2 with the picked park) and the parks around the car. */
@RunWith(RobolectricTestRunner.class)
public class ParkSearchTest {
    @Rule
    public TestSupport support = new TestSupport();

    /** The search opened at 天河城停车场, as MainActivity opens it. */
    private AroundParkListByReturnActivity openSearch() {
        // The district extra names the group asserted first below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AroundParkListByReturnActivity.class)
                .putExtra("city", "广州市").putExtra("district", "天河区")
                .putExtra("latitude", 23.1322).putExtra("longitude", 113.3269);
        return Robolectric.buildActivity(AroundParkListByReturnActivity.class, intent).setup().get();
    }

    /**
     * Every pick must finish the picker, and the result code tells which list the pick came from.
     */
    private static ParkBean picked(AroundParkListByReturnActivity a, int resultCode) {
        assertTrue(a.isFinishing());
        assertEquals(resultCode, shadowOf(a).getResultCode());
        // The picked park comes back as a Serializable extra named data.
        return (ParkBean) shadowOf(a).getResultIntent().getSerializableExtra("data");
    }

    @Test
    public void pickingFromTheDistrictListReturnsResult1() throws Exception {
        AroundParkListByReturnActivity a = openSearch();
        final ExpandableListView list = a.findViewById(R.id.elv_park);
        // The count reaches two only once the stub's reply is bound, so the test never reads an
        // empty adapter.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        ParkListBean near = (ParkListBean) adapter.getGroup(0);
        assertEquals("天河区", near.getAddrRegion3Name());
        assertEquals(3, near.getParkList().size());
        assertEquals(3, near.getParkTakeNum());
        assertEquals("越秀区", ((ParkListBean) adapter.getGroup(1)).getAddrRegion3Name());
        // Because the first group is expanded, flat position 2 falls inside it.
        assertTrue(list.isGroupExpanded(0));

        // Flat position 2: the nearest district's second park.
        list.performItemClick(adapter.getChildView(0, 1, false, null, list), 2, 1);
        ParkBean park = picked(a, AroundParkListByReturnActivity.RESULT_LIST);
        // Counting flat positions in the expanded group, 0 is its header, 1 its first park and 2
        // its second, hence getParkList().get(1).
        assertEquals(near.getParkList().get(1).getParkNo(), park.getParkNo());
        assertEquals("体育中心停车场", park.getParkName());
        assertEquals("23.1385", park.getLatitude());
        assertEquals(1, park.getCarNum());
    }

    @Test
    public void pickingFromTheTextSearchReturnsResult2() throws Exception {
        AroundParkListByReturnActivity a = openSearch();
        ((TextView) a.findViewById(R.id.et_search)).setText("北京路");
        // The search button sends the typed text, and its results fill a separate ListView from
        // the district list.
        a.findViewById(R.id.tv_search).performClick();
        final ListView found = a.findViewById(R.id.lv_search);
        waitFor(() -> found.getAdapter().getCount() == 1);
        ListAdapter adapter = found.getAdapter();
        // The results list must be shown, not only filled.
        assertEquals(View.VISIBLE, found.getVisibility());
        found.performItemClick(adapter.getView(0, null, found), 0, 0);
        ParkBean park = picked(a, AroundParkListByReturnActivity.RESULT_TEXT);
        assertEquals("P004", park.getParkNo());
        assertEquals("广州市越秀区北京路168号", park.getAddressDetail());
    }

    @Test
    public void netPointListsTheParksNearTheCarNearestFirst() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetPointActivity.class)
                .putExtra("carLatitude", 23.1190).putExtra("carLongitude", 113.3245).putExtra("returncarstatus", 1);
        NetPointActivity a = Robolectric.buildActivity(NetPointActivity.class, intent).setup().get();
        assertEquals("还车网点", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        final ListView list = a.findViewById(R.id.lv_netpoint);
        // Waits for the reply to fill all four rows before checking their order.
        waitFor(() -> list.getAdapter().getCount() == 4);
        String[] names = {"珠江新城地下停车场", "天河城停车场", "体育中心停车场", "北京路停车场"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((ParkBean) list.getAdapter().getItem(i)).getParkName());
        }
        TextView distance = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_distance);
        assertEquals("0米", distance.getText().toString());
    }
}
