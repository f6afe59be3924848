package cn.com.gallelia.ttfs.net.params;

/**
 * 开车门、关车门、寻车: one command to the order's car. The path is the command's own, as the server
 * names it in CarControlResponse (stored under "carUnlock", "carLock" and "carFind"); it is not
 * sent as a field.
 */
public class CarDoorParam extends BaseParam {
    private transient String path;
    private String deviceSn;
    private String orderNo;

    @Override
    public String getPath() {
        return path;
    }

    /** The command's path, e.g. "/car/unLockCarDoor.do". */
    public void setPath(String path) {
        this.path = path;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
