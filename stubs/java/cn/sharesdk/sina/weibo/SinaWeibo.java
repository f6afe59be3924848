/*
 * Stand-in for ShareSDK's Sina Weibo platform, cn.sharesdk.sina.weibo.SinaWeibo.
 * ShareSDK is not served here and a sharing service is not rebuilt: the class keeps only the
 * platform's NAME, which the share dialog writes into the ShareBean and ShareUtil reads.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
