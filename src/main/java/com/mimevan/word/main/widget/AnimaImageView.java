/*
 * Plays a GIF named by a styled attribute using Movie, drawing the frames itself in onDraw on a
 * software layer. init decodes the movie and sizes the play-button area from the first frame. With
 * looping enabled, onDraw draws the current frame and invalidates on every pass. Otherwise it
 * shows frame 0 with a centered play button until a click sets playing, then plays one cycle
 * through drawMovie and returns to the stopped state. drawMovie keeps the cycle's start time in
 * startTime across draws.
 */
package com.mimevan.word.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.mimevan.word.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import m.query.widget.base.MQImageView;

/**
 * 播放 gif 资源的图片控件，非自动播放时点击播放一次
 */
public class AnimaImageView extends MQImageView implements View.OnClickListener {
    private Movie movie;
    private boolean oneShot;
    private FrameSize frameSize;
    private long startTime;
    private Bitmap playButton;
    private boolean playing;

    /**
     * This constructor skips init, so movie stays null and the view draws as a plain image view.
     */
    public AnimaImageView(Context context) {
        super(context);
    }

    public AnimaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        init(context, attrs, 0);
    }

    public AnimaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        init(context, attrs, defStyleAttr);
    }

    /**
     * Reads the private mValue field of the TypedArray by reflection and returns its resourceId.
     * If the field is missing or inaccessible it returns 0, which init treats as having no GIF.
     */
    private int getResourceIdFromArray(TypedArray typedArray) {
        try {
            Field typeArrayField = typedArray.getClass().getDeclaredField("mValue");
            typeArrayField.setAccessible(true);

            TypedValue mValue = (TypedValue) typeArrayField.get(typedArray);
            return mValue.resourceId;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AnimaImageView, defStyleAttr, 0);
        int resId = getResourceIdFromArray(ta);
        if (resId != 0) {
            InputStream inputStream = getResources().openRawResource(resId);
            movie = Movie.decodeStream(inputStream);
            if (movie != null) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                // Attribute index 0 selects looping playback; its default of false gives the
                // click-to-play mode.
                oneShot = ta.getBoolean(0, false);
                try {
                    // Movie.decodeStream has consumed the stream, so it is rewound before the same
                    // data is decoded as a bitmap, only to learn the frame width and height. If
                    // the rewind throws, frameSize stays unset.
                    inputStream.reset();
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    frameSize = new FrameSize(bitmap.getWidth(), bitmap.getHeight());
                    bitmap.recycle();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The play-button bitmap and the click listener are set up only in click-to-play
                // mode, the only mode that draws the button.
                if (!oneShot) {
                    playButton = BitmapFactory.decodeResource(getResources(), R.drawable.jz_play_normal);
                    setOnClickListener(this);
                }
            }
        }
        ta.recycle();
    }


    @Override
    public void onClick(View v) {
        // 播放一次
        playing = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
        } else {
            if (oneShot) {// 自动循环播放
                drawMovie(canvas);
            } else {
                if (!playing) {// 停止
                    movie.setTime(0);
                    movie.draw(canvas, 0f, 0f);
                    //绘制播放按钮
                    canvas.drawBitmap(playButton, (frameSize.width - playButton.getWidth()) / 2f, (frameSize.height - playButton.getHeight()) / 2f, null);
                    // Returning here skips invalidate, so a stopped view is not redrawn
                    // continuously.
                    return;
                }
                // 播放完一遍后停止
                if (drawMovie(canvas)) {
                    playing = false;
                }
            }
            // 必须触发调用，否则不能动画播放
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 根据gif的duration确定每帧的展示时间
     *
     * @param canvas
     * @return 是否完成
     */
    private boolean drawMovie(Canvas canvas) {
        // uptimeMillis does not jump when the wall clock changes, so elapsed time only moves
        // forward.
        final long nowTime = SystemClock.uptimeMillis();
        if (startTime == 0) {//记录第一次开始播放时的（系统）时间(ms)
            startTime = nowTime;
        }
        int duration = movie.duration();
        // A zero duration is treated as 1000 ms, so the modulo below never divides by zero.
        // Example: duration 2000, startTime 10000 and now 11500 give relTime 1500. At now 12000
        // the elapsed time reaches 2000, so startTime is cleared and true is returned, and the
        // next call starts a new cycle.
        duration = duration == 0 ? 1000 : duration;
        int relTime = (int) ((nowTime - startTime) % duration);
        movie.setTime(relTime);
        movie.draw(canvas, 0f, 0f);
        if ((nowTime - startTime) >= duration) {
            startTime = 0;
            return true;
        }
        return false;
    }

    class FrameSize {
        private int width;
        private int height;

        public FrameSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
