package app.settings;

import m.query.main.MQUtility;

public class AppFlags {

    public static String tag = "YP";

    public static boolean enabled = true;

    /**
     * Turns off logging in the shared query utility for the whole process.
     */
    public static void disableLogging() {
        MQUtility.instance().log().enable(false);
    }
}
