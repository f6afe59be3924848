package cn.com.gallelia.ttfs.net.response;

/**
 * The answer to ReturnCarParam: the ended order. Code 2 means the engine still runs, 3 the car is
 * not in a park, and -4, -5 or 206 that the car could not be reached over the network.
 */
public class ReturnCarResponse extends BaseResponse {
    private ReturnCar data;

    public ReturnCar getData() {
        return data;
    }

    /**
     * The order the return ended.
     */
    public static class ReturnCar {
        private String orderNo;

        public String getOrderNo() {
            return orderNo;
        }
    }
}
