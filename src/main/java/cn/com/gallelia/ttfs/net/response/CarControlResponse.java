package cn.com.gallelia.ttfs.net.response;

/**
 * The answer to CarControlParam: the paths of the car commands and how near the member must be
 * to unlock.
 */
public class CarControlResponse extends BaseResponse {
    private CarControl data;

    public CarControl getData() {
        return data;
    }

    /**
     * The command paths (each a path under BASE_URL, sent with CarDoorParam) and the unlock
     * distance in metres.
     */
    public static class CarControl {
        private String unLockCarDoor;
        private String lockCarDoor;
        private String findCar;
        private String unLockCarDoorDistance;

        public String getUnLockCarDoor() {
            return unLockCarDoor;
        }

        public String getLockCarDoor() {
            return lockCarDoor;
        }

        public String getFindCar() {
            return findCar;
        }

        public String getUnLockCarDoorDistance() {
            return unLockCarDoorDistance;
        }
    }
}
