/*
 * Groups the parks of one region: a region name, a park count, a list of AroundParkBean entries
 * and three boolean flags, each read and written through plain getters and setters with no checks.
 * equals looks only at the name and the count, so the list and the flags never affect equality.
 */
package cn.com.gallelia.ttfs.bean;

import java.io.Serializable;
import java.util.List;

public class ParkListBean implements Serializable {

    private String addrRegion3Name;
    private int parkTakeNum;

    private List<AroundParkBean> parkList;
    private boolean isSelect;
    /**
     * isAll and isHistory are set false explicitly, matching the default isSelect already gets as
     * a boolean field.
     */
    private boolean isAll = false;
    private boolean isHistory = false;



    public String getAddrRegion3Name() {
        return addrRegion3Name;
    }

    public void setAddrRegion3Name(String addrRegion3Name) {
        this.addrRegion3Name = addrRegion3Name;
    }

    public int getParkTakeNum() {
        return parkTakeNum;
    }

    public void setParkTakeNum(int parkTakeNum) {
        this.parkTakeNum = parkTakeNum;
    }

    public List<AroundParkBean> getParkList() {
        return parkList;
    }

    public void setParkList(List<AroundParkBean> parkList) {
        this.parkList = parkList;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
    }

    public boolean isHistory() {
        return isHistory;
    }

    public void setHistory(boolean history) {
        isHistory = history;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ParkListBean that = (ParkListBean) o;

        if (parkTakeNum != that.parkTakeNum) return false;
        // A null name on both sides counts as equal, e.g. (null, 3) equals (null, 3) but not ("A",
        // 3).
        return addrRegion3Name != null ? addrRegion3Name.equals(that.addrRegion3Name) : that.addrRegion3Name == null;

    }

}
