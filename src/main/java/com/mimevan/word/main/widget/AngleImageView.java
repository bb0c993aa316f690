/*
 * Gives an image view rounded corners by painting a mask over it instead of clipping it. After the
 * first layout, the view's measured size is used to build a bitmap in which the area outside a
 * rounded rectangle is filled with a solid color, and that bitmap becomes the view's image
 * drawable. Radii come from styled attributes or from the initRoundAngle overloads, which all lead
 * to the five-argument version. That version registers a one-shot layout listener, which hands the
 * drawing to a background task. Below Android API 26 only the color is stored and nothing is
 * drawn.
 */
package com.mimevan.word.main.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.mimevan.word.R;

import m.query.main.MQManager;

public class AngleImageView extends AppCompatImageView {
    MQManager $;
    int angleColor;
    int radius;
    public AngleImageView(Context context) {
        super(context);
        init(context, null);
    }

    public AngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    /**
     * The color is read from attribute index 0 and the corner radius from index 1, both defaulting
     * to 0. With no attributes, or with a zero radius, no corner mask is scheduled.
     */
    void init(Context context, AttributeSet attrs) {
        $ = new MQManager(context);
        if (attrs != null) {
            TypedArray a = $.obtainStyledAttr(attrs, R.styleable.AngleImageView);
            if (a != null) {
                angleColor = a.getColor(0, 0);
                radius = a.getDimensionPixelOffset(1, 0);
            }
        }

        if (radius > 0) {
            initRoundAngle(angleColor, radius);
        }
    }

    public void initRoundAngle(int color, int radius) {
        this.radius = radius;
        initRoundAngle(color, radius, radius, radius, radius);
    }

    public void initRoundAngle(int tl, int tr, int br, int bl) {
        initRoundAngle(angleColor, tl,tr,br,bl);
    }


    /**
     * Each call on API 26 or later adds a new layout listener, so the mask is only built when the
     * next global layout pass fires.
     */
    public void initRoundAngle(final int color, final int tl, final int tr, final int br, final int bl) {
        angleColor = color;
        if (Build.VERSION.SDK_INT >= 26) {
            getViewTreeObserver().addOnGlobalLayoutListener(new AngleImageViewLayoutListener(this, color, tl, tr, br, bl));
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    Bitmap createAngleImage(int srcH, int srcW, int color, int radiusLT, int radiusRT, int radiusRB, int radiusLB) {
        if (Build.VERSION.SDK_INT >= 26) {
            // A non-positive size or top-left radius yields null, which leaves the drawable
            // unchanged; the other three radii are not checked.
            if(srcH <=0 || srcW <=0 || radiusLT <=0) return null;
            //创建等宽高的bitmap
            Bitmap output = Bitmap.createBitmap(srcW, srcH, Bitmap.Config.ARGB_8888);
            //设置画布
            Canvas canvas = new Canvas(output);
            //设置画笔
            Paint paint = new Paint();
            //设置画笔颜色
            paint.setColor(color);
            //设置抗锯齿
            paint.setAntiAlias(true);
            //设置画笔粗细
            paint.setStrokeWidth(10);
            //设置画笔风格，空心或者实心
            paint.setStyle(Paint.Style.FILL);
            Path path = new Path();
            // Path takes an x and a y radius for each corner, clockwise from top-left, so each
            // radius appears twice to make circular corners.
            float[] radiusArray = new float[]{radiusLT, radiusLT, radiusRT, radiusRT, radiusRB, radiusRB, radiusLB, radiusLB};
            path.addRoundRect(0, 0, srcW, srcH, radiusArray, Path.Direction.CW);
            // Clipping out the rounded rectangle leaves only the four corner regions paintable.
            // The full-size rectangle drawn next therefore colors just the corners, and the inside
            // stays transparent.
            canvas.clipOutPath(path);
            //画一个和之前创建的Bitmap等大的矩形框
            canvas.drawRect(new Rect(0, 0, srcW, srcH), paint);
            //画布保存
            canvas.save();
            return output;
        }
        return  null;
    }

}
