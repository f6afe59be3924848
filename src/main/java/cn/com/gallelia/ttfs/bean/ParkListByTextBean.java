/*
 * Carries a park count and a list of AroundParkByTextBean entries through plain getters and
 * setters with no checks, so the list stays null until setParkVOSearchs is called.
 */
package cn.com.gallelia.ttfs.bean;

import java.io.Serializable;
import java.util.List;

public class ParkListByTextBean implements Serializable {

    private int parkTakeNum;

    private List<AroundParkByTextBean> parkVOSearchs;

    public int getParkTakeNum() {
        return parkTakeNum;
    }

    public void setParkTakeNum(int parkTakeNum) {
        this.parkTakeNum = parkTakeNum;
    }

    public List<AroundParkByTextBean> getParkVOSearchs() {
        return parkVOSearchs;
    }

    public void setParkVOSearchs(List<AroundParkByTextBean> parkVOSearchs) {
        this.parkVOSearchs = parkVOSearchs;
    }
}
