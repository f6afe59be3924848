/*
 * Exercises the main screen's map browsing for a logged-out member: the first fix and panning, the
 * recentre button, taps on park and car markers, the use-car button, and parks returned from the
 * search screen. start() launches through MainScreen and polls the private mCars field by
 * reflection until the nearby answer has been handled, then checks that the markers are on the
 * map. The helpers find things through the map view's children: badge() by the car-count text, and
 * routeShown() by the image of the route's end. Every test calls start() first because it sets
 * main and map.
 */
package cn.com.gallelia.ttfs.activity;

import static cn.com.gallelia.ttfs.TestSupport.post;
import static cn.com.gallelia.ttfs.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.gallelia.ttfs.MainScreen;
import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.TestSupport;
import cn.com.gallelia.ttfs.bean.ParkBean;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** The main screen's browsing: the start, choosing a park or a car, the search. */
@RunWith(RobolectricTestRunner.class)
public class MainBrowseTest {
    @Rule
    public TestSupport support = new TestSupport();

    /**
     * Set by start() and read by every helper below.
     */
    private MainActivity main;
    private MapView map;

    /** Starts logged out beside P001 and waits for the nearby markers: P001-P004 and car C006. */
    private void start() throws Exception {
        // A null member number starts the screen logged out.
        main = MainScreen.start(null).get();
        map = main.findViewById(R.id.bmapView);
        // Once the nearby answer is handled, its five markers are on the map with the location dot.
        Field cars = MainActivity.class.getDeclaredField("mCars");
        cars.setAccessible(true);
        waitFor(() -> cars.get(main) != null);
        assertEquals(6, map.getChildCount());
        assertNotNull(badge("2"));
    }

    /** The marker showing this car count (P001 is the only one with 2). */
    private View badge(String count) {
        // Returns the first child of the map whose count text matches. Children with no count text
        // are skipped by the null check, and null is returned when nothing matches.
        for (int i = 0; i < map.getChildCount(); i++) {
            TextView num = map.getChildAt(i).findViewById(R.id.tv_marker_num);
            if (num != null && count.equals(num.getText().toString())) {
                return map.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Sends one full gesture (down, two moves and up, 10 ms apart) at a fixed height, so only the
     * horizontal distance dx moves the map.
     */
    private void drag(float dx) {
        long t = SystemClock.uptimeMillis();
        float x = 200, y = 200;
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /** A tap on the map away from its markers. */
    private void tapMap() {
        long t = SystemClock.uptimeMillis();
        // These events go straight to the map's onTouchEvent at the point (5, 5) rather than
        // through dispatch.
        map.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        map.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /**
     * Passes when the map centre lies within 1e-6 degrees of the given point on both axes.
     */
    private static void assertAt(MapStatus status, double lat, double lon) {
        assertEquals(lat, status.target.latitude, 1e-6);
        assertEquals(lon, status.target.longitude, 1e-6);
    }

    private ViewPager pager() {
        return main.findViewById(R.id.viewpager);
    }

    /**
     * The info line below the pager, which shows the park or plate, then the distance and the
     * walking time.
     */
    private String parkInfo() {
        return ((TextView) main.findViewById(R.id.tv_parkName)).getText().toString();
    }

    /** The plate on each page of the car pager. */
    private String plates() {
        // Each plate is followed by one space, so a single car reads as its plate plus a trailing
        // space.
        StringBuilder plates = new StringBuilder();
        for (int i = 0; i < pager().getChildCount(); i++) {
            plates.append(((TextView) pager().getChildAt(i).findViewById(R.id.tv_carplateno)).getText()).append(' ');
        }
        return plates.toString();
    }

    /** The walking route's end marker is on the map. */
    private boolean routeShown() {
        // getCreatedFromResId gives the resource a shadowed drawable was loaded from, so the route
        // end is recognised by its icon, whatever its position.
        for (int i = 0; i < map.getChildCount(); i++) {
            View v = map.getChildAt(i);
            if (v instanceof ImageView && ((ImageView) v).getDrawable() != null && shadowOf(
                    ((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.icon_route_end) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theFixCentresTheMapAPanReloadsAndThePositionButtonRecentres() throws Exception {
        start();
        // The first fix centres the map on MainScreen's position at zoom 16.
        assertAt(map.getMap().getMapStatus(), MainScreen.LATITUDE, MainScreen.LONGITUDE);
        assertEquals(16f, map.getMap().getMapStatus().zoom, 0.01);
        View p001 = badge("2");

        drag(20); // under the threshold: a reload would clear the markers within 1.5 s
        // Runs the main looper three seconds ahead, so any reload that the small drag had
        // triggered would already have replaced the markers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Still the very same view object, so no reload happened.
        assertSame(p001, badge("2"));

        // A 300-pixel drag passes the threshold: a new P001 marker view appears, and the centre
        // has moved more than 0.0015 degrees of longitude.
        drag(300);
        waitFor(() -> badge("2") != null && badge("2") != p001);
        assertTrue(Math.abs(map.getMap().getMapStatus().target.longitude - MainScreen.LONGITUDE) > 0.0015);

        // After the pan, the second position button shows; clicking it brings the centre back to
        // the fix within 1e-6 degrees.
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_position2).getVisibility());
        main.findViewById(R.id.iv_position2).performClick();
        waitFor(() -> Math.abs(map.getMap().getMapStatus().target.longitude - MainScreen.LONGITUDE) < 1e-6);
        assertAt(map.getMap().getMapStatus(), MainScreen.LATITUDE, MainScreen.LONGITUDE);
    }

    @Test
    public void tappingAParkShowsItsCarsDistanceWalkingTimeAndRoute() throws Exception {
        start();
        // Tapping P001 fills the pager with its two cars, writes the park line with distance and
        // walk, draws the walking route and hides the use-car button.
        badge("2").performClick();
        waitFor(() -> pager().getVisibility() == View.VISIBLE && routeShown());
        assertEquals(2, pager().getAdapter().getCount());
        assertTrue(plates(), plates().contains("粤A12345") && plates().contains("粤A45678"));
        // The expected line is the park's name, four spaces, a whole number of metres and then a
        // walking time.
        assertTrue(parkInfo(), parkInfo().matches("天河城停车场    距离\\d+米，步行约.+"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_parkinfo).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_gouserCar).getVisibility());
    }

    @Test
    public void tappingACarShowsThatCar() throws Exception {
        start();
        map.getChildAt(0).performClick(); // the lowest marker: the car, under the parks
        waitFor(() -> pager().getVisibility() == View.VISIBLE && routeShown());
        assertEquals(1, pager().getAdapter().getCount());
        assertEquals("粤A67890 ", plates());
        assertTrue(parkInfo(), parkInfo().matches("粤A67890    距离\\d+米，步行约.+"));
    }

    /**
     * After a route is drawn, a tap on bare map hides the pager and the route; a later marker tap
     * must still open the car.
     */
    @Test
    public void markerTapsStillCountAfterARouteAndAMapTap() throws Exception {
        start();
        badge("2").performClick();
        waitFor(() -> pager().getVisibility() == View.VISIBLE && routeShown());
        tapMap();
        waitFor(() -> pager().getVisibility() == View.GONE && !routeShown());
        map.getChildAt(0).performClick(); // the car
        waitFor(() -> "粤A67890 ".equals(plates()) && routeShown());
    }

    @Test
    public void useCarPicksTheNearest() throws Exception {
        start();
        // The park it picks has P001's name and P001's two cars.
        main.findViewById(R.id.rl_gouserCar).performClick();
        waitFor(() -> pager().getVisibility() == View.VISIBLE && routeShown());
        assertTrue(parkInfo(), parkInfo().startsWith("天河城停车场"));
        assertEquals(2, pager().getAdapter().getCount());
    }

    @Test
    public void theSearchReturnsAParkWhoseCarsThenShow() throws Exception {
        start();
        // Each row holds the result code the search returns, the park number, the park name
        // expected in the info line and a plate parked there. Codes 1 and 2 are both tried.
        String[][] picks = {{"1", "P003", "体育中心停车场", "粤A34567"}, {"2", "P004", "北京路停车场", "粤A56789"}};
        for (String[] pick : picks) {
            main.findViewById(R.id.ll_gosearch).performClick();
            // The search screen is started for a result, with the map position passed as extras.
            Intent search = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(AroundParkListByReturnActivity.class.getName(), search.getComponent().getClassName());
            assertEquals(MainScreen.LATITUDE, search.getDoubleExtra("latitude", 0), 1e-9);
            // Only the number and coordinates are set, so the name and cars that appear must come
            // from the main screen's own lookup.
            ParkBean park = new ParkBean();
            park.setParkNo(pick[1]);
            park.setLatitude("23.13");
            park.setLongitude("113.32");
            // receiveResult delivers the intent to the activity's onActivityResult, as if the
            // search screen had finished.
            shadowOf(main).receiveResult(search, Integer.parseInt(pick[0]), new Intent().putExtra("data", park));
            waitFor(() -> parkInfo().startsWith(pick[2]) && plates().contains(pick[3]));
            assertEquals(View.VISIBLE, pager().getVisibility());
        }
    }

    @Test
    public void aParkPickedInTheSearchIsMeasuredFromTheMapCentre() throws Exception {
        start();
        main.findViewById(R.id.ll_gosearch).performClick();
        Intent search = shadowOf(main).getNextStartedActivityForResult().intent;
        ParkBean park = new ParkBean();
        park.setParkNo("P002");
        park.setLatitude("23.119");
        park.setLongitude("113.3245");
        shadowOf(main).receiveResult(search, AroundParkListByReturnActivity.RESULT_LIST, new Intent().putExtra("data", park));
        waitFor(() -> parkInfo().startsWith("珠江新城地下停车场") && routeShown());
        // The exact text pins the distance and walking time computed for the picked park, measured
        // from the map centre, as the test name says.
        assertEquals("珠江新城地下停车场    距离1.6KM，步行约26分钟", parkInfo());
    }

    @Test
    public void aParkWithNoCarOnlySaysSo() throws Exception {
        post("/order/rentCar.do", "memberNo=M0002&carNo=C003"); // P003's only car, booked by another phone
        start();
        // After the booking, P003's marker counts 0. Tapping it only shows a toast; the pager
        // stays hidden and the use-car button stays visible.
        badge("0").performClick();
        assertEquals("该场站暂无车辆", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, pager().getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_gouserCar).getVisibility());

        main.findViewById(R.id.ll_gosearch).performClick();
        Intent search = shadowOf(main).getNextStartedActivityForResult().intent;
        ParkBean park = new ParkBean();
        park.setParkNo("P003");
        park.setLatitude("23.1385");
        park.setLongitude("113.325");
        // Clears the earlier toast, so only a new toast can satisfy the wait below.
        ShadowToast.reset();
        shadowOf(main).receiveResult(search, AroundParkListByReturnActivity.RESULT_LIST, new Intent().putExtra("data", park));
        waitFor(() -> "该场站暂无车辆".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, pager().getVisibility());
        // Unlike the marker tap, a search pick with no cars also leaves the park info row hidden.
        assertEquals(View.GONE, main.findViewById(R.id.ll_parkinfo).getVisibility());
    }
}
