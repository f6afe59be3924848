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

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return code == 1;
    }
}
