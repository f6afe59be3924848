package cn.com.gallelia.ttfs.utils.imageupload;

import cn.com.gallelia.ttfs.utils.DownLoadUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where the camera puts the photos taken in the app.
 */
public class PhotoUtil {

    /** A new path in DownLoadUtil.ROOT_DIR_IMG, named by the time ("IMG_20240301_091500.jpg"); makes the folder. */
    public static String getPhotoFileName() {
        new File(DownLoadUtil.ROOT_DIR_IMG).mkdirs();
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.US);
        return DownLoadUtil.ROOT_DIR_IMG + dateFormat.format(new Date()) + ".jpg";
    }
}
