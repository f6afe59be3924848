/*
 * Identity verification screen that shows the member's name and ID number from the intent, loads
 * the local_id and local_jiazhao images, and lets the user photograph the first image with the
 * camera. A camera result goes from onActivityResult to uploadImgs, which starts a multipart
 * upload through UploadService and opens a progress dialog. The shared uploadServiceReceiver then
 * drives that dialog, and on success sends the returned file path in an UploadDrivingLicenseParam
 * request and shows the uploaded image. The commit button separately sends name and ID number in
 * an UploadLicenseParam request; on success it opens MainActivity, posts a CardStateEvent and
 * closes this screen. mAlertDialog and the two progress views are shared by showProgressDialog,
 * the receiver and onDestroy.
 */
package cn.com.gallelia.ttfs.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.bean.searchMemberCensor;
import cn.com.gallelia.ttfs.events.CardStateEvent;
import cn.com.gallelia.ttfs.globle.MyApplication;
import cn.com.gallelia.ttfs.net.MyResponseErrorListener;
import cn.com.gallelia.ttfs.net.MyResponseListener;
import cn.com.gallelia.ttfs.net.params.UploadDrivingLicenseParam;
import cn.com.gallelia.ttfs.net.params.UploadLicenseParam;
import cn.com.gallelia.ttfs.net.request.BaseRequest;
import cn.com.gallelia.ttfs.net.response.BaseResponse;
import cn.com.gallelia.ttfs.net.response.UploadFileNewResponse;
import cn.com.gallelia.ttfs.utils.CommUtil;
import cn.com.gallelia.ttfs.utils.DialogUtil;
import cn.com.gallelia.ttfs.utils.LogUtil;
import cn.com.gallelia.ttfs.utils.SPUtil;
import cn.com.gallelia.ttfs.utils.imageupload.AbstractUploadServiceReceiver;
import cn.com.gallelia.ttfs.utils.imageupload.PhotoUtil;
import cn.com.gallelia.ttfs.utils.imageupload.UploadRequest;
import cn.com.gallelia.ttfs.utils.imageupload.UploadService;
import cn.com.gallelia.ttfs.widget.CircleAngleDialog;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class CardActivity2 extends BaseActivity implements View.OnClickListener {
    private TextView tvName, tvIdnum;
    private String idcard;
    private String memberName;
    /**
     * Starts as the intent extra and is replaced by the path the upload server returns, which is
     * then both sent to the server and loaded into ivId.
     */
    private String url1;
    private String url2;
    private ImageView ivBack, ivId,ivId2;
    private TextView tvTitle;
    private Button btnCommit;
    private TextView tvStatus;
    /**
     * Set to true only after the server accepts the uploaded path.
     */
    private boolean isUpLoadSucess2 = false;
    /**
     * Camera output target, fixed when this activity instance is created, so every take in it is
     * asked to write to this same file.
     */
    private File tempFile = new File(PhotoUtil.getPhotoFileName());
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    private String tempFilePath = tempFile.getAbsolutePath();
    private searchMemberCensor data;
    /**
     * These three are set by showProgressDialog and stay null until the first upload starts, which
     * is why onProgress null-checks them.
     */
    private TextView mTvProgressBar;
    private ProgressBar mProgressBar;
    private AlertDialog mAlertDialog;
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * Image sources that Glide loads into ivId and ivId2; a missing or failing source shows the
     * default drawable.
     */
    private String local_id;
    private String local_jiazhao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card2);
        // All extras are read before initView, which uses the name, the ID number and both local
        // image paths; a missing extra is null.
        idcard = getIntent().getStringExtra("idcard");
        memberName = getIntent().getStringExtra("memberName");
        url2=getIntent().getStringExtra("url2");
        url1=getIntent().getStringExtra("url1");
        local_id=getIntent().getStringExtra("local_id");
        local_jiazhao=getIntent().getStringExtra("local_jiazhao");
        initView();
        initListener();
    }

    private void initView() {
        tvName = (TextView) findViewById(R.id.tv_name);
        tvIdnum = (TextView) findViewById(R.id.tv_idnum);
        ivId2 = (ImageView) findViewById(R.id.iv_id2);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivId = (ImageView) findViewById(R.id.iv_id);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        tvTitle.setText("身份认证");
        // Loaded with the application context.
        Glide.with(getApplicationContext()).load(local_id)
                .placeholder(R.drawable.id_defaut)
                .error(R.drawable.id_defaut)
                .into(ivId);
        Glide.with(getApplicationContext()).load(local_jiazhao)
                .placeholder(R.drawable.jiazhao_default)
                .error(R.drawable.jiazhao_default)
                .into(ivId2);
        tvName.setText(memberName);
        tvIdnum.setText(idcard);
    }

    /**
     * Only the back arrow, ivId and commit react to taps; ivId2 only displays its image.
     */
    private void initListener() {
        ivBack.setOnClickListener(this);
        ivId.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_id:
                // Only onPhoto acts here: the dialog's upload button calls it, and onClose and
                // onSystem do nothing.
                showIdCardCommitDialog(this, "请拍摄本人手持身份证的照片，证件信息须清晰可见", new DialogUtil.OnDialogSlectPhotoClickListener() {
                    @Override
                    public void onClose(View view) {
                    }

                    @Override
                    public void onPhoto(View view) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // EXTRA_OUTPUT makes the camera save the full image into tempFile, and the
                        // result returns to onActivityResult with request code 1.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                    }

                    @Override
                    public void onSystem(View view) {
                    }
                });
                break;
            case R.id.btn_commit:
                UploadLicenseParam param = new UploadLicenseParam();
                // The stored memberNo, or an empty string if none was saved, goes with the name
                // and ID number taken from the intent.
                param.setMemberNo(SPUtil.getString("memberNo", ""));
                param.setIdCard(idcard);
                param.setMemberName(memberName);
                executeRequest(new BaseRequest(param, new MyResponseListener<BaseResponse>(this) {
                    @Override
                    public void onResponse(BaseResponse baseResponse) {
                        super.onResponse(baseResponse);
                        // Only a non-null successful response opens the hint dialog.
                        if(baseResponse!=null&&baseResponse.isSuccess()){
                        String  content="提交成功，等待审核!";
                        DialogUtil.showHintDialog2(  CardActivity2.this, content, new DialogUtil.OnDialogClickListener() {
                            @Override
                            public void onConfirm(View view) {
                                   // On confirm, MainActivity is started, a CardStateEvent is
                                   // posted to any EventBus subscribers, and this screen finishes.
                                   Intent intent1=new Intent(CardActivity2.this, MainActivity.class);
                                   startActivity(intent1);
                                EventBus.getDefault().post(new CardStateEvent());
                                finish();

                            }
                        });
                        }
                    }
                }, new MyResponseErrorListener(this)));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The photo dialog dimmed the window to 0.3, and tapping its upload button dismisses
        // rather than cancels it, so full opacity is restored here when the camera returns.
        backgroundAlpha(1f);
        // Only a PHOTO_REQUEST_TAKEPHOTO that the camera did not cancel restores a path, so any
        // other result uploads nothing, not even a photo left at the path by an earlier take.
        tempFilePath = null;
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:
                tempFilePath = resultCode == RESULT_OK ? tempFile.getAbsolutePath() : null;
                break;
        }
        // Then whether the photo file exists decides if an upload starts.
        if (!TextUtils.isEmpty(tempFilePath)) {
            File photoFile = new File(tempFilePath);
            if (photoFile.exists()) {
                uploadImgs(photoFile, CardActivity2.this);
            } else {
                LogUtil.e("未选中需要上传的文件");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * This receiver is registered once per upload in uploadImgs. It unregisters itself on error,
     * on completion and when the screen is destroyed, so each upload needs a fresh register.
     */
    private AbstractUploadServiceReceiver uploadServiceReceiver = new AbstractUploadServiceReceiver() {

        @Override
        public void onProgress(String uploadId, int progress) {
            // progress is shown against the maximum of 100 set in showProgressDialog; for example,
            // 40 fills the bar to 40 and shows the text with (40%).
            if (mProgressBar != null) {
                mProgressBar.setProgress(progress);
            }
            if (mTvProgressBar != null) {
                mTvProgressBar.setText("上传图片中...(" + progress + "%)");
            }
        }

        @Override
        public void onError(String uploadId, Exception exception) {
            dismissProgress();
            CommUtil.showToast(CardActivity2.this, "上传图片失败！");
            if (mAlertDialog != null) {
                mAlertDialog.dismiss();
            }
            if (uploadServiceReceiver != null) {
                uploadServiceReceiver.unregister(CardActivity2.this);
            }
        }

        @Override
        public void onCompleted(String uploadId, int serverResponseCode,
                                String serverResponseMessage) {
            dismissProgress();
            if (mAlertDialog != null) {
                mAlertDialog.dismiss();
            }
            if (uploadServiceReceiver != null) {
                uploadServiceReceiver.unregister(CardActivity2.this);
            }
            // The server body is parsed as UploadFileNewResponse; its data is the stored file
            // path, which becomes url1.
            try {
                Gson gson = new Gson();
                UploadFileNewResponse uploadFileNewResponse = gson.fromJson(serverResponseMessage, UploadFileNewResponse.class);
                if (uploadFileNewResponse != null && uploadFileNewResponse.isSuccess()) {
                    final UploadDrivingLicenseParam param = new UploadDrivingLicenseParam();
                    // The path is sent with the stored memberNo as pathUrl1, so the image is only
                    // recorded for the member once this second request succeeds.
                    url1 = uploadFileNewResponse.getData();
                    param.setMemberNo(SPUtil.getString("memberNo", ""));
                    param.setPathUrl1(url1);
                    executeRequest(new BaseRequest(param, new MyResponseListener<BaseResponse>(CardActivity2.this) {
                        @Override
                        public void onResponse(BaseResponse baseResponse) {
                            super.onResponse(baseResponse);
                            if (baseResponse != null && baseResponse.isSuccess()) {
                                isUpLoadSucess2 = true;//上传成功
                                backgroundAlpha(1f);
                                String content = "上传成功！";
                                // Shows the uploaded image from its server path in place of the
                                // local photo.
                                Glide.with(CardActivity2.this).load(url1)
                                        .placeholder(R.drawable.icon_withidcard)
                                        .error(R.drawable.icon_withidcard)
                                        .into(ivId);
                                DialogUtil.showHintDialog2(  CardActivity2.this, content, new DialogUtil.OnDialogClickListener() {
                                    @Override
                                    public void onConfirm(View view) {

                                    }
                                });
                            }
                        }
                    }, new MyResponseErrorListener(CardActivity2.this)), true);
                } else {
                    // A null or unsuccessful parse result shows this toast, and the second request
                    // is not sent.
                    CommUtil.showToast(CardActivity2.this, "上传失败，请重试");
                }
            } catch (JsonSyntaxException e) {
                // Malformed JSON is a failed upload too.
                e.printStackTrace();
                CommUtil.showToast(CardActivity2.this, "上传失败，请重试");
            }

        }
    };


    /**
     * Returns a new random upload id, or an empty string when the file does not exist, in which
     * case nothing is registered or sent.
     */
    private String uploadImgs(File f, Context mContext) {
        String uploadId;
        if (!f.exists()) {
            uploadId = "";
        } else {
            uploadId = UUID.randomUUID().toString();
            try {
                // The receiver is registered before the upload starts, so it is listening from the
                // first progress update.
                uploadServiceReceiver.register(this);
                // The endpoint is built from MyApplication.BASE_URL.
                UploadRequest request = new UploadRequest(mContext, uploadId, MyApplication.BASE_URL + "/upload/uploadFileNew.do");
                request.addParameter("resPath", "member_icon");
                request.addParameter("storePath", "member_icon");
                request.addParameter("suffix", f.getName());
                request.addParameter("qqfile", "member_icon");
                // The file goes in the multipart part named qqfile, and the suffix parameter
                // carries the whole file name.
                request.addFileToUpload(f.getAbsolutePath(), "qqfile", f.getName(), "application/octet-stream");
                UploadService.startUpload(request);
                showProgressDialog(CardActivity2.this);
            } catch (Exception e) {
                if (uploadServiceReceiver != null) {
                    uploadServiceReceiver.unregister(this);
                }
            }
        }
        return uploadId;
    }

    @Override
    protected void onDestroy() {
        // An upload still running has its receiver and its dialog released with the screen.
        uploadServiceReceiver.unregister(this);
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The dialog cannot be cancelled by touch or back, so it stays until onError, onCompleted or
     * onDestroy dismisses it.
     */
    public void showProgressDialog(Context mContext) {
        mAlertDialog = new AlertDialog.Builder(mContext, R.style.TransparentDialog).create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);
        mAlertDialog.show();
        Window window = mAlertDialog.getWindow();
        //设置窗口里的内容
        window.setContentView(R.layout.layout_dialog_progress);
        //设置居中
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = mAlertDialog.getWindow().getAttributes();
        //设置属性
        window.setAttributes(lp);
        mTvProgressBar = (TextView) mAlertDialog.findViewById(R.id.tvContent);
        mProgressBar = (ProgressBar) mAlertDialog.findViewById(R.id.progressBar);
        // The bar runs from 0 to 100, matching the percentage that onProgress passes in.
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
    }

    /**
     * Dims the activity window to 0.3 while the dialog is up; the upload button dismisses the
     * dialog and then calls onPhoto with that button.
     */
    public void showIdCardCommitDialog(Context activity, String content, final DialogUtil.OnDialogSlectPhotoClickListener onDialogSlectPhotoClickListener) {
        RelativeLayout dialogView = (RelativeLayout) ((LayoutInflater) activity.getSystemService(CardActivity2.this.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_idcardcommit, null);
        final CircleAngleDialog dialog = new CircleAngleDialog(activity, dialogView, R.style.dialog);
        backgroundAlpha(0.3f);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                handler.sendEmptyMessage(0);
            }
        });
        TextView mContent = (TextView) dialogView.findViewById(R.id.content);
        mContent.setText(content);
        Button mUpLoad = (Button) dialogView.findViewById(R.id.btn_upload);
        mUpLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onDialogSlectPhotoClickListener.onPhoto(mUpLoad);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling by touching outside or pressing back restores full opacity here; the
                // upload button path relies on onActivityResult instead.
                backgroundAlpha(1.0f);
            }
        });
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // lp.alpha takes values from 0.0 to 1.0. Exactly 1 clears FLAG_DIM_BEHIND and any other
        // value sets it, so 0.3 from the photo dialog dims and onActivityResult's 1f undims.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

}
