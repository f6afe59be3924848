package cn.com.gallelia.ttfs.bean;

/**
 * The member's identity review record. CardActivity2 declares a field of this type but reads
 * nothing from it.
 */
public class searchMemberCensor {
}
