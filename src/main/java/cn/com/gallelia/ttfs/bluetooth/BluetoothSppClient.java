/*
 * Holds one RFCOMM link to a device given by MAC. createConn opens it, Send writes commands,
 * Receive reads raw bytes into a buffer, and ReceiveStopFlg takes complete frames off the buffer's
 * front. I/O errors clear the connected flag rather than throw, and isConnect reports that flag.
 * The frame end marker can be replaced with setReceiveStopFlg.
 */
package cn.com.gallelia.ttfs.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 蓝牙串口（SPP）客户端：按车载盒子的 MAC 建立 RFCOMM 连接，发送命令，收到的数据按结束符切成一帧一帧。
 * 读写出错或设备断开后 isConnect 为 false，需重新建一个客户端连接。
 */
public class BluetoothSppClient {

    /** 串口服务（SPP）的 UUID */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final String mMac;
    private BluetoothSocket mSocket;
    private InputStream mInput;
    private OutputStream mOutput;
    private volatile boolean mbConnected = false;

    /**
     * Default frame end marker is CR LF; frames are returned without it.
     */
    private String msStopFlg = "\r\n";
    private final StringBuilder mReceived = new StringBuilder();
    private final byte[] mBuffer = new byte[1024];

    public BluetoothSppClient(String mac) {
        mMac = mac;
    }

    /**
     * 连接设备，连接期间阻塞；设备不应答、MAC 无效或没有蓝牙时返回 false。
     */
    public boolean createConn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null)
            return false;
        try {
            mSocket = adapter.getRemoteDevice(mMac).createRfcommSocketToServiceRecord(SPP_UUID);
            mSocket.connect();
            mInput = mSocket.getInputStream();
            mOutput = mSocket.getOutputStream();
            // Set only after both streams are obtained, so a true flag means Send and Receive have
            // streams to use.
            mbConnected = true;
        } catch (Exception e) {
            // Closing here releases a socket whose connect failed and leaves the flag false, so
            // the method returns false.
            closeConn();
        }
        return mbConnected;
    }

    public boolean isConnect() {
        return mbConnected;
    }

    /** 发送命令，写失败则视为断开 */
    public void Send(String sCmd) {
        try {
            mOutput.write(sCmd.getBytes(StandardCharsets.UTF_8));
            mOutput.flush();
        } catch (IOException e) {
            mbConnected = false;
        }
    }

    public void setReceiveStopFlg(String sStopFlg) {
        msStopFlg = sStopFlg;
    }

    /**
     * 等待设备发来的数据并存下；已存有完整的一帧时立即返回。设备断开时 isConnect 变为 false。
     */
    public synchronized void Receive() {
        // Returning early stops a frame already buffered from waiting on a blocking read for more
        // device data.
        if (mReceived.indexOf(msStopFlg) >= 0)
            return;
        try {
            int iLen = mInput.read(mBuffer);
            // read returns -1 at end of stream, when the device has closed the link; text already
            // buffered is kept.
            if (iLen < 0)
                mbConnected = false;
            else
                mReceived.append(new String(mBuffer, 0, iLen, StandardCharsets.UTF_8));
        } catch (IOException e) {
            mbConnected = false;
        }
    }

    /**
     * 取出存下的第一帧（不含结束符），还没有完整的一帧时返回空串。
     */
    public synchronized String ReceiveStopFlg() {
        int iEnd = mReceived.indexOf(msStopFlg);
        if (iEnd < 0)
            return "";
        String sFrame = mReceived.substring(0, iEnd);
        // Deleting through the marker's end leaves the next frame at index 0: e.g. the buffer
        // "A\r\nB" yields "A" and keeps "B" for later.
        mReceived.delete(0, iEnd + msStopFlg.length());
        return sFrame;
    }

    /** 关闭连接，等在 Receive 里的读取随之结束 */
    public void closeConn() {
        mbConnected = false;
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                // 已关闭
            }
        }
    }
}
