package app.settings;

import m.query.main.MQUtility;

public class AppFlags {

    public static String tag = "YP";

    public static boolean enabled = true;

    /**
     * Usage statistics are sent only while this is on.
     */
    public static boolean statsEnabled = true;

    /**
     * The name the web pages call the app's JavaScript bridge by.
     */
    public static final String JS_INTERFACE = "android";

    /**
     * Turns off logging in the shared query utility for the whole process.
     */
    public static void disableLogging() {
        MQUtility.instance().log().enable(false);
    }

    /**
     * Applies the flags at start: with the flags turned off, logging is turned off too.
     */
    public static void load() {
        if (!enabled) {
            disableLogging();
        }
    }
}
