package cn.com.gallelia.ttfs.net.response;

import cn.com.gallelia.ttfs.bean.BlueToothReturnCar;

/**
 * The answer to BlueToothReturnCarParam: the ended order.
 */
public class BlueToothReturnCarResponse extends BaseResponse {
    private BlueToothReturnCar data;

    public BlueToothReturnCar getData() {
        return data;
    }
}
