/*
 * Builds a plain-text ACTION_SEND intent aimed at one fixed activity of the QQ app and starts it,
 * reporting through the return value whether it could be started.
 */
package share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Sends a text (e.g. a download link) to a QQ chat through the QQ app's share screen.
 */
public class QqShareHelper {

    /**
     * Returns false when QQ is not installed, so the caller can tell the user.
     */
    public static boolean sendText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Naming the exact component skips the system chooser. If that activity does not exist,
        // startActivity throws ActivityNotFoundException, which is caught below and turned into
        // false.
        intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        // NEW_TASK lets a context that is not an activity start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
