/*
 * Holds the color and four corner radii from one initRoundAngle call and, on the first global
 * layout, starts the background task that builds the corner mask.
 */
package com.mimevan.word.main.widget;

import android.view.ViewTreeObserver;

class AngleImageViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AngleImageView view;
    final int color;
    final int tl;
    final int tr;
    final int br;
    final int bl;

    AngleImageViewLayoutListener(AngleImageView view, int color, int tl, int tr, int br, int bl) {
        this.view = view;
        this.color = color;
        this.tl = tl;
        this.tr = tr;
        this.br = br;
        this.bl = bl;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistering first makes the listener fire once, so later layout passes do not rebuild
        // the bitmap.
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        view.$.util().thread().run(new AngleImageViewBitmapListener(this));
    }
}
