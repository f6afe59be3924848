package cn.com.gallelia.ttfs.net.response;

/**
 * The answer to RentCarParam: the new order's number.
 */
public class RentCarResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }
}
