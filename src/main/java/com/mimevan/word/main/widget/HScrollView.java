/*
 * Horizontal scroll view that applies the same touch rule as the banner. Once a drag moves further
 * sideways than vertically from the touch-down point, pull up and pull down are turned off on
 * every XRefreshView ancestor, and they are turned back on at release or cancel. Events still
 * reach HorizontalScrollView, so normal scrolling is kept.
 */
package com.mimevan.word.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

import com.andview.refreshview.XRefreshView;
import com.mimevan.ppt.main.widget.Banner;

import m.query.main.MQUtility;

public class HScrollView extends HorizontalScrollView {

    public HScrollView(Context context) {
        super(context);
    }

    public HScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    float touchDownX;
    float touchDownY;
    /**
     * Recurses through all parents rather than stopping at the first refresh view, so nested
     * refresh views are all switched.
     */
    void enableRefreshView(ViewParent view, boolean enable) {
        if (view != null) {
            if(view instanceof XRefreshView) {
                XRefreshView refreshView = (XRefreshView) view;
                refreshView.setEnableScrollPullUp(enable);
                refreshView.setEnableScrollPullDown(enable);
            }
            enableRefreshView(view.getParent(), enable);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = x;
                touchDownY = y;
                // The log lines are tagged with the Banner class imported from another package,
                // not with this class.
                MQUtility.instance().log().info(Banner.class, "ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                // The offsets are compared as absolute values, so a 45-degree drag, where they are
                // equal, leaves refresh enabled.
                if(Math.abs(x-touchDownX) >Math.abs(y-touchDownY)) {
                    enableRefreshView(getParent(), false);
                }
                MQUtility.instance().log().info(Banner.class, "ACTION_MOVE");
                break;
            case MotionEvent.ACTION_UP:
                MQUtility.instance().log().info(Banner.class, "ACTION_UP");
                enableRefreshView(getParent(), true);
                break;
            case MotionEvent.ACTION_CANCEL:
                MQUtility.instance().log().info(Banner.class, "ACTION_CANCEL");
                enableRefreshView(getParent(), true);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
