// A plain stand-in for the analytics SDK behind the app's StatsSdk wrapper: there is no analytics
// server here, so events only go to the Android log. The WeChat and QQ shares have no app to go
// to; the system share opens Android's own share sheet.
package app.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Sends nothing anywhere. Events, page events and custom events go to the Android debug log, but
 * only after setLogLevel has set a level above zero. init, start, setUserId, shareWeChat and
 * shareQq do nothing, and shareSystem opens a chooser for plain text.
 */
public class StatsSdk {
    private static final String TAG = "StatsSdk";
    private static int logLevel;

    public static void init(Context context, boolean debug) {
    }

    public static void start(Context context) {
    }

    public static void setLogLevel(Context context, int level) {
        logLevel = level;
    }

    public static void setUserId(Context context, String userId, boolean unique) {
    }

    public static void logEvent(Context context, String event, String label) {
        log("event", event, label);
    }

    public static void logPageEvent(Context context, String event, String label) {
        log("page", event, label);
    }

    public static void logCustomEvent(Context context, String type, String data) {
        log("custom", type, data);
    }

    private static void log(String kind, String name, String value) {
        if (logLevel > 0) Log.d(TAG, kind + " " + name + " " + value);
    }

    public static void shareWeChat(Context context, String title, String content) {
    }

    public static void shareQq(Context context, String title, String content) {
    }

    public static void shareSystem(Context context, String title, String content) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, content);
        Intent chooser = Intent.createChooser(send, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
