package cn.com.gallelia.ttfs.utils;

import android.os.Environment;
import android.text.TextUtils;

import cn.com.gallelia.ttfs.bean.UpdateBean;
import cn.com.gallelia.ttfs.bean.UpdateProgressBean;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The app's folders on the external storage, and the update file's download, which reports on
 * EventBus with UpdateProgressBean.
 */
public class DownLoadUtil {
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/ttfs/";
    /** Photos taken in the app. */
    public static final String ROOT_DIR_IMG = ROOT_DIR + "img/";
    /** Downloaded files, such as the new version's package. */
    public static final String ROOT_DIR_DOWNLOAD = ROOT_DIR + "download/";

    private static DownLoadUtil instance;

    private DownLoadUtil() {
    }

    public static synchronized DownLoadUtil getInstance() {
        if (instance == null) {
            instance = new DownLoadUtil();
        }
        return instance;
    }

    /** Makes the app's folders if they are missing. */
    public void crateFiles() {
        new File(ROOT_DIR_IMG).mkdirs();
        new File(ROOT_DIR_DOWNLOAD).mkdirs();
    }

    /**
     * Downloads the bean's file into ROOT_DIR_DOWNLOAD, under the last part of its address, off
     * the main thread. Posts state 100 with the percentage each time it grows (100 once the file
     * is complete), or one failure: 101 no or a malformed address, or no content, 102 no storage,
     * 103 the server failed, 104 anything else. A part-written file is removed.
     */
    public void onDown(final UpdateBean updateBean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int failure = download(updateBean);
                if (failure != 0) {
                    post(failure, 0);
                }
            }
        }).start();
    }

    /** Returns the failure state, or 0 once the file is complete and 100% posted. */
    private int download(UpdateBean updateBean) {
        if (updateBean == null || TextUtils.isEmpty(updateBean.getUrl())) {
            return UpdateProgressBean.STATE_DATA_ERROR;
        }
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return UpdateProgressBean.STATE_NO_SDCARD;
        }
        crateFiles();
        File file = new File(ROOT_DIR_DOWNLOAD, fileName(updateBean.getUrl()));
        HttpURLConnection connection;
        InputStream in;
        long length;
        try {
            connection = (HttpURLConnection) new URL(updateBean.getUrl()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return UpdateProgressBean.STATE_SERVER_ERROR;
            }
            length = connection.getContentLength();
            in = connection.getInputStream();
        } catch (MalformedURLException e) {
            return UpdateProgressBean.STATE_DATA_ERROR;
        } catch (IOException e) {
            return UpdateProgressBean.STATE_SERVER_ERROR;
        } catch (RuntimeException e) {
            return UpdateProgressBean.STATE_UNKNOWN_ERROR;
        }
        if (length == 0) {
            connection.disconnect();
            return UpdateProgressBean.STATE_DATA_ERROR;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int posted = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                // 100 is posted only once the file is whole; an unknown length posts it alone.
                int percent = length > 0 ? (int) Math.min(99, done * 100 / length) : -1;
                if (percent > posted) {
                    posted = percent;
                    post(UpdateProgressBean.STATE_PROGRESS, percent);
                }
            }
            if (length > 0 && done != length) {
                throw new IOException("short file");
            }
        } catch (IOException e) {
            file.delete();
            return UpdateProgressBean.STATE_UNKNOWN_ERROR;
        } finally {
            connection.disconnect();
        }
        post(UpdateProgressBean.STATE_PROGRESS, 100);
        return 0;
    }

    /** The address's last path part, e.g. ttfs.apk for http://host/app/ttfs.apk?v=2. */
    private static String fileName(String url) {
        String path = url.split("\\?")[0];
        String name = path.substring(path.lastIndexOf('/') + 1);
        return TextUtils.isEmpty(name) ? "update.apk" : name;
    }

    private static void post(int state, int progress) {
        EventBus.getDefault().post(new UpdateProgressBean(state, progress));
    }
}
