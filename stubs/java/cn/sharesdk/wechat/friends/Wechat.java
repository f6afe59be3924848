/*
 * Stand-in for ShareSDK's WeChat friends platform, cn.sharesdk.wechat.friends.Wechat.
 * ShareSDK is not served here and a sharing service is not rebuilt: the class keeps only the
 * platform's NAME, which the share dialog writes into the ShareBean and ShareUtil reads.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
