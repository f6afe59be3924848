package cn.com.gallelia.ttfs.inface;

/** Told the outcome of the version check. */
public interface OnCheckVersionListener {
    /** The check failed. */
    void onError();

    /** A newer version than the app's exists. */
    void onHaveNew();

    /** The app is the newest version. */
    void onHaventNew();
}
