package cn.com.gallelia.ttfs.utils;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class StringUtil {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** An 11-digit mainland mobile number. */
    public static boolean isMobileNo(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /** The value's text, empty for null. */
    public static String toStringValues(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** One decimal place. */
    public static String toSingleFloat(double value) {
        return new DecimalFormat("0.0").format(value);
    }

    /** Two decimal places. */
    public static String toDoubleFloat(double value) {
        return CommUtil.getDecimalFormatPrice(value);
    }
}
