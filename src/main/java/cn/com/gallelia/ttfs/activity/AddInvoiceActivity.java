/*
 * Screen for requesting an invoice for orders or packages chosen earlier and passed in the
 * launching intent. onCreate reads that selection, asks the server which invoice kinds exist and,
 * on success, builds one tab per kind in a flow layout, showing the matching form fragment in a
 * single container. A photo taken with the camera or picked from the gallery returns through
 * onActivityResult and is sent by a background upload service; its progress drives a modal dialog,
 * and a successful answer is kept in mTaxpayerNoticePic. addInvoice builds the submission from its
 * arguments, the tab on show, that stored value and the selected total.
 */
package cn.com.gallelia.ttfs.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.bean.InvoiceKindBean;
import cn.com.gallelia.ttfs.bean.OrderInvoiceRecordBean;
import cn.com.gallelia.ttfs.bean.SelectInvoiceOrderListBean;
import cn.com.gallelia.ttfs.bean.TaocanInvoiceRecordBean;
import cn.com.gallelia.ttfs.fragment.InvoiceCommonFragment;
import cn.com.gallelia.ttfs.fragment.InvoiceElectronicFragment;
import cn.com.gallelia.ttfs.fragment.InvoiceSpecialFragment;
import cn.com.gallelia.ttfs.globle.MyApplication;
import cn.com.gallelia.ttfs.net.MyResponseErrorListener;
import cn.com.gallelia.ttfs.net.MyResponseListener;
import cn.com.gallelia.ttfs.net.params.AddInvoiceParam;
import cn.com.gallelia.ttfs.net.params.InvoiceKindParam;
import cn.com.gallelia.ttfs.net.request.BaseRequest;
import cn.com.gallelia.ttfs.net.response.BaseResponse;
import cn.com.gallelia.ttfs.net.response.InvoiceKindResponse;
import cn.com.gallelia.ttfs.net.response.UploadFileNewResponse;
import cn.com.gallelia.ttfs.utils.CommUtil;
import cn.com.gallelia.ttfs.utils.DensityUtil;
import cn.com.gallelia.ttfs.utils.DialogUtil;
import cn.com.gallelia.ttfs.utils.DownLoadUtil;
import cn.com.gallelia.ttfs.utils.LogUtil;
import cn.com.gallelia.ttfs.utils.StringUtil;
import cn.com.gallelia.ttfs.utils.imageupload.AbstractUploadServiceReceiver;
import cn.com.gallelia.ttfs.utils.imageupload.UploadRequest;
import cn.com.gallelia.ttfs.utils.imageupload.UploadService;
import cn.com.gallelia.ttfs.widget.FlowLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class AddInvoiceActivity extends BaseActivity implements DialogUtil.OnDialogSlectPhotoClickListener {


    /**
     * Request code for the storage permissions; onRequestPermissionsResult handles only this code
     * and passes any other to the superclass.
     */
    private int mPermissionRequestCode = 101;

    /**
     * Tab strip with one RelativeLayout per invoice kind, each wrapping a single TextView at index
     * 0; setUnSelect and the click handlers rely on that shape and on children 0, 1 and 2 matching
     * kinds 1, 2 and 3.
     */
    private FlowLayout mFlowLayout;

    private TextView pageTitle;

    /**
     * Reassigned on every tab switch, because a transaction can be committed only once.
     */
    private FragmentTransaction mFragmentTransaction;

    private FragmentManager mFragmentManager;

    /**
     * Selection read from the intent extra "data"; it must be present, since onCreate reads its
     * lists straight away.
     */
    public SelectInvoiceOrderListBean mBean;

    /**
     * Order and package lists; which one is non-empty decides which total becomes price.
     */
    public List<OrderInvoiceRecordBean> mSlectOrderList;

    public List<TaocanInvoiceRecordBean> mSlectTaocanList;

    /**
     * Made visible in the success branch of the invoice-kind request.
     */
    private RelativeLayout mRl;

    private LinearLayout mLL2;

    /**
     * Gets three entries per successful load, in kind order, with an empty string for any kind the
     * server left null.
     */
    private List<String> invoiceTypes = new ArrayList<String>();

    /**
     * Formatted total handed to each fragment; stays null when both selection lists are null or
     * empty.
     */
    private String price;

    /**
     * Views inside the progress dialog, set by showProgressDialog; they are null until the first
     * upload starts, hence the null checks in onProgress.
     */
    private TextView mTvProgressBar;

    private ProgressBar mProgressBar;

    /**
     * Pixel sizes for 12, 10, 20, 5 and 14 dp, computed once in onCreate.
     */
    private int dp_12, dp_10, dp_20, dp_5, dp_14;

    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照

    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择

    private static final int PHOTO_REQUEST_CUT = 3;// 结果

    /**
     * Camera output target; its timestamped path is built when the activity object is constructed,
     * and getPhotoFileName also creates the image directory if absent.
     */
    private File tempFile = new File(getPhotoFileName());
    /**
     * Gallery EXTRA_OUTPUT target; onActivityResult reassigns it to the last chosen file.
     */
    private File photoFile = new File(getPhotoFileName());

    /**
     * Only a starting value: every onActivityResult sets it to null before choosing a path.
     */
    private String tempFilePath = tempFile.getAbsolutePath();

    /**
     * A new fragment instance is created on each tab click; whether the special one is currently
     * added decides invoiceType in addInvoice.
     */
    private InvoiceCommonFragment mInvoiceCommonFragment;

    private InvoiceSpecialFragment mInvoiceSpecialFragment;

    private InvoiceElectronicFragment mInvoiceElectronicFragment;

    /**
     * Registered right before each upload and unregistered on completion, on error, when starting
     * fails, and in onDestroy.
     */
    private AbstractUploadServiceReceiver uploadServiceReceiver;

    /**
     * Stays null until an upload completes with a success response, and goes back to null on
     * upload error or an answer that is not JSON. addInvoice sends whatever this holds, including
     * null.
     */
    private String mTaxpayerNoticePic;

    /**
     * Non-cancelable dialog, replaced each time showProgressDialog runs.
     */
    private AlertDialog mAlertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);

        uploadServiceReceiver = new AbstractUploadServiceReceiver() {
            @Override
            public void onProgress(String uploadId, int progress) {
                // Progress runs against a maximum of 100 set in showProgressDialog; e.g. 40 fills
                // the bar to 40 and shows "上传图片中...(40%)".
                if (mProgressBar != null) {
                    mProgressBar.setProgress(progress);
                }
                if (mTvProgressBar != null) {
                    mTvProgressBar.setText("上传图片中..." + "(" + progress + "%)");
                }
            }

            @Override
            public void onError(String uploadId, Exception exception) {
                // An upload error clears any earlier picture value, so a later submission sends
                // null.
                dismissProgress();
                LogUtil.e("上传图片失败");
                mTaxpayerNoticePic = null;
                if (mAlertDialog != null) {
                    mAlertDialog.dismiss();
                }
                if (uploadServiceReceiver != null) {
                    uploadServiceReceiver.unregister(AddInvoiceActivity.this);
                }
            }

            @Override
            public void onCompleted(String uploadId, int serverResponseCode,
                                    String serverResponseMessage) {
                // The dialog is closed and the receiver unregistered before the body is parsed, so
                // every outcome ends the upload UI.
                dismissProgress();
                if (mAlertDialog != null) {
                    mAlertDialog.dismiss();
                }
                if (uploadServiceReceiver != null) {
                    uploadServiceReceiver.unregister(AddInvoiceActivity.this);
                }
                // A body that is not valid JSON is told as a failed upload, and the picture is
                // dropped as on an upload error.
                try {
                    Gson gson = new Gson();
                    UploadFileNewResponse response = gson.fromJson(serverResponseMessage, UploadFileNewResponse.class);

                    // A parsed but unsuccessful answer only shows a toast and leaves
                    // mTaxpayerNoticePic as it was, so a value from an earlier successful upload
                    // survives.
                    if (response != null && response.isSuccess()) {
                        mTaxpayerNoticePic = response.getData();
                        CommUtil.showToast(AddInvoiceActivity.this, "上传成功");
                    } else {
                        CommUtil.showToast(AddInvoiceActivity.this, "上传失败，请重试");
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    mTaxpayerNoticePic = null;
                    CommUtil.showToast(AddInvoiceActivity.this, "上传失败，请重试");
                }
            }
        };

        dp_12 = DensityUtil.dip2px(this, 12);
        dp_10 = DensityUtil.dip2px(this, 10);
        dp_20 = DensityUtil.dip2px(this, 20);
        dp_5 = DensityUtil.dip2px(this, 5);
        dp_14 = DensityUtil.dip2px(this, 14);

        mBean = (SelectInvoiceOrderListBean) getIntent().getSerializableExtra("data");
        mSlectOrderList = mBean.getSlectOrderList();
        mSlectTaocanList = mBean.getSlectTaocanList();

        initViews();
        getInvoidceData();

        // When both lists are non-empty the order total wins.
        if (mSlectOrderList != null && mSlectOrderList.size() > 0) {
            price = StringUtil.toStringValues(CommUtil.getDecimalFormatPrice(mBean.getOrderInvoicePrice()));
        } else if (mSlectTaocanList != null && mSlectTaocanList.size() > 0) {
            price = StringUtil.toStringValues(CommUtil.getDecimalFormatPrice(mBean.getTaocanInvoicePrice()));
        }

        // On API levels below 23, or when both permissions are already held, this does nothing.
        getCheckPermission();

    }

    /*
  获取开票信息
   */
    private void getInvoidceData() {
        InvoiceKindParam invoiceKindParam = new InvoiceKindParam();
        executeRequest(new BaseRequest(invoiceKindParam, new MyResponseListener<InvoiceKindResponse>(AddInvoiceActivity.this) {
            @Override
            public void onResponse(final InvoiceKindResponse invoiceKindResponse) {
                super.onResponse(invoiceKindResponse);
                // A non-success response does nothing here beyond what the superclass listener
                // does; the tabs and form stay hidden.
                if (invoiceKindResponse.isSuccess()) {
                    mRl.setVisibility(View.VISIBLE);
                    mLL2.setVisibility(View.VISIBLE);
                    // The common-invoice fragment is shown first, before the tabs exist.
                    mFragmentManager = getSupportFragmentManager();
                    mFragmentTransaction = mFragmentManager.beginTransaction();
                    mInvoiceCommonFragment = new InvoiceCommonFragment();
                    mInvoiceCommonFragment.setPrice(price);
                    mFragmentTransaction.replace(R.id.fr_invoice_type, mInvoiceCommonFragment);
                    // Runs the replacement synchronously and is tolerated even after the activity
                    // state has been saved.
                    mFragmentTransaction.commitNowAllowingStateLoss();

                    final InvoiceKindBean data = invoiceKindResponse.getData();

                    final String invoiceType1 = data.getInvoiceType1();
                    final String invoiceType2 = data.getInvoiceType2();
                    final String invoiceType3 = data.getInvoiceType3();

                    // A null kind becomes an empty tab that is hidden but still takes its index;
                    // e.g. kinds "A", null, "C" give ["A", "", "C"], so "C" remains child 2.
                    if (data.getInvoiceType1() != null) {
                        invoiceTypes.add(invoiceType1);
                    } else {
                        invoiceTypes.add("");
                    }
                    if (data.getInvoiceType2() != null) {
                        invoiceTypes.add(invoiceType2);
                    } else {
                        invoiceTypes.add("");
                    }
                    if (data.getInvoiceType3() != null) {
                        invoiceTypes.add(invoiceType3);
                    } else {
                        invoiceTypes.add("");
                    }

                    //获取invoiceKindBean中开为的标签，进行渲染
                    for (int i = 0; i < invoiceTypes.size(); i++) {
                        RelativeLayout layout = new RelativeLayout(AddInvoiceActivity.this);
                        TextView textView = new TextView(AddInvoiceActivity.this);
                        textView.setText(invoiceTypes.get(i));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp_14);
                        textView.setTextColor(getResources().getColor(R.color.textview_797979));
                        textView.setGravity(Gravity.CENTER);
                        textView.setBackgroundResource(R.drawable.selector_invoicetype_bg);
                        textView.setPadding(dp_20, dp_12, dp_20, dp_12);

                        // The tag holds the kind text; the click handler compares it with the
                        // three kinds to pick a fragment.
                        layout.setTag(invoiceTypes.get(i));

                        layout.addView(textView);


                        if (invoiceTypes.get(i).equals("")) {
                            layout.setVisibility(View.GONE);
                        } else {
                            layout.setVisibility(View.VISIBLE);
                        }
                        //获取控件的布局参数，为下面的setMargin方法初始化
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();

                        layoutParams.setMargins(dp_10, dp_5, dp_10, dp_5);

                        mFlowLayout.addView(layout);
                        // Resetting and then highlighting child 0 after each add leaves the first
                        // tab selected when the loop ends.
                        setUnSelect();
                        RelativeLayout relativeLayout = (RelativeLayout) mFlowLayout.getChildAt(0);
                        TextView childAt = (TextView) relativeLayout.getChildAt(0);
                        childAt.setSelected(true);
                        childAt.setTextColor(getResources().getColor(R.color.textview_fc7830));

                        layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String tag = (String) v.getTag();
                                // Kinds are compared in order 1, 2, 3, so if two kinds share the
                                // same text the earlier branch wins; hidden tabs carry an empty
                                // tag and are GONE, so they cannot be clicked.
                                if (tag.equals(invoiceType1)) {
                                    mInvoiceCommonFragment = new InvoiceCommonFragment();
                                    mInvoiceCommonFragment.setPrice(price);
                                    mFragmentTransaction = mFragmentManager.beginTransaction();
                                    mFragmentTransaction.replace(R.id.fr_invoice_type, mInvoiceCommonFragment);
                                    mFragmentTransaction.commitNowAllowingStateLoss();
                                    setUnSelect();
                                    // Child index 0 is the tab for kind 1, matching the fixed
                                    // order of invoiceTypes.
                                    RelativeLayout relativeLayout = (RelativeLayout) mFlowLayout.getChildAt(0);
                                    TextView childAt = (TextView) relativeLayout.getChildAt(0);
                                    childAt.setSelected(true);
                                    childAt.setTextColor(getResources().getColor(R.color.textview_fc7830));
                                } else if (tag.equals(invoiceType2)) {
                                    mInvoiceSpecialFragment = new InvoiceSpecialFragment();
                                    mInvoiceSpecialFragment.setPrice(price);
                                    mFragmentTransaction = mFragmentManager.beginTransaction();
                                    mFragmentTransaction.replace(R.id.fr_invoice_type, mInvoiceSpecialFragment);
                                    mFragmentTransaction.commitNowAllowingStateLoss();
                                    setUnSelect();
                                    // Child index 1 is the tab for kind 2.
                                    RelativeLayout relativeLayout = (RelativeLayout) mFlowLayout.getChildAt(1);
                                    TextView childAt = (TextView) relativeLayout.getChildAt(0);
                                    childAt.setTextColor(getResources().getColor(R.color.textview_fc7830));
                                    childAt.setSelected(true);
                                } else if (tag.equals(invoiceType3)) {
                                    mInvoiceElectronicFragment = new InvoiceElectronicFragment();
                                    mInvoiceElectronicFragment.setPrice(price);
                                    mFragmentTransaction = mFragmentManager.beginTransaction();
                                    mFragmentTransaction.replace(R.id.fr_invoice_type, mInvoiceElectronicFragment);
                                    mFragmentTransaction.commitNowAllowingStateLoss();
                                    setUnSelect();
                                    // Child index 2 is the tab for kind 3.
                                    RelativeLayout relativeLayout = (RelativeLayout) mFlowLayout.getChildAt(2);
                                    TextView childAt = (TextView) relativeLayout.getChildAt(0);
                                    childAt.setSelected(true);
                                    childAt.setTextColor(getResources().getColor(R.color.textview_fc7830));
                                }
                            }
                        });
                    }

                }
            }
        }, new MyResponseErrorListener(AddInvoiceActivity.this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures get only the superclass handling; the tabs stay hidden.
                super.onErrorResponse(error);
            }

        }), true);
    }

    //初始化控件
    private void initViews() {

        // Back closes the screen without setting a result.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddInvoiceActivity.this.finish();
            }
        });

        mFlowLayout = (FlowLayout) findViewById(R.id.fl_invoicekind);
        mRl = (RelativeLayout) findViewById(R.id.rl);
        mLL2 = (LinearLayout) findViewById(R.id.ll2);

        pageTitle = (TextView) findViewById(R.id.tv_title);
        pageTitle.setText("开票");


    }

    //   更新选中状态
    private void setUnSelect() {
        // Clears the highlight on every tab; it casts each child to a RelativeLayout holding a
        // TextView, the shape built in getInvoidceData.
        for (int i = 0; i < mFlowLayout.getChildCount(); i++) {
            RelativeLayout child1 = (RelativeLayout) mFlowLayout.getChildAt(i);
            TextView childAt = (TextView) child1.getChildAt(0);
            childAt.setSelected(false);
            childAt.setTextColor(getResources().getColor(R.color.textview_797979));
        }
    }

    /**
     * bizObjType 1 sends the order total and 2 the package total; any other value leaves the
     * amount unset. The address joins area and street with no separator, e.g. "A" + "B" gives
     * "AB". invoiceType is the kind whose tab is showing: 2 special, else 1.
     */
    public void addInvoice(int invoice_bizObjType, String invoice_title, String invoice_name, String invoice_phone, String invoice_area, String invoice_street, List<String> bizObjIds) {
        AddInvoiceParam param = new AddInvoiceParam();
        param.setMemberNo(MyApplication.getMemberno());
        param.setAddress(invoice_area + invoice_street);
        param.setBizObjType(invoice_bizObjType);
        // replace removes the previous fragment, so after switching from special back to common,
        // isAdded is false and 1 is sent.
        param.setInvoiceType(mInvoiceSpecialFragment != null && mInvoiceSpecialFragment.isAdded() ? 2 : 1);
        param.setName(invoice_name);
        param.setPhone(invoice_phone);
        param.setInvoiceTitle(invoice_title);
        param.setTaxpayerNoticePic(mTaxpayerNoticePic);

        // The order total and package total come from the bean received in onCreate, not from the
        // formatted price.
        if (invoice_bizObjType == 1) {
            param.setInvoiceAmount(mBean.getOrderInvoicePrice());
        } else if (invoice_bizObjType == 2) {
            param.setInvoiceAmount(mBean.getTaocanInvoicePrice());
        }
        param.setBizObjId(bizObjIds);

        executeRequest(new BaseRequest(param, new MyResponseListener<BaseResponse>(AddInvoiceActivity.this) {

            @Override
            public void onResponse(BaseResponse baseResponse) {
                super.onResponse(baseResponse);
                // Only on success is RESULT_OK set, when the user confirms the dialog and the
                // screen closes.
                if (baseResponse.isSuccess()) {
                    String content = "提交成功！";
                    // 一个对话框
                    DialogUtil.showHintDialog2(AddInvoiceActivity.this, content, new DialogUtil.OnDialogClickListener() {
                        @Override
                        public void onConfirm(View view) {
                            setResult(RESULT_OK);
                            AddInvoiceActivity.this.finish();
                        }
                    });

                } else if (baseResponse.getCode() == 0) {
                    String content = baseResponse.getMsg();
                    // 一个对话框
                    DialogUtil.showHintDialog2(AddInvoiceActivity.this, content, new DialogUtil.OnDialogClickListener() {
                        @Override
                        public void onConfirm(View view) {
                        }
                    });
                }
            }
        }, new MyResponseErrorListener(AddInvoiceActivity.this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // Shown in addition to whatever the superclass error listener does.
                showErrorToast("请求服务器失败，请重试");
            }
        })

        );
    }

    public void showErrorToast(String errorMsg) {
        CommUtil.showToast(AddInvoiceActivity.this, errorMsg);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void getCheckPermission() {
        // Both permissions are requested together when either one is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, mPermissionRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == mPermissionRequestCode) {
            // On refusal the dialog either asks again, which brings the answer back here, or
            // closes the screen.
            if (!CommUtil.verifyPermissions(grantResults)) {
                String content = "没有相关权限，无法使用后续功能,是否给予权限";
                DialogUtil.showHintDialog(AddInvoiceActivity.this, content, new DialogUtil.OnDialogDoubleClickListener() {
                    @Override
                    public void onConfirm(View view) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, mPermissionRequestCode);
                        }
                    }

                    @Override
                    public void onClose(View view) {
                        AddInvoiceActivity.this.finish();
                    }
                });
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    public void showProgressDialog(Context mContext) {
        // Neither touch nor back can cancel it; only the upload callbacks and onDestroy dismiss
        // it.
        mAlertDialog = new AlertDialog.Builder(mContext, R.style.TransparentDialog).create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);
        mAlertDialog.show();
        Window window = mAlertDialog.getWindow();
        // Set after show(), so the dialog's own layout, installed when first shown, does not
        // replace this content.
        window.setContentView(R.layout.layout_dialog_progress);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = mAlertDialog.getWindow().getAttributes();
        window.setAttributes(lp);
        // These lookups find the views only because the custom content is already in place.
        mTvProgressBar = (TextView) mAlertDialog.findViewById(R.id.tvContent);
        mProgressBar = (ProgressBar) mAlertDialog.findViewById(R.id.progressBar);
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
    }


    /**
     * Builds a path in the image directory from the literal IMG, an underscore, the date and time
     * to the second, and .jpg; the directory is created first if it does not exist.
     */
    private String getPhotoFileName() {
        File file = new File(DownLoadUtil.ROOT_DIR_IMG);
        if (!file.exists()) {
            file.mkdirs();
        }
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return DownLoadUtil.ROOT_DIR_IMG + dateFormat.format(date) + ".jpg";
    }

    @Override
    public void onPhoto(View view) {
        // The camera writes to tempFile, and that path is read back when the result arrives.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定调用相机拍照后照片的储存路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
    }

    @Override
    public void onSystem(View view) {
        // Opens an image picker over the device's external images; the extra options are passed
        // along to whatever app answers.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // 输出路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", true);
        intent.putExtra("scaleUpIfNeeded", true);// 去黑边
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    @Override
    public void onClose(View view) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cleared first, so a request code not handled below, or a cancelled pick, ends with
        // nothing to upload.
        tempFilePath = null;
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:
                // 从相机返回的数据. A cancelled camera uploads nothing: the file may still hold
                // the last photo.
                tempFilePath = resultCode == RESULT_OK ? tempFile.getAbsolutePath() : null;
                break;
            case PHOTO_REQUEST_GALLERY:
                // 从相册返回的数据
                if (intent != null) {
                    // A null intent, as from a cancelled pick, leaves the path null.
                    tempFilePath = CommUtil.getPhotoPathFromContentUri(this, intent.getData());
                }
                break;
            case PHOTO_REQUEST_CUT:
                if (intent != null) {
                    LogUtil.e("路径：" + photoFile.getAbsolutePath());
                    tempFilePath = photoFile.getAbsolutePath();
                } else {
                    // Returns without calling the superclass when no data came back.
                    return;
                }
                break;
            default:
                break;
        }
        // Uploads only when a path was found and the file is still on disk.
        if (!TextUtils.isEmpty(tempFilePath)) {
            // photoFile now points at the chosen file, so the next gallery pick uses this path as
            // its EXTRA_OUTPUT.
            photoFile = new File(tempFilePath);
            if (photoFile.exists()) {
                uploadImgs(photoFile, this);
            } else {
                LogUtil.e("未选中需要上传的文件");
            }
        }
        // Runs after the upload starts, so the superclass sees the result as well.
        super.onActivityResult(requestCode, resultCode, intent);
    }


    @Override
    protected void onDestroy() {
        // An upload still running has its receiver and its dialog released with the screen.
        uploadServiceReceiver.unregister(this);
        // Dismisses the dialog so it does not outlive the activity window.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
        super.onDestroy();
    }

    private String uploadImgs(File file, Context context) {
        // Stays empty when the file is missing, in which case nothing is registered or started.
        String uploadId = "";
        if (!file.exists()) {
        } else {
            uploadId = UUID.randomUUID().toString();
            try {
                // Registered before the upload starts so that no progress or completion broadcast
                // is missed.
                uploadServiceReceiver.register(this);
                // Sends a multipart POST to the server's upload endpoint, with fixed path
                // parameters and the file name as the suffix.
                UploadRequest request = new UploadRequest(context, uploadId, MyApplication.BASE_URL + "/upload/uploadFileNew.do");
                request.addParameter("resPath", "tax_photo");
                request.addParameter("storePath", "tax_photo");
                request.addParameter("suffix", file.getName());
                request.addParameter("qqfile", "tax_photo");

                // The file goes in the multipart field "qqfile" under its own name.
                request.addFileToUpload(file.getAbsolutePath(), "qqfile", file.getName(),
                        "application/octet-stream");
                UploadService.startUpload(request);
                // The dialog opens after the upload is queued; onProgress null-checks its views
                // for updates that arrive earlier.
                showProgressDialog(this);
            } catch (Exception e) {
                // If anything here throws, the receiver is released so later uploads start from a
                // clean registration.
                if (uploadServiceReceiver != null) {
                    uploadServiceReceiver.unregister(this);
                }
            }
        }
        return uploadId;
    }

}
