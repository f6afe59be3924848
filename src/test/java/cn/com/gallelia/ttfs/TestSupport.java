package cn.com.gallelia.ttfs;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.gallelia.ttfs.globle.MyApplication;

import org.junit.rules.ExternalResource;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * A rule that starts a fresh stub server on this machine for each test and points the app's
 * BASE_URL at it; after the test it closes the main screens the test started.
 */
public class TestSupport extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws Exception {
        server = StubServer.start(0);
        MyApplication.BASE_URL = "http://127.0.0.1:" + server.getPort();
    }

    @Override
    protected void after() {
        MainScreen.closeAll();
        server.stop();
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
}
