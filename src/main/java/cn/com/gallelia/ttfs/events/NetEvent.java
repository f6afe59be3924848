package cn.com.gallelia.ttfs.events;

/** Posted on EventBus when the device's network connection changes. */
public class NetEvent {
    private final boolean netCon;

    public NetEvent(boolean netCon) {
        this.netCon = netCon;
    }

    /** True when the device is connected. */
    public boolean isNetCon() {
        return netCon;
    }
}
