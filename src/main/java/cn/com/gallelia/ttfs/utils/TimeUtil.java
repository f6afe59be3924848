package cn.com.gallelia.ttfs.utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Reads the server's times and writes durations for the screens. */
public class TimeUtil {
    /** How the server writes a time. */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** The moment of a server time "yyyy-MM-dd HH:mm:ss" in milliseconds, 0 when unreadable. */
    public static long getDateFormat(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).parse(time.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The moment the given number of minutes after a server time, in milliseconds. */
    public static long getDateFormat(String time, int minutes) {
        return getDateFormat(time) + minutes * 60 * 1000L;
    }

    /** Minutes as "45分钟", or "1小时5分钟" from an hour on. */
    public static String getDateFormatCountMin(long minutes) {
        if (minutes < 60) {
            return minutes + "分钟";
        }
        return minutes / 60 + "小时" + minutes % 60 + "分钟";
    }

    /**
     * Writes minutes into the text view as getDateFormatCountMin does, the numbers orange and the
     * units grey.
     */
    public static void getDateFormatCountHour2(long minutes, TextView textView) {
        String text = getDateFormatCountMin(minutes);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (int i = 0; i < text.length(); i++) {
            int color = Character.isDigit(text.charAt(i)) ? Color.parseColor("#fc7830")
                    : Color.parseColor("#797979");
            builder.setSpan(new ForegroundColorSpan(color), i, i + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
    }

    /**
     * Milliseconds as minutes and seconds: with units "5分30秒" (or "30秒" under a minute),
     * without them "05:30".
     */
    public static String getDateFormatCountSecond(long millis, boolean withUnits) {
        long seconds = Math.max(0, millis) / 1000;
        long minutes = seconds / 60;
        seconds = seconds % 60;
        if (!withUnits) {
            return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
        }
        return minutes > 0 ? minutes + "分" + seconds + "秒" : seconds + "秒";
    }
}
