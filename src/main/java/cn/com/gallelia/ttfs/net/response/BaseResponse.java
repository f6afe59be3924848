package cn.com.gallelia.ttfs.net.response;

/**
 * The server's answer: code 1 is success, any other code a refusal whose reason msg tells.
 */
public class BaseResponse {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return code == 1;
    }
}
