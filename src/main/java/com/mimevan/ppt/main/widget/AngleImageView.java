/*
 * Fills a bitmap with one color everywhere outside a rounded rectangle and sets that bitmap as the
 * view's own drawable. Color and corner radius come from the AngleImageView attributes or from
 * initRoundAngle. Once a positive radius is known, a one-time layout listener waits until the view
 * has a measured size. It then builds the bitmap through the MQManager thread utility and sets it
 * when onFinish delivers the result. Below Android 8.0 (API 26) nothing is built, since
 * Canvas.clipOutPath exists only from that level.
 */
package com.mimevan.ppt.main.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.mimevan.ppt.R;

import m.query.main.MQManager;
import m.query.utils.ThreadUtils;

public class AngleImageView extends AppCompatImageView {

    MQManager $;

    /**
     * Fill color and corner radius in pixels. Both are 0 until set from attributes or by
     * initRoundAngle.
     */
    int mColor;
    int mRadius;

    public AngleImageView(Context context) {
        super(context);
        init(context, null);
    }


    public AngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    public AngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    Bitmap createAngleImage(int h, int w, int color, int radius) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        // A size or radius of zero or less yields no bitmap, which includes a view that has not
        // been measured yet (0 x 0).
        if(h <= 0 || w <= 0 || radius <= 0) {
            return null;
        }
        return createAngleImage(h, w, color, radius, radius, radius, radius);
    }

    @TargetApi(Build.VERSION_CODES.O)
    Bitmap createAngleImage(int h, int w, int color, int top_left_radius, int top_right_radius, int bottom_right_radius, int bottom_left_radius) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        // Only the top-left radius is checked here. The other corners may be 0, which gives square
        // corners at those positions.
        if(h <= 0 || w <= 0 || top_left_radius <= 0) {
            return null;
        }
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        p.setColor(color);
        p.setAntiAlias(true);
        p.setStrokeWidth(10.0f);
        p.setStyle(Paint.Style.FILL);
        Path path = new Path();

        // addRoundRect takes an x and a y radius for each corner, going clockwise from top-left,
        // so each value appears twice to make circular corners.
        float[] radius = new float[] {
                top_left_radius, top_left_radius,
                top_right_radius, top_right_radius,
                bottom_right_radius, bottom_right_radius,
                bottom_left_radius, bottom_left_radius,
        };
        path.addRoundRect(0, 0, w, h, radius, Path.Direction.CW);
        // Clipping out the rounded shape leaves only the corner regions drawable. The full-size
        // fill below therefore paints just the corners, and the new ARGB_8888 bitmap stays
        // transparent inside.
        c.clipOutPath(path);
        c.drawRect(new Rect(0, 0, w, h), p);
        c.save();
        return b;
    }

    void init(Context context, AttributeSet attrs) {
        $ = new MQManager(context);
        if(attrs != null) {
            // Styleable index 0 is the color and index 1 the radius, read as a pixel offset (a
            // dimension truncated to an int).
            TypedArray a = $.obtainStyledAttr(attrs, R.styleable.AngleImageView);
            if(a != null) {
                int color = a.getColor(0, 0);
                mColor = color;
                int radius = a.getDimensionPixelOffset(1, 0);
                mRadius = radius;
            }
        }
        // The bitmap is only scheduled when the attributes gave a positive radius.
        if(mRadius > 0) {
            initRoundAngle(mColor, mRadius);
        }
    }

    /**
     * Schedules the bitmap again with the stored color and radius, and does nothing while mRadius
     * is 0.
     */
    public void initRoundAngle() {
        if(mRadius > 0) {
            initRoundAngle(mColor, mRadius);
        }
    }

    public void initRoundAngle(int color, int radius) {
        // Stores the radius so the no-argument initRoundAngle can reuse it.
        mRadius = radius;
        initRoundAngle(color, radius, radius, radius, radius);
    }

    /**
     * Keeps the stored color and applies separate radii per corner, leaving mRadius unchanged.
     */
    public void initRoundAngle(int top_left_radius, int top_right_radius, int bottom_right_radius, int bottom_left_radius) {
        initRoundAngle(mColor, top_left_radius, top_right_radius, bottom_right_radius, bottom_left_radius);
    }

    public void initRoundAngle(int color, int top_left_radius, int top_right_radius, int bottom_right_radius, int bottom_left_radius) {
        mColor = color;
        // Below API 26 only the color is stored and nothing is scheduled.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ViewTreeObserver vto = getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on the first layout pass, so each call builds
                    // the bitmap once, using the size measured at that moment.
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    $.util().thread().run(new ThreadUtils.MQThreadListener() {
                        @Override
                        public Object run() {
                            Bitmap bitmap = createAngleImage(getMeasuredHeight(), getMeasuredWidth(), color, top_left_radius, top_right_radius, bottom_right_radius, bottom_left_radius);
                            if(bitmap != null) {
                                return new BitmapDrawable($.getContext().getResources(), bitmap);
                            }
                            return null;
                        }

                        @Override
                        public void onFinish(Object result) {
                            // A null result, from a size or radius that is not positive, leaves
                            // the current drawable unchanged.
                            if(result instanceof BitmapDrawable) {
                                BitmapDrawable converted = (BitmapDrawable) result;
                                setImageDrawable(converted);
                            }
                        }
                    });

                }
            });
        }
    }

}
