package cn.com.gallelia.ttfs.bean;

/**
 * The state of the order's car as the server last heard it.
 */
public class CarStatusBean {
    /** 1 while the engine runs, 0 once it is off. */
    private int carStatus;

    public int getCarStatus() {
        return carStatus;
    }
}
