/*
 * Builds and shows the app's pop-up dialogs from fixed layout resources: hint and confirmation
 * boxes, photo, payment and share pickers, billing and update notices, a door-status box, a timed
 * toast, a customer-service menu and an ad carousel. The showHintDialog family wraps an inflated
 * layout in a CircleAngleDialog. The other methods create an AlertDialog in the TransparentDialog
 * style, show it, and then replace its window content. Most methods fill text from their arguments
 * and make each button dismiss the dialog before reporting to a listener interface declared here,
 * returning at once without waiting for a choice. The only shared state is the static door-status
 * dialog, which showDoorStatusDialog sets and dismissDoor closes.
 */
package cn.com.gallelia.ttfs.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.gallelia.ttfs.R;
import cn.com.gallelia.ttfs.activity.LoginActivity;
import cn.com.gallelia.ttfs.activity.ParkOpenAdviceActivity;
import cn.com.gallelia.ttfs.activity.UseMethodActivity;
import cn.com.gallelia.ttfs.activity.UserFeedbackActivity;
import cn.com.gallelia.ttfs.bean.CarVoBean;
import cn.com.gallelia.ttfs.bean.ShareBean;
import cn.com.gallelia.ttfs.bean.UpdateBean;
import cn.com.gallelia.ttfs.widget.CircleAngleDialog;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;

public class DialogUtil {
    /**
     * Holds the latest dialog from showDoorStatusDialog so that dismissDoor can close it from a
     * separate call. Each new call overwrites it, so only the newest dialog is reachable, and the
     * reference stays set after dismissal.
     */
    private static AlertDialog opendoorDialog;

    /**
     * Two-button hint that shows content in layout_rentcarnotify. It reports btn_cancle to onClose
     * and btn_nocancle to onConfirm. The listener is not checked, so it must be non-null before
     * any button is pressed. Touching outside the box does not close it.
     */
    public static void showHintDialog(final Context context, String content
            , final OnDialogDoubleClickListener onDialogClickListener) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.layout_rentcarnotify, null);
        // The dialog is built around the inflated layout, and the same layout is set as its
        // content below, so the views looked up here are the ones the user sees.
        final CircleAngleDialog dialog = new CircleAngleDialog(context, layout, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        final View mCancle = layout.findViewById(R.id.btn_cancle);
        final View mNoCancle = layout.findViewById(R.id.btn_nocancle);
        final TextView mContent = (TextView) layout.findViewById(R.id.tv_content);
        mContent.setText(content);
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener runs with this dialog already closed, so the
                // listener can open a follow-up dialog without this one still on screen.
                dialog.dismiss();
                onDialogClickListener.onClose(mCancle);
            }
        });
        mNoCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onDialogClickListener.onConfirm(mNoCancle);
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * Single-button variant using layout_rentcarnotify2. Only btn_nocancle is wired, so onConfirm
     * is the only way this code closes the dialog.
     */
    public static void showHintDialog2(final Context context, String content
            , final OnDialogClickListener onDialogClickListener) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.layout_rentcarnotify2, null);
        final CircleAngleDialog dialog = new CircleAngleDialog(context, layout, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        final View mNoCancle = layout.findViewById(R.id.btn_nocancle);
        final TextView mContent = (TextView) layout.findViewById(R.id.tv_content);
        mContent.setText(content);
        mNoCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onDialogClickListener.onConfirm(mNoCancle);
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * Same layout and flow as showHintDialog, but the caller sets both button labels: ok goes on
     * btn_nocancle (reported to onConfirm) and cancle goes on btn_cancle (reported to onClose).
     */
    public static void showHintDialog3(final Context context, String content
            , String ok, String cancle, final OnDialogDoubleClickListener onDialogClickListener) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.layout_rentcarnotify, null);
        final CircleAngleDialog dialog = new CircleAngleDialog(context, layout, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        // Both views are cast to Button here so their text can be set. layout_rentcarnotify must
        // therefore declare them as Button or a subclass, or this line throws ClassCastException.
        final Button mCancle = (Button) layout.findViewById(R.id.btn_cancle);
        final Button mNoCancle = (Button) layout.findViewById(R.id.btn_nocancle);
        final TextView mContent = (TextView) layout.findViewById(R.id.tv_content);
        mCancle.setText(cancle);
        mNoCancle.setText(ok);
        mContent.setText(content);
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onDialogClickListener.onClose(mCancle);
            }
        });
        mNoCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onDialogClickListener.onConfirm(mNoCancle);
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }
    /**
     * One-button notice with a main line and a second, scrollable line, built from
     * layout_dialog_returncar1.
     */
    public static void showHintDialog4(final Context context, String content,String content2
            , final OnDialogClickListener onDialogClickListener) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The cast requires this layout's root to be a LinearLayout, while the layouts used by
        // showHintDialog, showHintDialog2 and showHintDialog3 need a RelativeLayout root.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_dialog_returncar1, null);
        final CircleAngleDialog dialog = new CircleAngleDialog(context, layout, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        final TextView mNoCancle = (TextView) layout.findViewById(R.id.btn_nocancle);
        final TextView mContent = (TextView) layout.findViewById(R.id.tv_content);
        final TextView mContent2 = (TextView) layout.findViewById(R.id.tv_content2);
        mContent.setText(content);
        mContent2.setText(content2);
        // ScrollingMovementMethod lets content2 scroll by touch inside the box when it is longer
        // than the view can show, instead of being cut off.
        mContent2.setMovementMethod(ScrollingMovementMethod.getInstance());
        mNoCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onDialogClickListener.onConfirm(mNoCancle);
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }
    /**
     * Identical to showHintDialog4 apart from the layout it inflates, layout_dialog_returncar2.
     */
    public static void showHintDialog5(final Context context, String content,String content2
            , final OnDialogClickListener onDialogClickListener) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_dialog_returncar2, null);
        final CircleAngleDialog dialog = new CircleAngleDialog(context, layout, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        final TextView mNoCancle = (TextView) layout.findViewById(R.id.btn_nocancle);
        final TextView mContent = (TextView) layout.findViewById(R.id.tv_content);
        final TextView mContent2 = (TextView) layout.findViewById(R.id.tv_content2);
        mContent.setText(content);
        mContent2.setText(content2);
        mContent2.setMovementMethod(ScrollingMovementMethod.getInstance());
        mNoCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onDialogClickListener.onConfirm(mNoCancle);
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }
    /**
     * One-button notice in layout_dialog_returncar3, with a fixed title and the caller's content
     * in a scrollable tv_content.
     */
    public static void showHintDialog6(final Context context, String content
            , final OnDialogClickListener onDialogClickListener) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_dialog_returncar3, null);
        final CircleAngleDialog dialog = new CircleAngleDialog(context, layout, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        final TextView mNoCancle = (TextView) layout.findViewById(R.id.btn_nocancle);
        final TextView mContent = (TextView) layout.findViewById(R.id.tv_content);
        final TextView mTitle= (TextView) layout.findViewById(R.id.tv_title);
        // The title is hard-coded rather than taken from an argument, and showHintDialog7 sets the
        // same one.
        mTitle.setText("计费说明");
        mContent.setText(content);
        mContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        mNoCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onDialogClickListener.onConfirm(mNoCancle);
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }
    public static void showHintDialog7(final Context context, String content
            , final OnDialogClickListener onDialogClickListener) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Reuses the showHintDialog5 layout, but only tv_title and tv_content are filled, so
        // tv_content2 keeps whatever the layout defines.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_dialog_returncar2, null);
        final CircleAngleDialog dialog = new CircleAngleDialog(context, layout, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        final TextView mNoCancle = (TextView) layout.findViewById(R.id.btn_nocancle);
        final TextView mContent = (TextView) layout.findViewById(R.id.tv_content);
        final TextView mTitle= (TextView) layout.findViewById(R.id.tv_title);
        mTitle.setText("计费说明");
        mContent.setText(content);
        mContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        mNoCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onDialogClickListener.onConfirm(mNoCancle);
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * Callback for one-button dialogs. The view passed in is the pressed button, and the call
     * comes after its dialog has been dismissed.
     */
    public interface OnDialogClickListener {
        void onConfirm(View view);
    }
    /**
     * Callback for showSeletPhotoDialog, with one method per button: onPhoto for btn_photo,
     * onSystem for btn_system and onClose for btn_close.
     */
    public interface OnDialogSlectPhotoClickListener {
        void onClose(View view);
        void onPhoto(View view);
        void onSystem(View view);
    }
    /**
     * Callback for showBillingWayDialog, whose only control is its close image.
     */
    public interface OnDialogshowBillingWayDialogClickListener {
        void onClose(View view);

    }

    /**
     * Callback for two-choice dialogs: onConfirm for the accepting button and onClose for the
     * other, each called after dismissal. showUpdateDialog, showConfirmRecent and showDeposit
     * return without showing anything when it is null.
     */
    public interface OnDialogDoubleClickListener {
        void onConfirm(View view);

        void onClose(View view);
    }

    /**
     * Three-choice photo picker. Back and outside touches are both disabled, so one of the three
     * buttons is the only way out and the listener hears how the dialog closed. The listener must
     * be non-null.
     */
    public static void showSeletPhotoDialog(Context mContext, final OnDialogSlectPhotoClickListener onDialogSlectPhotoClickListener) {
        final AlertDialog dlg = new AlertDialog.Builder(mContext, R.style.TransparentDialog).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
        // The dialog must be shown before its window content is replaced, because AlertDialog
        // installs its own default content when first shown, and that would overwrite a layout set
        // earlier.
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.layout_dialog_selectphoto);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Zero decor padding plus a MATCH_PARENT width makes the layout span the screen edge to
        // edge. The changed attributes take effect only once they are passed back through
        // setAttributes.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // These lookups search the window content set above, so they must come after
        // setContentView or they return null.
        Button btn_photo = dlg.findViewById(R.id.btn_photo);
        Button btn_system = dlg.findViewById(R.id.btn_system);
        Button btn_close = dlg.findViewById(R.id.btn_close);
        btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                onDialogSlectPhotoClickListener.onPhoto(view);
            }
        });
        btn_system.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                onDialogSlectPhotoClickListener.onSystem(view);
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                onDialogSlectPhotoClickListener.onClose(view);
            }
        });
    }
    /**
     * Shows a car's pricing: per-minute price, per-kilometre price, daily cap and a car
     * description, with a single close image. Each string argument is checked by calling equals on
     * it against the four-letter text "null", so no argument may be a null reference.
     */
    public static void showBillingWayDialog(Context mContext,String carInfo,String mServicePriceOfMinute,String mBillingCapPerDay,String mServicePriceOfKm, final OnDialogshowBillingWayDialogClickListener onDialogshowBillingWayDialogClickListener) {
        final AlertDialog dlg = new AlertDialog.Builder(mContext, R.style.TransparentDialog).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.layout_dialog_billingway);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        TextView tv_servicePriceOfMinute = dlg.findViewById(R.id.tv_servicePriceOfMinute);
        TextView tv_billingCapPerDay = dlg.findViewById(R.id.tv_billingCapPerDay);
        TextView tv_servicePriceOfKm = dlg.findViewById(R.id.tv_servicePriceOfKm);
        TextView tv_car_info = dlg.findViewById(R.id.tv_car_info);
        // A real price is drawn in colour #EB5411 followed by the unit text; for example, "0.5"
        // renders as a coloured 0.5 before the per-minute unit. The text "null" renders as a
        // coloured 0, and the kilometre price below follows the same rule.
        if (!mServicePriceOfMinute.equals("null")) {
            tv_servicePriceOfMinute.setText(Html.fromHtml("<font color=\"#EB5411\">"+mServicePriceOfMinute+"</font>元/分钟"));
        }else {
            tv_servicePriceOfMinute.setText(Html.fromHtml("<font color=\"#EB5411\">0</font>元/分钟"));

        }
        if (!mServicePriceOfKm.equals("null")) {
            tv_servicePriceOfKm.setText(Html.fromHtml("<font color=\"#EB5411\">"+mServicePriceOfKm+"</font>元/公里"));
        }else {
            tv_servicePriceOfKm.setText(Html.fromHtml("<font color=\"#EB5411\">0</font>元/公里"));
        }
        if (!mBillingCapPerDay.equals("null")) {
            // The daily cap is plain, uncoloured text: "120" goes between the fixed prefix and
            // suffix, and "null" becomes 0.
            tv_billingCapPerDay.setText("每日封顶"+mBillingCapPerDay+"元。");
        }else {
            tv_billingCapPerDay.setText("每日封顶0元。");
        }
        // Unlike the prices, a car description of "null" shows as empty text rather than 0.
        if (!carInfo.equals("null")) {
            tv_car_info.setText(carInfo);
        }else {
            tv_car_info.setText("");
        }
        ImageView btn_close = dlg.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                // Runs after dismissal, so a null listener would fail only here, once the dialog
                // is already gone.
                onDialogshowBillingWayDialogClickListener.onClose(view);
            }
        });
    }

    /**
     * Payment picker with one button per wallet and a close button. As in the photo picker, back
     * and outside touches are disabled, so every exit goes through the listener.
     */
    public static void showSeletPayDialog(Context mContext, final OnDialogSlectPayClickListener onDialogSlectPayClickListener) {
        final AlertDialog dlg = new AlertDialog.Builder(mContext, R.style.TransparentDialog).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.layout_dialog_selectpay);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The attributes are written back unchanged, so this dialog keeps the width its style
        // gives it instead of the full width used by the photo and billing dialogs.
        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        window.setAttributes(lp);
        Button btn_ail = dlg.findViewById(R.id.btn_ail);
        Button btn_wx = dlg.findViewById(R.id.btn_wx);
        Button btn_close = dlg.findViewById(R.id.btn_close);
        btn_ail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                onDialogSlectPayClickListener.onAli(view);
            }
        });
        btn_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                onDialogSlectPayClickListener.onWx(view);
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                onDialogSlectPayClickListener.onClose(view);
            }
        });
    }

    /**
     * Callback for showSeletPayDialog: onAli for btn_ail, onWx for btn_wx and onClose for
     * btn_close.
     */
    public interface OnDialogSlectPayClickListener {
        void onAli(View view);

        void onWx(View view);

        void onClose(View view);
    }


    /**
     * Update prompt that lists the changelog and version from updateBean. Confirming reports to
     * the listener and then starts a download through DownLoadUtil; closing only reports to the
     * listener.
     */
    public static void showUpdateDialog(Context mContext, final UpdateBean updateBean, final OnDialogDoubleClickListener onDialogDoubleClickListener) {
        // With no bean or no listener nothing is shown, since both buttons depend on them.
        if (updateBean == null || onDialogDoubleClickListener == null){
            return;
        }

        final AlertDialog dlg = new AlertDialog.Builder(mContext, R.style.TransparentDialog).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.layout_dialog_update);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        window.setAttributes(lp);
        TextView tvContent = dlg.findViewById(R.id.tvContent);
        TextView tv_versioncode = dlg.findViewById(R.id.tv_versioncode);
        Button btn_comple = dlg.findViewById(R.id.btConfirm);
        Button btn_close = dlg.findViewById(R.id.btClose);

        // Both fields pass through StringUtil.toStringValues before they are tested below.
        String content = StringUtil.toStringValues(updateBean.getChangelog());
        String version = StringUtil.toStringValues(updateBean.getVersion());
        // When the result is non-empty, each space in the raw changelog becomes a line break, so
        // "Fix login Faster maps" shows as three lines. An empty changelog is shown as it is.
        if (!TextUtils.isEmpty(content) && content.split(" ").length > 0) {
            content = updateBean.getChangelog().replace(" ", "\n");
        }
        tvContent.setText(content);
        // An empty version hides the version line with GONE so that it leaves no blank gap.
        // Otherwise the line is made visible and filled.
        if (version == null || TextUtils.isEmpty(version)) {
            tv_versioncode.setVisibility(View.GONE);
        } else {
            tv_versioncode.setVisibility(View.VISIBLE);
            tv_versioncode.setText(version);
        }
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        btn_comple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                onDialogDoubleClickListener.onConfirm(view);
                // onConfirm runs before the download starts, and both run after dismissal. The
                // same updateBean given to this method is passed on to the download.
                DownLoadUtil.getInstance().onDown(updateBean);
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                onDialogDoubleClickListener.onClose(view);
            }
        });
    }

    /**
     * Two-choice confirmation in layout_dialog_opendoorhint with text from the layout: tv_open
     * reports onConfirm and tv_cancel reports onClose.
     */
    public static void showConfirmRecent(Context mContext, final OnDialogDoubleClickListener onDialogDoubleClickListener) {
        if (onDialogDoubleClickListener == null){
            return;
        }

        final AlertDialog dlg = new AlertDialog.Builder(mContext, R.style.TransparentDialog).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.layout_dialog_opendoorhint);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        window.setAttributes(lp);
        // Looking views up on the window finds the same views that dlg.findViewById finds in the
        // other methods, since both search the window's content.
        TextView cancel = (TextView) window.findViewById(R.id.tv_cancel);
        TextView confirm = (TextView) window.findViewById(R.id.tv_open);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                onDialogDoubleClickListener.onConfirm(view);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                onDialogDoubleClickListener.onClose(view);
            }
        });
    }

    /**
     * Two-choice box in layout_dialog_deposit. The caller supplies the hint text and the
     * right-hand label, and the left-hand label comes from the layout.
     */
    public static void showDeposit(Context mContext,String rightText,String content, final OnDialogDoubleClickListener onDialogDoubleClickListener) {
        if (onDialogDoubleClickListener == null){
            return;
        }

        final AlertDialog dlg = new AlertDialog.Builder(mContext, R.style.TransparentDialog).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.layout_dialog_deposit);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        window.setAttributes(lp);
        // tv_left acts as the cancel choice (onClose) and tv_right as the confirm choice
        // (onConfirm).
        TextView cancel = (TextView) window.findViewById(R.id.tv_left);
        TextView confirm = (TextView) window.findViewById(R.id.tv_right);
        TextView tv_hint = (TextView) window.findViewById(R.id.tv_hint);
        confirm.setText(rightText);
        tv_hint.setText(content);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                onDialogDoubleClickListener.onConfirm(view);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                onDialogDoubleClickListener.onClose(view);
            }
        });
    }

    /**
     * Shows the non-cancelable door-status box and starts an OpenDoorCount with 6000, 1000, the
     * tv_time view and the caller's type. Nothing in this method closes the dialog; dismissDoor
     * does that through the static reference.
     */
    public static void showDoorStatusDialog(Context mContext, int type) {
        // Stored in the static field rather than a local so that dismissDoor can reach it. A
        // second call replaces the reference, after which dismissDoor reaches only the newer
        // dialog.
        opendoorDialog = new AlertDialog.Builder(mContext, R.style.TransparentDialog).create();
        opendoorDialog.setCanceledOnTouchOutside(false);
        opendoorDialog.setCancelable(false);
        opendoorDialog.show();
        Window window = opendoorDialog.getWindow();
        window.setContentView(R.layout.layout_dialog_opendoor);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        WindowManager.LayoutParams lp = opendoorDialog.getWindow().getAttributes();
        window.setAttributes(lp);
        TextView time = (TextView) window.findViewById(R.id.tv_time);
        OpenDoorCount count = new OpenDoorCount(6000, 1000, time, type);
        count.start();
    }

    /**
     * Closes the latest door-status dialog. It does nothing if none has been shown yet or if that
     * dialog is already closed, so it can be called repeatedly.
     */
    public static void dismissDoor() {
        if (opendoorDialog != null && opendoorDialog.isShowing()) {
            opendoorDialog.dismiss();
        }
    }

    //显示分享弹窗
    public static void showShareDialog(final Context mContext, final ShareBean shareBean) {
        // Share picker with one icon per platform and a close icon. No cancel flags are set here,
        // unlike the pickers above.
        final AlertDialog dlg = new AlertDialog.Builder(mContext, R.style.TransparentDialog).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.layout_share_dialog);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dlg.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });

        dlg.findViewById(R.id.iv_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each platform icon writes that platform's NAME constant into the caller's
                // shareBean before sharing. The bean is therefore changed in place and keeps the
                // last platform chosen, and the dialog is dismissed only after ShareUtil.showShare
                // returns.
                shareBean.setPlatform(Wechat.NAME);
                ShareUtil.showShare(mContext, shareBean);
                dlg.dismiss();
            }
        });

        dlg.findViewById(R.id.iv_wechatmoment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareBean.setPlatform(WechatMoments.NAME);
                ShareUtil.showShare(mContext, shareBean);
                dlg.dismiss();
            }
        });

        dlg.findViewById(R.id.iv_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareBean.setPlatform(QQ.NAME);
                ShareUtil.showShare(mContext, shareBean);
                dlg.dismiss();
            }
        });

        dlg.findViewById(R.id.iv_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareBean.setPlatform(SinaWeibo.NAME);
                ShareUtil.showShare(mContext, shareBean);
                dlg.dismiss();
            }
        });
    }

    //自己定义Toast样式
    public static void showMyToast(Context mContext, String text, int seconds) {
        // It closes itself after the given seconds; back or an outside touch closes it sooner.
        final  AlertDialog toast_dlg = new AlertDialog.Builder(mContext, R.style.TransparentDialog).create();
        toast_dlg.show();
        Window window = toast_dlg.getWindow();
        window.setContentView(R.layout.layout_dialog_toast);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The text view is also used to post the delayed dismissal, so the timer runs through that
        // view's message queue on the main thread.
        final TextView textView= (TextView) toast_dlg.findViewById(R.id.tv_text);
        textView.setText(text);
        // The delay in milliseconds is seconds * 1000L, computed as a long so large values do not
        // wrap around int; for example, 3 gives 3000 ms.
        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Not once the screen that showed it has gone, taking the window with it.
                if (textView.isAttachedToWindow()) {
                    toast_dlg.dismiss();
                }
            }
        }, seconds * 1000L);

    }

    //拨打客服热话的弹窗样式
    public static void showKefuDialog(final Activity mContext) {
        // Customer-service sheet anchored to the bottom of the screen with four entries. It takes
        // an Activity rather than a Context so it can read the window's display width and start
        // screens.
        final  AlertDialog dlg = new AlertDialog.Builder(mContext, R.style.TransparentDialog).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.layout_dialog_kefu);
        try {
            window.setGravity(Gravity.BOTTOM);
        } catch (Exception e) {
            e.printStackTrace();
        }
        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        // The width is set to the activity display's width in pixels, so the sheet spans the full
        // screen.
        lp.width = mContext.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(lp);

        dlg.findViewById(R.id.ll_kefu0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                // A non-empty memberNo stored through SPUtil counts as signed in. The first two
                // entries open their screen only in that case and otherwise open LoginActivity.
                String memberNo = SPUtil.getString("memberNo", "");
                if (memberNo != null && !TextUtils.isEmpty(memberNo)) {
                    mContext.startActivity(new Intent(mContext, ParkOpenAdviceActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
        dlg.findViewById(R.id.ll_kefu1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                String memberNo = SPUtil.getString("memberNo", "");
                if (memberNo != null && !TextUtils.isEmpty(memberNo)) {
                    mContext.startActivity(new Intent(mContext, UserFeedbackActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
        dlg.findViewById(R.id.ll_kefu2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                // The usage guide opens without the sign-in check.
                mContext.startActivity(new Intent(mContext, UseMethodActivity.class));
            }
        });
        dlg.findViewById(R.id.ll_kefu3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu is closed before the call prompt opens, so only the prompt is on
                // screen.
                dlg.dismiss();
                String content = "是否拨打客服热线： 010000000000";
                DialogUtil.showHintDialog(mContext,content, new OnDialogDoubleClickListener() {
                    @Override
                    public void onConfirm(View view) {
                        Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:010000000000"));
                        // The call is placed only if CALL_PHONE is already granted. Otherwise
                        // confirming does nothing, because no permission request is made here.
                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED) {
                            mContext.startActivity(intent);
                        }
                    }

                    @Override
                    public void onClose(View view) {

                    }
                });
            }
        });
    }
    //广告弹窗
    public static void showADDialog(Context mContext) {
        // Ad box with a rolling pager of fixed images and a close icon.
        final  AlertDialog ad_dialog = new AlertDialog.Builder(mContext, R.style.TransparentDialog).create();
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        window.setContentView(R.layout.layout_dialog_ad);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RollPagerView mRollViewPager= (RollPagerView) ad_dialog.findViewById(R.id.rpv);
        ImageView ivClose = (ImageView) ad_dialog. findViewById(R. id.iv_close);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad_dialog.dismiss();
            }
        });
        // Page dots use white and gray, and the only padding set on them is a top value obtained
        // by passing 70 through DensityUtil.dip2px.
        mRollViewPager.setHintView(new ColorPointHintView(mContext, Color.WHITE,Color.GRAY));
        mRollViewPager.setHintPadding(0,DensityUtil.dip2px(mContext,70),0,0);
        // The adapter supplies the pages, so its count fixes how many pages the pager shows.
        mRollViewPager.setAdapter(new AdPagerAdapter(mContext));
        mRollViewPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });

    }
    /**
     * Callback for a car choice, passing the chosen CarVoBean together with the pressed view.
     */
    public interface OnSelectCarListener{
        void onConfirm(View view,CarVoBean carVoBean);
    }
    public interface OnSelectorPromotionListener{
        void onItemClick(int position);
    }
    /**
     * 选择时间弹框样式
     */
    public interface OnSelectTimeListener{
        void onConfirm(View view, int type, String value);
        void onClose(View view);
        void onSelect(int position, String value);
    }
    /**
     * Pager adapter that serves the ad images from a fixed array, with page positions mapping
     * one-to-one onto array indexes.
     */
    private static class AdPagerAdapter extends StaticPagerAdapter {
        /**
         * Four drawable ids in display order. Adding or removing one changes the page count
         * through getCount.
         */
        private int[] imgs = {
                R.drawable. abnormal_icon,
                R. drawable.driving_close,
                R. drawable. driving1,
                R. drawable. driving0,
        };
        private Context mContext;
        public AdPagerAdapter (Context context){
            mContext = context;
        }
        @Override
        public View getView(ViewGroup container, int position) {
            // Each page inflates its own item_viewpager_indicator view with the container's
            // context. position indexes imgs directly, so it must lie between 0 and imgs.length -
            // 1.
            View view = View.inflate(container.getContext(), R.layout.item_viewpager_indicator, null);
            ImageView imageview= (ImageView) view.findViewById(R. id.iv);

            imageview.setImageResource(imgs[position]);
            return view;
        }

        @Override
        public int getCount() {
            return imgs.length;
        }
    }

}
