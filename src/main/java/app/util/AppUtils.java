/*
 * Splits file names at their last dot and opens a URL with an ACTION_VIEW intent.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * File-name helpers and opening a link in the app that handles it.
 */
public class AppUtils {
    /**
     * The part after the last dot, "" when there is none: "report.xlsx" gives "xlsx".
     */
    public static String getExtension(String fileName) {
        // Only the last dot counts: "archive.tar.gz" gives "gz", and "notes." gives "". A null
        // name throws.
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    /**
     * The name without its extension: "report.xlsx" gives "report".
     */
    public static String getBaseName(String fileName) {
        // A leading dot counts too, so ".hidden" gives "".
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? fileName : fileName.substring(0, dot);
    }

    /**
     * Opens the url in the app that handles it; false when no app does.
     */
    public static boolean launchApp(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a context that is not an Activity, such as the application, start the
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking first avoids the ActivityNotFoundException that startActivity would throw when
        // no app handles the intent.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
