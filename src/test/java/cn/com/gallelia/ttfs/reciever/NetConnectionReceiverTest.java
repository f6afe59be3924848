/*
 * Checks that NetConnectionReceiver, registered for connectivity broadcasts, posts a NetEvent on
 * the default EventBus for each broadcast, telling whether the active network is connected. Heard
 * is subscribed before each test and collects the events in order. The test switches Robolectric's
 * active network between connected, disconnected and none, broadcasting and draining the main
 * looper after each switch.
 */
package cn.com.gallelia.ttfs.reciever;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import cn.com.gallelia.ttfs.events.NetEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetConnectionReceiverTest {
    private final Heard heard = new Heard();
    private Context context;
    private NetConnectionReceiver receiver;

    /** Keeps the NetEvents posted. */
    public static class Heard {
        final List<NetEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(NetEvent event) {
            events.add(event);
        }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Subscribing before the receiver is registered means no event posted by a broadcast can
        // be missed; tearDown unregisters both, so a later test starts with its own empty Heard.
        EventBus.getDefault().register(heard);
        receiver = new NetConnectionReceiver();
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @After
    public void tearDown() {
        context.unregisterReceiver(receiver);
        EventBus.getDefault().unregister(heard);
    }

    @Test
    public void postsWhetherTheDeviceIsConnectedOnEachChange() {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Robolectric hands broadcasts to receivers on the main looper, so the event exists only
        // after the looper is drained; without idle the size check would see zero.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard.events.size());
        assertTrue(heard.events.get(0).isNetCon());

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.DISCONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, heard.events.size());
        assertFalse(heard.events.get(1).isNetCon());

        // With no active network at all the receiver must still post, and report not connected,
        // just as it does for a disconnected network.
        shadowOf(manager).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, heard.events.size());
        assertFalse(heard.events.get(2).isNetCon());
    }
}
