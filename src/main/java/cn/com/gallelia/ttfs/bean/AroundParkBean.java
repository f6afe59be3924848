package cn.com.gallelia.ttfs.bean;

/**
 * A park near the member, one entry of ParkListBean's list: a ParkBean and how far it is, in
 * metres, from the position searched around.
 */
public class AroundParkBean extends ParkBean {
    private double distance;

    public double getDistance() {
        return distance;
    }
}
