/*
 * Holds an int code fixed at construction, with no setter; EVENTBUS_REFRESH_NOWADAYODER is one
 * defined value for it.
 */
package cn.com.gallelia.ttfs.bean;

import java.io.Serializable;

public class RefreshNowOrder implements Serializable {

    // > 101.刷新当前页当前订单状态
    public static final int EVENTBUS_REFRESH_NOWADAYODER = 101;

    private int code;

    public RefreshNowOrder(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
