/*
 * Pull-to-refresh header whose loading icon follows the pull distance and then animates on its
 * own. While the user drags, onHeaderMove picks a frame_ mipmap resource from the pull percentage.
 * On refresh, a repeating interval steps through the frames, and it is stopped after a delay of
 * 100 when the refresh finishes. The icon is bound by annotation from the layout id that onLayout
 * returns.
 */
package com.mimevan.word.main.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.mimevan.word.R;

import refresh.HeaderCallback;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.manager.MQIntervalManager;
import m.query.utils.ThreadUtils;
import m.query.widget.base.MQLinearLayout;

public class JPHeaderView extends MQLinearLayout  implements HeaderCallback {

    @MQBindElement(R.id.iv_loading)
    MQElement loadingIcon;

    int frameCount = 70;
    int frameIndex = 0;

    public JPHeaderView(Context context) {
        super(context);
    }

    public JPHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JPHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInit() {
    }

    @Override
    public int onLayout() {
        return R.layout.widget_jp_header;
    }

    @Override
    public void onStateNormal() {

    }

    @Override
    public void onStateReady() {

    }

    @Override
    public void onStateRefreshing() {
        start();
    }

    MQIntervalManager intervalManager;
    private void start() {
        if(intervalManager == null) {
            intervalManager = $.interval();
        }

        // The interval continues from the frame that dragging left behind. An odd start such as 7
        // steps through 9, 11 and so on up to 69, and then 71 wraps to 0.
        intervalManager.start(1, new MQIntervalManager.MQIntervalListener() {
            @Override
            public void onInterval(MQIntervalManager manager) {
                loadingIcon.image($.resource("frame_" + frameIndex, "mipmap"));
                frameIndex += 2;
                if (frameIndex > frameCount) {
                    frameIndex = 0;
                }
            }
        });
    }

    @Override
    public void onStateFinish(boolean hideHeader) {
        $.util().thread().delayed(100, new ThreadUtils.MQThreadDelayedListener() {
            @Override
            public void onFinish() {
                if(intervalManager != null)
                    intervalManager.stop();
            }
        });
    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY, int deltaY) {
        // Pull updates are ignored while the interval runs, so dragging does not fight the running
        // animation.
        if(intervalManager != null && intervalManager.isRunning()) {
            return;
        }
        // Example: a pull of 0.5 gives (int)(70 * 0.5 * 0.4) = 14, so frame_14 is shown. A pull of
        // 1.0 gives 28 and 2.5 gives 70, while anything that computes above 70, such as 3.0 giving
        // 84, falls back to 0.
        this.frameIndex = (int) (this.frameCount * headerMovePercent*0.4) ;
        if(this.frameIndex == 0) this.frameIndex =0;
        if (this.frameIndex > frameCount) {
            this.frameIndex = 0;
        }

        loadingIcon.image($.resource("frame_" + this.frameIndex, "mipmap"));


    }


    @Override
    public void hide() {

    }

    @Override
    public void show() {

    }

    @Override
    public int getHeaderHeight() {
        return getMeasuredHeight();
    }

    @Override
    public void setRefreshTime(long lastRefreshTime) {

    }
}
