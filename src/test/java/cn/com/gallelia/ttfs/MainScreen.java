package cn.com.gallelia.ttfs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import cn.com.gallelia.ttfs.activity.MainActivity;
import cn.com.gallelia.ttfs.utils.SPUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts MainActivity as the launcher does, with the device at a position: near the seeded
 * parks unless a test says otherwise.
 */
public final class MainScreen {
    /** Beside the seeded park P001. */
    public static final double LATITUDE = 23.1330, LONGITUDE = 113.3260;
    /** The Bluetooth box of the seeded car C001, as its orders name it. */
    public static final String C001_BOX = "00:1A:7D:DA:00:01";
    private static final List<ActivityController<MainActivity>> started = new ArrayList<>();

    private MainScreen() {
    }

    /** Sets the device's position as its GPS reports it. */
    public static void locate(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }

    /** The main screen with the member logged in (null: none) and the device near the parks. */
    public static ActivityController<MainActivity> start(String memberNo) {
        if (memberNo != null) {
            SPUtil.put("memberNo", memberNo);
        }
        locate(LATITUDE, LONGITUDE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        return controller;
    }

    /** The main screen as start gives it, once the device is online: the version check, then the member's current order. */
    public static MainActivity online(String memberNo) {
        MainActivity main = start(memberNo).get();
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return main;
    }

    /** The views on the map: its markers, the location dot and the info window. */
    public static int markers(MainActivity main) {
        return ((ViewGroup) main.findViewById(R.id.bmapView)).getChildCount();
    }

    /** Closes the main screens a test started: their EventBus subscriptions and timers end. */
    static void closeAll() {
        for (ActivityController<MainActivity> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        started.clear();
    }
}
