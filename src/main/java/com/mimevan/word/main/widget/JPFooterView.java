/*
 * Load-more footer for XRefreshView that switches between a text message and a frame-by-frame
 * loading icon. While loading, it hides the text and starts a repeating interval that swaps the
 * icon to the next frame_ mipmap resource. When loading finishes, the interval is stopped after a
 * delay of 100. The ready and complete states show their messages with the icon hidden. frameIndex
 * is shared by all runs and never reset, so each animation resumes where the last one stopped.
 */
package com.mimevan.word.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.mimevan.word.R;

import refresh.FooterCallback;

import m.query.main.MQElement;
import m.query.manager.MQIntervalManager;
import m.query.utils.ThreadUtils;
import m.query.widget.base.MQLinearLayout;

public class JPFooterView extends MQLinearLayout implements FooterCallback {

    MQElement loadingIcon;
    MQElement messageText;

    int frameCount = 70;
    int frameIndex = 0;

    public JPFooterView(Context context) {
        super(context);
    }

    public JPFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JPFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInit() {
        // The layout is inflated here into this view rather than supplied by onLayout, which
        // returns 0. loadingIcon and messageText must be found here, before any state callback
        // uses them.
        MQElement view = $.layoutInflateResId(R.layout.widget_jp_footer, this);
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));

        loadingIcon = view.find(R.id.iv_loading);
        messageText = view.find(R.id.tv_message);

    }

    @Override
    public int onLayout() {
        return 0;
    }

    @Override
    public void callWhenNotAutoLoadMore(XRefreshView refreshView) {

    }

    @Override
    public void onStateReady() {
        messageText.text("- 正在加载数据 -");
        messageText.visible(View.VISIBLE);
        loadingIcon.visible(View.GONE);
    }

    @Override
    public void onStateRefreshing() {
        messageText.visible(View.GONE);
        loadingIcon.visible(View.VISIBLE);

        start();
    }

    MQIntervalManager intervalManager;
    private void start() {
        if(intervalManager == null) {
            intervalManager = $.interval();
        }

        // Calling start again reuses the same interval manager and gives it a new listener.
        intervalManager.start(1, new MQIntervalManager.MQIntervalListener() {
            @Override
            public void onInterval(MQIntervalManager manager) {
                loadingIcon.image($.resource("frame_" + frameIndex, "mipmap"));
                // Frames advance by two: 0, 2 and so on up to 70; then 72 exceeds frameCount and
                // wraps to 0. Each cycle therefore shows 36 even-numbered frames.
                frameIndex += 2;
                if (frameIndex > frameCount) {
                    frameIndex = 0;
                }
            }
        });
    }

    @Override
    public void onStateFinish(boolean hideFooter) {
        $.util().thread().delayed(100, new ThreadUtils.MQThreadDelayedListener() {
            @Override
            public void onFinish() {
                // The null check covers a finish callback that arrives before any refresh has
                // started the interval.
                if(intervalManager != null)
                    intervalManager.stop();
            }
        });

    }

    @Override
    public void onReleaseToLoadMore() {

    }

    @Override
    public int getFooterHeight() {
        return getMeasuredHeight();
    }

    private boolean showing = true;
    @Override
    public void show(boolean show) {
        // A call with the current value does nothing. Hiding only records the flag, while showing
        // also restarts the icon animation.
        if(show == this.showing) return;
        this.showing = show;
        if(this.showing) {
            messageText.visible(View.GONE);
            loadingIcon.visible(View.VISIBLE);
            start();
        }
    }

    @Override
    public void onStateComplete() {
        messageText.text("- 没有更多内容 -");
        messageText.visible(View.VISIBLE);
        loadingIcon.visible(View.GONE);
    }

    @Override
    public boolean isShowing() {
        return showing;
    }
}
