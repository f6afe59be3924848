package cn.com.gallelia.ttfs.bean;

/**
 * The nearest place to take a car: either a car outside parks or a park with cars; the other is
 * null.
 */
public class GetNearLimitOneBean {
    private CarBean carVoAround;
    private ParkBean parkVoAround;

    public CarBean getCarVoAround() {
        return carVoAround;
    }

    public ParkBean getParkVoAround() {
        return parkVoAround;
    }
}
