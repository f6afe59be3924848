package cn.com.gallelia.ttfs.net.response;

/**
 * The answer to CheckBeforeReturnParam: code 1 when the car may be returned, otherwise msg says
 * why not.
 */
public class CheckBeforeReturnResponse extends BaseResponse {
}
