/*
 * Builds the corner-mask drawable for a view whose layout listener has fired, and applies it. run
 * reads the view's measured size and the listener's stored color and radii, passes them to
 * createAngleImage, and wraps any resulting bitmap in a BitmapDrawable. onFinish sets that
 * drawable as the view's image.
 */
package com.mimevan.word.main.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import m.query.utils.ThreadUtils;

class AngleImageViewBitmapListener implements ThreadUtils.MQThreadListener {
    final AngleImageViewLayoutListener layoutListener;

    AngleImageViewBitmapListener(AngleImageViewLayoutListener layoutListener) {
        this.layoutListener = layoutListener;

    }

    @Override
    public void onFinish(Object result) {
        // A null result fails this check and leaves the image alone. That happens when the size or
        // top-left radius was not positive, or the API is below 26.
        if (result instanceof BitmapDrawable) {
            BitmapDrawable drawable = (BitmapDrawable) result;
            layoutListener.view.setImageDrawable(drawable);
        }

    }

    @Override
    public Object run() {
        // The measured size is meaningful here because this task is started only after a global
        // layout pass.
        int srcH = layoutListener.view.getMeasuredHeight();
        int srcW = layoutListener.view.getMeasuredWidth();
        Bitmap angleBitmap = layoutListener.view.createAngleImage(srcH, srcW,
                layoutListener.color,
                layoutListener.tl,
                layoutListener.tr,
                layoutListener.br,
                layoutListener.bl);
        if(angleBitmap!=null) {
            BitmapDrawable drawable = new BitmapDrawable(layoutListener.view.$.getContext().getResources(), angleBitmap);
            return drawable;
        }
        return null;
    }
}
