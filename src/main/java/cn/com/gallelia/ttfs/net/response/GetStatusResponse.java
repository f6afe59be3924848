package cn.com.gallelia.ttfs.net.response;

/**
 * The answer to GetStatusParam: the member's review and deposit state.
 */
public class GetStatusResponse extends BaseResponse {
    private Status data;

    public Status getData() {
        return data;
    }

    /** What decides whether the member may rent. */
    public static class Status {
        /** Licence review: 0 not verified, 1 passed, 2 under review, 3 refused. */
        private int censorStatus;
        /** Deposit: 0 not paid, 1 paid. */
        private int depositStatus;

        public int getCensorStatus() {
            return censorStatus;
        }

        public int getDepositStatus() {
            return depositStatus;
        }
    }
}
