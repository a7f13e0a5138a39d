/*
 * Formats millisecond timestamps as text in four fixed patterns, and parses a dash-separated
 * date-time back to whole seconds as text.
 */
package android.dy.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化：毫秒转文字，"年-月-日-时-分-秒"转秒
 */
public class DateUtil {

    public static DateUtil init() {
        return new DateUtil();
    }

    /**
     * A new SimpleDateFormat per call keeps instances unshared, since that class is not
     * thread-safe.
     */
    private String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /*yyyy-MM-dd HH:mm:ss*/
    public String format24(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    /*yyyy-MM-dd*/
    public String format24d(long time) {
        return format("yyyy-MM-dd", time);
    }

    /*yyyy-MM-dd HH:mm*/
    public String format24m(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /*HH:mm*/
    public String format24HHmm(long time) {
        return format("HH:mm", time);
    }

    /*"2018-5-1-00-00-00" 转为秒数文字，无法解析时返回空串*/
    public String dateLong(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        try {
            // The string is read in the device's default time zone, and getTime() / 1000 drops the
            // milliseconds. For example, "2018-5-1-00-00-00" gives the seconds of local midnight,
            // so the result depends on that zone.
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA).parse(date).getTime() / 1000);
        } catch (ParseException e) {
            return "";
        }
    }
}
