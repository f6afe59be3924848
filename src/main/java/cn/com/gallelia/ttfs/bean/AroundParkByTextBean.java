package cn.com.gallelia.ttfs.bean;

/**
 * A park found by a text search, one entry of ParkListByTextBean's list; it has AroundParkBean's
 * fields.
 */
public class AroundParkByTextBean extends AroundParkBean {
}
