/*
 * Runs VersionUpdateUtil.checkUpdate and checks which of its listener's outcomes arrives. check
 * wraps the three callbacks so each appends its own word to outcome, then waits until any word is
 * there. The tests change the installed version code or the base URL to choose the outcome.
 */
package cn.com.gallelia.ttfs.utils;

import static cn.com.gallelia.ttfs.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.TestSupport;
import cn.com.gallelia.ttfs.globle.MyApplication;
import cn.com.gallelia.ttfs.inface.OnCheckVersionListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The version check's three outcomes; the server's newest version has code 2, the app 1. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateUtilTest {
    @Rule
    public TestSupport support = new TestSupport();
    private Activity activity;
    private final StringBuilder outcome = new StringBuilder();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns the first outcome's word; a second callback would append to it and make the
     * comparison fail.
     */
    private String check() throws Exception {
        VersionUpdateUtil.checkUpdate(activity, new OnCheckVersionListener() {
            @Override
            public void onError() {
                outcome.append("error");
            }

            @Override
            public void onHaveNew() {
                outcome.append("new");
            }

            @Override
            public void onHaventNew() {
                outcome.append("none");
            }
        });
        // The result can come after checkUpdate returns, so the test waits until the first word
        // appears.
        waitFor(() -> outcome.length() > 0);
        return outcome.toString();
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialog() throws Exception {
        assertEquals("new", check());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog shows the newer version's name and its changelog, one line per entry.
        assertEquals("1.1", ((TextView) dialog.findViewById(R.id.tv_versioncode)).getText().toString());
        assertEquals("新增网点搜索\n优化地图显示", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void theNewestVersionHasNothingToOffer() throws Exception {
        // Raising the installed code to 2 matches the server's newest, so no update dialog is
        // shown.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 2;
        assertEquals("none", check());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void anUnreachableServerIsAnError() throws Exception {
        // Nothing listens on port 1 of the loopback address, so the request fails and the check
        // reports error.
        MyApplication.BASE_URL = "http://127.0.0.1:1";
        assertEquals("error", check());
    }
}
