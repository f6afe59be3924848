package cn.com.gallelia.ttfs.bean;

/**
 * The update download's state as DownLoadUtil posts it on EventBus: STATE_PROGRESS with the
 * percentage done (100 once the file is complete), or one of the failures.
 */
public class UpdateProgressBean {
    public static final int STATE_PROGRESS = 100;
    /** No file address, or an answer without content. */
    public static final int STATE_DATA_ERROR = 101;
    /** No external storage to write to. */
    public static final int STATE_NO_SDCARD = 102;
    /** The server could not be reached or did not answer 200. */
    public static final int STATE_SERVER_ERROR = 103;
    /** Any other failure, e.g. writing the file. */
    public static final int STATE_UNKNOWN_ERROR = 104;

    private int state;
    private int progress;

    public UpdateProgressBean(int state, int progress) {
        this.state = state;
        this.progress = progress;
    }

    public int getState() {
        return state;
    }

    public int getProgress() {
        return progress;
    }
}
