package cn.com.gallelia.ttfs.net.response;

import cn.com.gallelia.ttfs.bean.CarDetail;

/**
 * The answer to CarDetailParam: the car.
 */
public class CarDetailResponse extends BaseResponse {
    private CarDetail data;

    public CarDetail getData() {
        return data;
    }
}
