package cn.com.gallelia.ttfs;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.gallelia.ttfs.activity.LoginActivity;
import cn.com.gallelia.ttfs.bluetooth.BlueToothServer;
import cn.com.gallelia.ttfs.globle.MyApplication;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * A rule that starts a fresh stub server on this machine for each test and points the app's
 * BASE_URL at it; after the test it closes the main screens the test started. Also the helpers
 * that several tests share.
 */
public class TestSupport extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws Exception {
        freshBluetoothLink();
        server = StubServer.start(0);
        MyApplication.BASE_URL = "http://127.0.0.1:" + server.getPort();
    }

    @Override
    protected void after() {
        MainScreen.closeAll();
        server.stop();
    }

    /** Drops the BlueToothServer singleton, which keeps the Bluetooth adapter of the test that made it. */
    public static void freshBluetoothLink() throws Exception {
        Field instance = BlueToothServer.class.getDeclaredField("mDefaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The car box with this MAC: the socket its shadow device hands out, the same one the app connects. */
    public static BluetoothSocket box(String mac) throws IOException {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac).createRfcommSocketToServiceRecord(UUID.randomUUID());
    }

    /** What the app has written to the box since the last look. */
    public static String sent(BluetoothSocket box) throws IOException {
        InputStream sink = shadowOf(box).getOutputStreamSink();
        byte[] sent = new byte[sink.available()];
        sink.read(sent);
        return new String(sent, UTF_8);
    }

    /**
     * Idles the main looper, where Volley delivers, until the condition holds. Each round also
     * moves the main looper's clock on by 50 ms, for the screens' delayed messages.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /** Posts the form to the stub server as another device would; the answer, which must succeed. */
    public static String post(String path, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(MyApplication.BASE_URL + path).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(form.getBytes(UTF_8));
        try (InputStream in = http.getInputStream()) {
            String answer = new String(in.readAllBytes(), UTF_8);
            assertTrue(answer, answer.contains("\"code\":1"));
            return answer;
        }
    }

    /** Fills the login screen the intent opens (null: as the launcher opens it) and taps login. */
    public static LoginActivity login(Intent intent, String phone, String password, boolean termsTicked) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.cbo_login_read)).setChecked(termsTicked);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** The text of the view in the latest dialog while it shows, or null. */
    public static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
