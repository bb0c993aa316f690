/*
 * A pull-to-refresh header that shows numbered "frame_N" mipmap images in iv_loading. While the
 * user drags, onHeaderMove picks a frame from the drag fraction. When the state turns to
 * refreshing, start runs an interval that steps through the frames in a loop. onStateFinish stops
 * that interval after a short delay. The field curr is shared by both paths, so a loop resumes
 * from the last frame the drag showed.
 */
package com.mimevan.ppt.main.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.mimevan.ppt.R;

import com.andview.refreshview.callback.IHeaderCallBack;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.manager.MQIntervalManager;
import m.query.utils.ThreadUtils;
import m.query.widget.base.MQLinearLayout;

public class JPHeaderView extends MQLinearLayout implements IHeaderCallBack {

    @MQBindElement(R.id.iv_loading)
    MQElement iv_loading;

    /**
     * Created on the first refresh and then reused. While it runs, drag updates are ignored.
     */
    MQIntervalManager intervalManager;

    /**
     * Highest frame number used. Any value above it wraps back to frame 0.
     */
    int sum = 70;
    /**
     * Frame currently shown. Both the drag handler and the interval loop write it.
     */
    int curr = 0;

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
    public int getHeaderHeight() {
        return getMeasuredHeight();
    }

    @Override
    public void hide() {

    }

    @Override
    public void onHeaderMove(double fraction, int offset, int headerHeight) {
        // Once the refresh animation is running, dragging must not overwrite the frame it is
        // stepping through.
        if(intervalManager!=null&&intervalManager.isRunning()) {
            return;
        }

        // The fraction is scaled so a full drag reaches only part of the range: fraction 0.5 gives
        // 70*0.5*0.4 = 14, and fraction 1.0 gives 28.
        curr = (int) (sum * fraction * 0.4);
        if(curr==0) {
            curr = 0;
        }

        // Only an overscroll with a fraction above 2.5 pushes curr past 70, and then it wraps to
        // 0.
        if(curr>sum) {
            curr = 0;
        }

        iv_loading.image($.resource("frame_" + curr, "mipmap"));
    }

    @Override
    public void onInit() {

    }

    @Override
    public int onLayout() {
        return R.layout.widget_jp_header;
    }

    @Override
    public void onStateFinish(boolean success) {
        // The interval is stopped after a delay of 100 rather than at once. The null check covers
        // a finish that arrives before any refresh has started.
        $.util().thread().delayed(100L, new ThreadUtils.MQThreadDelayedListener() {
            @Override
            public void onFinish() {
                if(intervalManager!=null) {
                    intervalManager.stop();
                }
            }
        });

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

    /**
     * Reuses one interval manager, so repeated refreshes do not create new ones.
     */
    private void start() {
        if(intervalManager==null) {
            intervalManager = $.interval();
        }

        intervalManager.start(1, new MQIntervalManager.MQIntervalListener() {
            @Override
            public void onInterval(MQIntervalManager manager) {
                iv_loading.image($.resource("frame_" + curr, "mipmap"));

                // Advances two frames per tick. For example, from 70 it goes to 72, which is above
                // sum, so the next tick shows frame 0.
                curr += 2;

                if(curr>sum) {
                    curr = 0;
                }
            }
        });
    }

    @Override
    public void setRefreshTime(long refreshTime) {

    }

    @Override
    public void show() {

    }


}
