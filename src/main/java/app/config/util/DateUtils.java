/*
 * Formats epoch milliseconds as "year-month-day hour:minute" in the device's default time zone.
 */
package app.config.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * desc   : 时间格式化
 */
public final class DateUtils {

    private DateUtils() {}

    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
