/*
 * Formats a millisecond count as a play position for display in lists.
 */
package utils;

import java.util.Locale;

/**
 * Time formatting for the lists.
 */
public class TimeUtils {

    /**
     * Play position as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatMillis(int millis) {
        // Integer division drops the leftover milliseconds. For example, 3725000 gives 3725 s and
        // "1:02:05", and 90000 gives "01:30". A negative input gives negative fields.
        int seconds = millis / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
