/*
 * Stand-in for ShareSDK's WeChat Moments platform, cn.sharesdk.wechat.moments.WechatMoments.
 * ShareSDK is not served here and a sharing service is not rebuilt: the class keeps only the
 * platform's NAME, which the share dialog writes into the ShareBean and ShareUtil reads.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
