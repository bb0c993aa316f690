/*
 * Thin wrappers over Calendar and SimpleDateFormat, reached through one shared instance.
 */
package m.query.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date helpers; time() is in epoch seconds.
 */
public class DateUtils {
    static final DateUtils instance = new DateUtils();

    public static DateUtils instance() {
        return instance;
    }

    public Calendar now() {
        return Calendar.getInstance();
    }

    public long time() {
        // Integer division drops the milliseconds, so 1,700,000,000,999 ms gives 1,700,000,000.
        return System.currentTimeMillis() / 1000;
    }

    public String toString(Calendar calendar, String pattern) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. The
        // default locale decides month and day names.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }
}
