/*
 * String helpers reached through one shared instance. isBlank is static and can be used without
 * the instance. get reads resources through the application context.
 */
package m.query.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

import m.query.application.MQApplication;

/**
 * String helpers; format fills "{0}", "{1}", ... with its arguments.
 */
public class StringUtils {
    static final StringUtils instance = new StringUtils();

    public static StringUtils instance() {
        return instance;
    }

    public static boolean isBlank(String s) {
        // Whitespace-only text counts as blank, so "  " gives true.
        return s == null || s.trim().length() == 0;
    }

    public boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    /** Replaces each "{i}" with the i-th argument ("null" for a null argument). */
    public String format(String pattern, Object... args) {
        if (pattern == null) return null;
        String result = pattern;
        for (int i = 0; args != null && i < args.length; i++) {
            // Each index is replaced everywhere it occurs, so "{0}-{0}" with "a" gives "a-a".
            // Placeholders without an argument stay as they are. A value that itself contains
            // "{1}" is filled by the next pass.
            result = result.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return result;
    }

    /** The first maxLength characters followed by "..." when the text is longer; "" for null. */
    public String cut(String s, int maxLength) {
        if (s == null) return "";
        // Example: "abcdef" with maxLength 3 gives "abc...". The dots come on top of maxLength.
        return s.length() > maxLength ? s.substring(0, maxLength) + "..." : s;
    }

    public String get(int resId) {
        return MQApplication.getAppContext().getString(resId);
    }

    public String parse(int value) {
        return String.valueOf(value);
    }

    public String parse(double value, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern);
        // HALF_UP replaces DecimalFormat's default HALF_EVEN, so 2.5 with pattern "0" gives "3",
        // not "2".
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    public String join(List<String> items, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            // The separator goes only between items, so an empty list gives "".
            if (i > 0) sb.append(separator);
            sb.append(items.get(i));
        }
        return sb.toString();
    }
}
