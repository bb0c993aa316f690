/*
 * Provides a load-more footer for XRefreshView that shows either a status message or a looping
 * frame animation. XRefreshView drives it through the IFooterCallBack methods. Refreshing, and
 * show(true) after a hidden state, hide the message and start the animation. Ready and complete
 * show a message and hide the animation. Finish stops the animation after a short delay. onInit
 * inflates widget_jp_footer and finds both views, so it must run before any state callback touches
 * them.
 */
package com.mimevan.ppt.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.mimevan.ppt.R;

import com.andview.refreshview.callback.IFooterCallBack;

import m.query.main.MQElement;
import m.query.manager.MQIntervalManager;
import m.query.utils.ThreadUtils;
import m.query.widget.base.MQLinearLayout;

public class JPFooterView extends MQLinearLayout implements IFooterCallBack {
    MQElement iv_loading;
    MQElement tv_message;
    MQIntervalManager intervalManager;
    /**
     * Animation frame counter. curr advances by 2 and wraps once it passes sum, so frames 0, 2,
     * ... 70 repeat in a loop.
     */
    int sum = 70;
    int curr=0;

    public JPFooterView(Context context) {
        super(context);
    }

    public JPFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JPFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts true and only changes in show(), which returns early when the value is unchanged.
     */
    private boolean showing = true;

    private void start() {

        // The interval manager is created on the first start and reused after that.
        if(intervalManager == null) {
            intervalManager = $.interval();
        }

        intervalManager.start(1, new MQIntervalManager.MQIntervalListener() {
            @Override
            public void onInterval(MQIntervalManager interval) {
                // Each tick loads the mipmap named "frame_" plus curr. For example, at curr 70 it
                // shows frame_70, then curr becomes 72, which is over 70, so it wraps to 0.
                iv_loading.image($.resource("frame_"+curr, "mipmap"));
                curr+=2;
                if (curr >sum){
                    curr=0;
                }
            }
        });
    }

    @Override
    public void callWhenNotAutoLoadMore(XRefreshView xRefreshView) {
    }

    @Override
    public int getFooterHeight() {
        // Height from the last measure pass, which is 0 before the footer has been measured.
        return getMeasuredHeight();
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void onInit() {
        // Inflates into this layout at full width and wrapped height (-1 and -2 are MATCH_PARENT
        // and WRAP_CONTENT).
        MQElement canvas_view = $.layoutInflateResId(R.layout.widget_jp_footer, this);
        canvas_view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        iv_loading = canvas_view.find(R.id.iv_loading);
        tv_message = canvas_view.find(R.id.tv_message);
    }

    @Override
    public int onLayout() {
        // No layout id is returned, because onInit inflates widget_jp_footer itself.
        return 0;
    }

    @Override
    public void onReleaseToLoadMore() {

    }

    @Override
    public void onStateComplete() {
        // The end-of-list message replaces the animation view, but the interval itself is not
        // stopped here.
        tv_message.text("- 没有更多内容 -");
        tv_message.visible(VISIBLE);
        iv_loading.visible(GONE);
    }

    @Override
    public void onStateFinish(boolean hideFooter) {

        // Stopping is delayed by 100 ms, so the frames keep changing briefly after loading
        // finishes.
        $.util().thread().delayed(100, new ThreadUtils.MQThreadDelayedListener() {
            @Override
            public void onFinish() {
                if(intervalManager != null) {
                    intervalManager.stop();
                }
            }
        });
    }

    @Override
    public void onStateReady() {
        tv_message.text("- 正在加载数据 -");
        tv_message.visible(VISIBLE);
        iv_loading.visible(GONE);
    }

    @Override
    public void onStateRefreshing() {
        tv_message.visible(GONE);
        iv_loading.visible(VISIBLE);

        start();
    }

    @Override
    public void show(boolean show) {
        // Repeated calls with the same value are ignored. show(false) only records the flag and
        // leaves the views and the animation as they are.
        if(show == showing) {
            return;
        }
        showing = show;

        if(show) {
            tv_message.visible(GONE);
            iv_loading.visible(VISIBLE);
            start();
        }
    }
}
