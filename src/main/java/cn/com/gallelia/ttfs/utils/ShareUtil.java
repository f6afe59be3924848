package cn.com.gallelia.ttfs.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.gallelia.ttfs.bean.ShareBean;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

public class ShareUtil {

    /**
     * Hands the bean's title, text and link as plain text to the app of the platform it names:
     * QQ, Weibo, or WeChat for both WeChat platforms (friends or moments are picked there). Says
     * so if that app is not installed.
     */
    public static void showShare(Context context, ShareBean shareBean) {
        String appPackage = "com.tencent.mm";
        String appName = "微信";
        if (QQ.NAME.equals(shareBean.getPlatform())) {
            appPackage = "com.tencent.mobileqq";
            appName = "QQ";
        } else if (SinaWeibo.NAME.equals(shareBean.getPlatform())) {
            appPackage = "com.sina.weibo";
            appName = "微博";
        }
        StringBuilder content = new StringBuilder();
        for (String part : new String[]{shareBean.getTitle(), shareBean.getText(), shareBean.getUrl()}) {
            if (!TextUtils.isEmpty(part)) {
                content.append(content.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(appPackage);
        intent.putExtra(Intent.EXTRA_SUBJECT, shareBean.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, content.toString());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CommUtil.showToast(context, "未安装" + appName);
        }
    }
}
