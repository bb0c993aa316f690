/*
 * Adds the platform status-bar height to a view's top padding, and to its layout height when that
 * height is fixed.
 */
package ui;

import android.view.View;

/**
 * Keeps a title or navigation view clear of a translucent status bar.
 */
public final class ImmerseHelper {

    private ImmerseHelper() {
    }

    /** Pads the view's top by the status bar's height, growing a fixed height by as much. */
    public static void fitStatusBar(View view) {
        // Looks up the platform dimension by name. An id of 0 means it was not found, so nothing
        // is added.
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusHeight = id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
        // Only a fixed positive height grows; MATCH_PARENT (-1) and WRAP_CONTENT (-2) are left as
        // they are. For example, 144 px with a 72 px status bar becomes 216 px. Each call adds the
        // height again.
        if (view.getLayoutParams() != null && view.getLayoutParams().height > 0) {
            view.getLayoutParams().height += statusHeight;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusHeight, view.getPaddingRight(), view.getPaddingBottom());
    }
}
