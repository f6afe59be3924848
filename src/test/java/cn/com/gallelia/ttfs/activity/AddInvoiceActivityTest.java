/*
 * Tests the invoice request screen against a fresh stub server for member M0001. Each test builds
 * the screen from an intent that carries the picked trips or packages and waits until the server's
 * three invoice kinds show as tags. It fills the form and taps submit, then reads the invoice back
 * from the server and checks the fields that were sent. The kind tags, the form fragment each one
 * swaps in, the taxpayer-notice photo upload and the wallet's list-to-records path are covered
 * too. Steps run in order on the main looper: waitFor advances it until each server answer has
 * arrived.
 */
package cn.com.gallelia.ttfs.activity;

import static cn.com.gallelia.ttfs.TestSupport.dialogText;
import static cn.com.gallelia.ttfs.TestSupport.text;
import static cn.com.gallelia.ttfs.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.TestSupport;
import cn.com.gallelia.ttfs.bean.InvoiceBean;
import cn.com.gallelia.ttfs.bean.OrderInvoiceRecordBean;
import cn.com.gallelia.ttfs.bean.SelectInvoiceOrderListBean;
import cn.com.gallelia.ttfs.bean.TaocanInvoiceRecordBean;
import cn.com.gallelia.ttfs.fragment.InvoiceCommonFragment;
import cn.com.gallelia.ttfs.fragment.InvoiceElectronicFragment;
import cn.com.gallelia.ttfs.fragment.InvoiceSpecialFragment;
import cn.com.gallelia.ttfs.globle.MyApplication;
import cn.com.gallelia.ttfs.utils.SPUtil;
import cn.com.gallelia.ttfs.widget.FlowLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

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
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import stubserver.InvoiceApi;

/** Asking for an invoice: the kinds' forms, their checks and submissions, the photo, the wallet's way in. */
@RunWith(RobolectricTestRunner.class)
public class AddInvoiceActivityTest {
    /**
     * Two trips whose amounts add up to 11.0 + 15.7 = 26.70, the total the screen must show. The
     * JSON uses single quotes and bare keys, and Gson reads these without complaint.
     */
    private static final String TRIPS = "[{orderNo:'O20240001',payableAmount:11.0},{orderNo:'O20240002',payableAmount:15.7}]";
    /**
     * Two packages, 99.0 + 199.0 = 298.00.
     */
    private static final String PACKAGES = "[{packOrderNo:'PK20240001',payableAmount:99.0},{packOrderNo:'PK20240002',payableAmount:199.0}]";
    @Rule
    public TestSupport support = new TestSupport();

    /**
     * Every test acts as member M0001, and submit reads the newest invoice back for that same
     * number.
     */
    @Before
    public void login() {
        SPUtil.put("memberNo", "M0001");
    }

    @Test
    public void kindsShowAsTagsAndATagSwapsTheFormAndTheHighlight() throws Exception {
        // Tags 0, 1 and 2 are the paper, special and electronic kinds, in the order the server
        // lists them.
        AddInvoiceActivity a = open(TRIPS, false);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl).getVisibility());
        assertEquals("普通发票", tagText(a, 0).getText().toString());
        assertEquals("电子发票", tagText(a, 2).getText().toString());
        assertEquals("26.70", text(a, R.id.tv_price));
        assertHighlighted(a, 0, InvoiceCommonFragment.class);

        // Switching kind must not change the total, because the price comes from the picked orders
        // and not from the form.
        tag(a, 1).performClick();
        assertHighlighted(a, 1, InvoiceSpecialFragment.class);
        assertEquals("26.70", text(a, R.id.tv_price));
        tag(a, 2).performClick();
        assertHighlighted(a, 2, InvoiceElectronicFragment.class);
        tag(a, 0).performClick();
        assertHighlighted(a, 0, InvoiceCommonFragment.class);
    }

    @Test
    public void paperInvoiceChecksEachFieldThenSendsTheTripsAndTheirTotal() throws Exception {
        AddInvoiceActivity a = open(TRIPS, false);
        // Each step fills one more field and the next check speaks.
        int[] fields = {0, R.id.et_invoice_title, R.id.et_invoice_name, R.id.et_invoice_phone,
                R.id.et_invoice_phone, R.id.et_invoice_area};
        // Index i pairs a field with a value and the prompt expected after it. Step 0 fills
        // nothing, so the title prompt shows. Step 3 enters a 7-digit phone and gets the format
        // prompt, and step 4 fixes it with 11 digits. Each prompt asks for the next field in line,
        // so this order must match the screen's checks.
        String[] values = {null, "广州某某科技有限公司", "张伟", "1380013", "13800138000", "广东省广州市天河区"};
        String[] messages = {"请输入发票抬头", "请输入收件人", "请输入收件人手机号", "请输入正确的手机号",
                "请输入所在地区", "请输入详细地址"};
        for (int i = 0; i < fields.length; i++) {
            // A 0 in fields means submit with nothing newly filled.
            if (fields[i] != 0) {
                field(a, fields[i]).setText(values[i]);
            }
            a.findViewById(R.id.btn_invoice_comple).performClick();
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
        }
        // The street is the last missing field, so this submission passes every check.
        field(a, R.id.et_invoice_street).setText("天河路208号");
        JsonObject invoice = submit(a, Activity.RESULT_OK);
        assertEquals("普通发票", invoice.get("invoiceType").getAsString());
        // Trips are sent as bizObjType 1, with their order numbers in list order and the 26.7
        // total.
        assertEquals("[\"O20240001\",\"O20240002\"]", invoice.get("bizObjIds").toString());
        assertEquals(1, invoice.get("bizObjType").getAsInt());
        assertEquals(26.7, invoice.get("invoiceAmount").getAsDouble(), 0.001);
        // The address is the area and the street joined with nothing between them.
        assertEquals("广东省广州市天河区天河路208号", invoice.get("address").getAsString());
        assertEquals("13800138000", invoice.get("phone").getAsString());
    }

    @Test
    public void electronicInvoiceNeedsAnEmailAndSendsThePackages() throws Exception {
        // Packages are sent as bizObjType 2. A package submission ends the screen with result code
        // 100 rather than RESULT_OK.
        AddInvoiceActivity a = open(PACKAGES, true);
        assertEquals("298.00", text(a, R.id.tv_price));
        // Title, recipient and phone are filled but the email is not, so the electronic kind's
        // extra check is the one that fails.
        tag(a, 2).performClick();
        field(a, R.id.et_invoice_title).setText("张伟");
        field(a, R.id.et_invoice_name).setText("张伟");
        field(a, R.id.et_invoice_phone).setText("13800138000");
        a.findViewById(R.id.btn_invoice_comple).performClick();
        assertEquals("请输入邮箱地址", ShadowToast.getTextOfLatestToast());

        field(a, R.id.et_invoice_emailAddress).setText("zhangwei@example.com");
        JsonObject invoice = submit(a, 100);
        assertEquals("电子发票", invoice.get("invoiceType").getAsString());
        assertEquals(2, invoice.get("bizObjType").getAsInt());
        assertEquals("[\"PK20240001\",\"PK20240002\"]", invoice.get("bizObjIds").toString());
        assertEquals(298.0, invoice.get("invoiceAmount").getAsDouble(), 0.001);
        assertEquals("zhangwei@example.com", invoice.get("email").getAsString());
    }

    @Test
    public void specialInvoiceUploadsTheTaxpayerNoticeAndSendsItsAddress() throws Exception {
        AddInvoiceActivity a = open(TRIPS, false);
        tag(a, 1).performClick();
        // The notice image opens a choice dialog, and the photo button closes it before the camera
        // starts.
        a.findViewById(R.id.iv_taxpayer_notice).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.btn_photo).performClick();
        assertFalse(choice.isShowing());

        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Acting as the camera, the test writes bytes to the file the app named in EXTRA_OUTPUT,
        // then returns RESULT_OK.
        File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Arbitrary bytes, compared byte for byte after the round trip through the server.
        byte[] notice = {(byte) 0x89, 'P', 'N', 'G', (byte) 0xE9, 0, (byte) 0xFF};
        Files.write(photo.toPath(), notice);
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The upload shows a dialog that holds a progress bar, and the dialog closes once the
        // success toast has shown.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.progressBar) != null);
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        fillPaperForm(a, "广州某某科技有限公司");
        JsonObject invoice = submit(a, Activity.RESULT_OK);
        assertEquals("专用发票", invoice.get("invoiceType").getAsString());
        String pic = invoice.get("taxpayerNoticePic").getAsString();
        // The link is served by the stub server under the tax_photo folder. Fetching it must
        // return exactly the bytes the camera wrote.
        assertTrue(pic.startsWith(MyApplication.BASE_URL + "/upload/files/tax_photo/"));
        try (InputStream in = new URL(pic).openStream()) {
            assertArrayEquals(notice, in.readAllBytes());
        }
        assertEquals("[\"O20240001\",\"O20240002\"]", invoice.get("bizObjIds").toString());
        assertEquals(26.7, invoice.get("invoiceAmount").getAsDouble(), 0.001);
    }

    @Test
    public void fromTheWalletTwoTickedTripsAreInvoicedAndShowInTheRecords() throws Exception {
        // The wallet screen loads the member's 11 uninvoiced trips from the stub server.
        InvoiceSpeciesActivity species = Robolectric.setupActivity(InvoiceSpeciesActivity.class);
        ListView list = species.findViewById(R.id.lv_invoice);
        waitFor(() -> list.getCount() == 11);
        // The package tab lists 2 packages. With none of them ticked, next refuses with a toast
        // and starts nothing.
        species.findViewById(R.id.tv_taocan).performClick();
        assertEquals(2, list.getCount());
        species.findViewById(R.id.btn_next).performClick();
        assertEquals("请选择需要开票的套餐", ShadowToast.getTextOfLatestToast());
        species.findViewById(R.id.tv_trip).performClick();
        assertEquals(11, list.getCount());

        // The first two trips are ticked, and together they come to 82.70.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        assertEquals("合计：82.70元", text(species, R.id.tv_total));
        species.findViewById(R.id.btn_next).performClick();
        // Next starts AddInvoiceActivity for a result, and its intent carries the ticked trips.
        ShadowActivity.IntentForResult next = shadowOf(species).getNextStartedActivityForResult();
        assertEquals(AddInvoiceActivity.class.getName(), next.intent.getComponent().getClassName());

        // Robolectric does not start the activity itself, so the test builds it from the captured
        // intent.
        AddInvoiceActivity a = Robolectric.buildActivity(AddInvoiceActivity.class, next.intent).setup().get();
        waitFor(() -> ((FlowLayout) a.findViewById(R.id.fl_invoicekind)).getChildCount() == 3);
        assertEquals("82.70", text(a, R.id.tv_price));
        fillPaperForm(a, "广州钱包测试有限公司");
        JsonObject invoice = submit(a, Activity.RESULT_OK);
        // The ids follow the list order: row 0 is O20240012 and row 1 is O20240011.
        assertEquals("[\"O20240012\",\"O20240011\"]", invoice.get("bizObjIds").toString());

        // The result goes back to the wallet by hand, which makes it reload. That leaves 11 - 2 =
        // 9 trips, and the invoiced one is no longer first.
        shadowOf(species).receiveResult(next.intent, shadowOf(a).getResultCode(), null);
        waitFor(() -> list.getCount() == 9);
        assertFalse(list.getItemAtPosition(0).toString().contains("O20240012"));

        species.findViewById(R.id.tv_record).performClick();
        Intent records = shadowOf(species).getNextStartedActivity();
        assertEquals(MyInvoiceActivity.class.getName(), records.getComponent().getClassName());
        MyInvoiceActivity r = Robolectric.buildActivity(MyInvoiceActivity.class, records).setup().get();
        ListView rows = r.findViewById(R.id.lv_group_more);
        // The list view counts its header and footer rows, so data has arrived only when the count
        // exceeds both.
        waitFor(() -> rows.getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        // The first data row sits just after the headers.
        InvoiceBean first = (InvoiceBean) rows.getItemAtPosition(rows.getHeaderViewsCount());
        assertEquals("广州钱包测试有限公司", first.getInvoiceTitle());
        assertEquals(82.7, first.getInvoiceAmount(), 0.001);
        // A new invoice starts with status 0.
        assertEquals(0, first.getInvoiceStatus());
    }

    /** AddInvoiceActivity for the trips (or packages) the JSON lists, once its kinds have arrived. */
    private AddInvoiceActivity open(String json, boolean packages) throws Exception {
        // The bean fills only the trip list or only the package list.
        SelectInvoiceOrderListBean bean = new SelectInvoiceOrderListBean();
        if (packages) {
            bean.setSlectTaocanList(new Gson().<List<TaocanInvoiceRecordBean>>fromJson(json,
                    new TypeToken<List<TaocanInvoiceRecordBean>>() {}.getType()));
        } else {
            bean.setSlectOrderList(new Gson().<List<OrderInvoiceRecordBean>>fromJson(json,
                    new TypeToken<List<OrderInvoiceRecordBean>>() {}.getType()));
        }
        Intent intent = new Intent(MyApplication.getInstance(), AddInvoiceActivity.class).putExtra("data", bean);
        AddInvoiceActivity a = Robolectric.buildActivity(AddInvoiceActivity.class, intent).setup().get();
        // The kind tags come from the server, so the form cannot be used before all three are
        // there.
        waitFor(() -> ((FlowLayout) a.findViewById(R.id.fl_invoicekind)).getChildCount() == 3);
        return a;
    }

    /** Submits the form showing; after 提交成功！ is confirmed the screen ends with the code. Returns the server's newest invoice. */
    private JsonObject submit(AddInvoiceActivity a, int resultCode) throws Exception {
        a.findViewById(R.id.btn_invoice_comple).performClick();
        // Success is shown in a dialog and not in a toast. The screen finishes only after its
        // cancel button is tapped.
        waitFor(() -> "提交成功！".equals(dialogText(R.id.tv_content)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_nocancle).performClick();
        assertTrue(a.isFinishing());
        assertEquals(resultCode, shadowOf(a).getResultCode());
        // The invoice is read from the stub server's records, which shows what the request
        // actually carried.
        return InvoiceApi.newestInvoice(support.server, "M0001");
    }

    /**
     * Fills every field that the paper and special kinds check, but not an email.
     */
    private static void fillPaperForm(Activity a, String title) {
        field(a, R.id.et_invoice_title).setText(title);
        field(a, R.id.et_invoice_name).setText("张伟");
        field(a, R.id.et_invoice_phone).setText("13800138000");
        field(a, R.id.et_invoice_area).setText("广东省广州市天河区");
        field(a, R.id.et_invoice_street).setText("天河路208号");
    }

    /**
     * The kind's form must be the fragment in the container. Only its tag may be selected and
     * drawn in the highlight colour, while the other two keep the grey.
     */
    private static void assertHighlighted(AddInvoiceActivity a, int index, Class<? extends Fragment> form) {
        Fragment shown = a.getSupportFragmentManager().findFragmentById(R.id.fr_invoice_type);
        assertEquals(form, shown.getClass());
        for (int i = 0; i < 3; i++) {
            TextView tag = tagText(a, i);
            assertEquals(i == index, tag.isSelected());
            assertEquals(a.getResources().getColor(i == index ? R.color.textview_fc7830 : R.color.textview_797979),
                    tag.getCurrentTextColor());
        }
    }

    /** The kind's tag (a RelativeLayout around its TextView). */
    private static TextView tagText(AddInvoiceActivity a, int index) {
        // The TextView is child 0 of the tag's RelativeLayout.
        return (TextView) ((RelativeLayout) tag(a, index)).getChildAt(0);
    }

    private static View tag(AddInvoiceActivity a, int index) {
        return ((FlowLayout) a.findViewById(R.id.fl_invoicekind)).getChildAt(index);
    }

    private static EditText field(Activity a, int id) {
        return a.findViewById(id);
    }
}
