/*
 * Writes to Android's Log with the class's simple name as tag. The enabled flag is static, so
 * enable(false) from any caller silences all logging.
 */
package m.query.utils;

import android.util.Log;

/**
 * Logging under the caller's class name, with one switch for the whole process.
 */
public class LogUtils {
    static final LogUtils instance = new LogUtils();
    static boolean enabled = true;

    public static LogUtils instance() {
        return instance;
    }

    public void enable(boolean enable) {
        enabled = enable;
    }

    public void debug(Class<?> cls, String message) {
        // String.valueOf logs a null message as "null".
        if (enabled) Log.d(cls.getSimpleName(), String.valueOf(message));
    }

    public void info(Class<?> cls, String message) {
        if (enabled) Log.i(cls.getSimpleName(), String.valueOf(message));
    }
}
