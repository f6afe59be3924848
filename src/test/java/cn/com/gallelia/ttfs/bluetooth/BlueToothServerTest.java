/*
 * Tests the Bluetooth link to a car box through the BlueToothServer singleton, with Robolectric's
 * shadow adapter and socket playing the box's side. The server reports outcomes as BlueToothState
 * events on the default EventBus. The test registers itself, queues each event, and await takes
 * the next one with the wanted code, so each test calls a server method and then awaits its code.
 * Frames the app writes are read from the box socket's output sink, and replies are fed into its
 * input stream. setUp resets the singleton's link first so that it uses this test's adapter.
 */
package cn.com.gallelia.ttfs.bluetooth;

import static cn.com.gallelia.ttfs.TestSupport.box;
import static cn.com.gallelia.ttfs.TestSupport.sent;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import cn.com.gallelia.ttfs.TestSupport;
import cn.com.gallelia.ttfs.bean.BlueToothState;

/** The car box is Robolectric's shadow device; its socket's pipes are the box's end of the link. */
@RunWith(RobolectricTestRunner.class)
public class BlueToothServerTest {
    /**
     * Any well-formed address works; the same address later fetches the box's socket through box.
     */
    private static final String MAC = "00:11:22:33:AA:BB";
    /**
     * Events may be posted from other threads, and a blocking queue lets await wait for them
     * across threads.
     */
    private final BlockingQueue<BlueToothState> events = new LinkedBlockingQueue<>();
    private BluetoothAdapter adapter;
    private BlueToothServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshBluetoothLink(); // the singleton takes this test's adapter
        adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth is on by default, so only the first test sees the off path.
        shadowOf(adapter).setEnabled(true);
        server = BlueToothServer.getInstance();
        // Once registered, onEvent receives every BlueToothState the server posts.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Closes any socket a test opened so the singleton starts the next test without one.
        server.closeConn();
    }

    @Subscribe
    public void onEvent(BlueToothState state) {
        events.add(state);
    }

    /** The next event with this code; others, such as the reply timer's 5003, are passed over. */
    private BlueToothState await(int code) throws InterruptedException {
        // Each poll waits up to five seconds, and a silent gap that long ends the search with the
        // AssertionError. Skipped events are dropped, not put back.
        for (BlueToothState s; (s = events.poll(5, TimeUnit.SECONDS)) != null; ) {
            if (s.getBlueToothState() == code) {
                return s;
            }
        }
        throw new AssertionError("no event " + code);
    }

    @Test
    public void bluetoothOffGives2004AndOpeningIt1001() throws Exception {
        shadowOf(adapter).setEnabled(false);
        // A command sent while Bluetooth is off is answered with 2004.
        server.onLock(MAC, "123", "abc", true);
        await(2004);
        server.onOpenBlueTooth(true);
        await(1001);
        assertTrue(adapter.isEnabled());
    }

    @Test
    public void connectingGives4000AndEachCommandWritesItsFrame() throws Exception {
        // The connect must succeed first, because the commands write to the socket it opened.
        server.onConnect(MAC, true);
        await(4000);
        server.onLock(MAC, "123", "abc", true);
        server.onUnlock(MAC, "123", "abc", true);
        server.onSearchCar(MAC, "123", "abc", true);
        server.onReturnCar(MAC, "123", "abc", true);
        server.onStatCar();
        // Frames are CRLF-terminated and written in call order. Lock is B81, unlock B01 and search
        // B06, each followed by both arguments joined with +. Return and status carry no
        // arguments.
        assertEquals("AT+B81+123+abc\r\nAT+B01+123+abc\r\nAT+B06+123+abc\r\nATVERT\r\nATSTAT\r\n",
                sent(box(MAC)));
        server.closeConn();
        assertTrue(adapter.isEnabled()); // Bluetooth that was on before stays on
    }

    @Test
    public void aFrameFromTheBoxComesBackAs5000() throws Exception {
        server.onConnect(MAC, true);
        await(4000);
        // Starts the reading thread; the frame written after it comes back as a 5000 event without
        // its trailing CRLF.
        server.onReceive(true);
        OutputStream feeder = shadowOf(box(MAC)).getInputStreamFeeder();
        feeder.write("#,866,33,B81,500\r\n".getBytes(UTF_8));
        assertEquals("#,866,33,B81,500", await(5000).getBlueToothMsg());
        feeder.close(); // the box goes away and the reading thread ends
    }

    @Test
    public void aBoxThatDoesNotAnswerGives4001() throws Exception {
        // The box's socket is fetched first so it can be set to fail before onConnect uses it.
        BluetoothSocket socket = box(MAC);
        shadowOf(socket).setConnectException(new IOException("no answer"));
        socket.close(); // connecting fails as it does once the stack gives up
        server.onConnect(MAC, true);
        await(4001);
    }

    @Test
    @Config(shadows = RealSleep.class)
    public void pairingGives3000OnceBonded() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setCreatedBond(true); // the box accepts the pairing
        server.onPair(activity, MAC, true);
        Thread.sleep(300); // pairing takes a moment while onPair polls
        assertEquals(BluetoothDevice.BOND_BONDED, device.getBondState());
        // The test sends the bond-state broadcast itself, carrying the device, and the server
        // reacts to it.
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        // Broadcast receivers run on the paused main looper, so the server posts 3000 only after
        // the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        await(3000);
    }

    /** SystemClock.sleep waits for real, as on a phone, so onPair's polling spans the pairing. */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class RealSleep extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long ms) {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that the catch cleared, so callers can still see it.
                Thread.currentThread().interrupt();
            }
        }
    }
}
