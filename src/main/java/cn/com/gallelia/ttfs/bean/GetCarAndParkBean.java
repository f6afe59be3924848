package cn.com.gallelia.ttfs.bean;

import java.util.List;

/**
 * The parks and the cars outside parks around a position, nearest first.
 */
public class GetCarAndParkBean {
    private List<CarBean> car;
    private List<ParkBean> park;

    public List<CarBean> getCar() {
        return car;
    }

    public List<ParkBean> getPark() {
        return park;
    }
}
