/*
 * Tests identity verification for member M0002 against a fresh stub server. CardActivity0 collects
 * the name and ID number and passes them on to CardActivity2 as extras. CardActivity2 takes an ID
 * photo through the camera, uploads it and links it to the member, then submits the member for
 * review. Results are checked both on screen and in the member record the stub server keeps.
 */
package cn.com.gallelia.ttfs.activity;

import static cn.com.gallelia.ttfs.TestSupport.dialogText;
import static cn.com.gallelia.ttfs.TestSupport.text;
import static cn.com.gallelia.ttfs.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ProgressBar;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.TestSupport;
import cn.com.gallelia.ttfs.events.CardStateEvent;
import cn.com.gallelia.ttfs.globle.MyApplication;
import cn.com.gallelia.ttfs.utils.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.MemberCarApi;

/** Identity verification: CardActivity0's checks, the photo's upload and link, the submission. */
@RunWith(RobolectricTestRunner.class)
public class CardActivity2Test {
    /**
     * The number CardActivity0 passes on and the one the server must store after submission.
     */
    private static final String ID = "440101199001011234";
    @Rule
    public TestSupport support = new TestSupport();

    @Before
    public void login() {
        SPUtil.put("memberNo", "M0002");
    }

    @Test
    public void cardActivity0RefusesAnEmptyNameOrNumber() {
        // The name is checked before the number, and no screen starts until both are filled.
        CardActivity0 a = Robolectric.setupActivity(CardActivity0.class);
        a.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_name)).setText("李娜");
        a.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        ((EditText) a.findViewById(R.id.et_idcard)).setText(ID);
        a.findViewById(R.id.btn_next).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CardActivity2.class.getName(), next.getComponent().getClassName());
        // The name and number travel as the extras memberName and idcard, which open() also
        // supplies.
        assertEquals("李娜", next.getStringExtra("memberName"));
        assertEquals(ID, next.getStringExtra("idcard"));
    }

    @Test
    public void photoTapTakesAPhotoThatIsUploadedAndLinked() throws Exception {
        CardActivity2 a = open();
        a.findViewById(R.id.iv_id).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The upload button closes the chooser before it starts the camera.
        dialog.findViewById(R.id.btn_upload).performClick();
        assertFalse(dialog.isShowing());

        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Request code 1 is the one the screen expects back for a camera photo.
        assertEquals(1, camera.requestCode);
        File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Acting as the camera, the test writes some content to the file the app asked for.
        Files.write(photo.toPath(), "a photo".getBytes("UTF-8"));
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ProgressBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.progressBar);
        assertNotNull(bar);

        // Success is shown in a dialog, and the bar has reached 100 by then.
        waitFor(() -> "上传成功！".equals(dialogText(R.id.tv_content)));
        assertEquals(100, bar.getProgress());
        String url = MemberCarApi.memberField(support.server, "M0002", "idPhotoUrl");
        assertTrue(url, url.startsWith(MyApplication.BASE_URL + "/upload/files/member_icon/"));
        // After the upload alone, the photo URL is stored under member_icon and the review status
        // stays 0.
        assertEquals("0", MemberCarApi.memberField(support.server, "M0002", "censorStatus"));
    }

    @Test
    public void submissionPutsTheMemberUnderReview() throws Exception {
        // Registered on the default EventBus to catch the CardStateEvent the screen posts. The
        // finally block removes it so it cannot reach later tests.
        Recorder recorder = new Recorder();
        EventBus.getDefault().register(recorder);
        try {
            CardActivity2 a = open();
            a.findViewById(R.id.btn_commit).performClick();
            waitFor(() -> "提交成功，等待审核!".equals(dialogText(R.id.tv_content)));
            // Submission moves the review status to 2 and stores the ID number.
            assertEquals("2", MemberCarApi.memberField(support.server, "M0002", "censorStatus"));
            assertEquals(ID, MemberCarApi.memberField(support.server, "M0002", "idCard"));

            ShadowDialog.getLatestDialog().findViewById(R.id.btn_nocancle).performClick();
            // Confirming the dialog opens the main screen, posts the event and closes this screen.
            assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertNotNull(recorder.event);
            assertTrue(a.isFinishing());
        } finally {
            EventBus.getDefault().unregister(recorder);
        }
    }

    private CardActivity2 open() {
        Intent intent = new Intent(MyApplication.getInstance(), CardActivity2.class)
                .putExtra("memberName", "李娜").putExtra("idcard", ID);
        CardActivity2 a = Robolectric.buildActivity(CardActivity2.class, intent).setup().get();
        // The name extra is shown at once, with no server answer needed.
        assertEquals("李娜", text(a, R.id.tv_name));
        return a;
    }

    public static class Recorder {
        CardStateEvent event;

        @Subscribe
        public void onEvent(CardStateEvent event) {
            this.event = event;
        }
    }
}
