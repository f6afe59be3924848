/*
 * Stand-in for ShareSDK's QQ platform, cn.sharesdk.tencent.qq.QQ.
 * ShareSDK is not served here and a sharing service is not rebuilt: the class keeps only the
 * platform's NAME, which the share dialog writes into the ShareBean and ShareUtil reads.
 */
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
