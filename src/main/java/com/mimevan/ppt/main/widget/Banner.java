/*
 * Extends the banner so that an enclosing XRefreshView does not respond to horizontal swipes on
 * it. dispatchTouchEvent records where each gesture starts. When a move is wider than it is tall,
 * it walks up all parents and turns off pull-up and pull-down on every XRefreshView it finds.
 * Lifting or cancelling the gesture turns them back on. Every event is then passed unchanged to
 * the base banner.
 */
package com.mimevan.ppt.main.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.andview.refreshview.XRefreshView;

import m.query.main.MQUtility;

public class Banner extends com.youth.banner.Banner {
    public Banner(Context context) {
        super(context);
        init();
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Start point of the current gesture, set on ACTION_DOWN and compared against on each move.
     */
    float mDownPosX;
    float mDownPosY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        float x = ev.getX();
        float y = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownPosX = x;
                mDownPosY = y;
                MQUtility.instance().log().info(Banner.class, "ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                // 判断是否是横向滑动
                if (Math.abs(x - mDownPosX) > Math.abs(y - mDownPosY)) {
                    // Distances are measured from the down point. For example, a move 30 px right
                    // and 10 px down counts as horizontal and disables refreshing for the rest of
                    // the gesture.
                    enableRefreshView(getParent(), false);
                }
                MQUtility.instance().log().info(Banner.class, "ACTION_MOVE");
                break;
            case MotionEvent.ACTION_CANCEL:
                MQUtility.instance().log().info(Banner.class, "ACTION_CANCEL");
                // Both cancel and up re-enable refreshing, so a gesture that ends either way does
                // not leave the refresh view locked.
                enableRefreshView(getParent(), true);
                break;
            case MotionEvent.ACTION_UP:
                MQUtility.instance().log().info(Banner.class, "ACTION_UP");
                enableRefreshView(getParent(), true);
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Walks the whole parent chain up to a null parent, so every enclosing XRefreshView at any
     * depth is switched.
     */
    void enableRefreshView(ViewParent viewParent, boolean enableRefreshView) {
        if(viewParent == null) {

        } else {
            if(viewParent instanceof XRefreshView) {
                XRefreshView refreshView = (XRefreshView) viewParent;
                refreshView.setEnableScrollPullUp(enableRefreshView);
                refreshView.setEnableScrollPullDown(enableRefreshView);
            }


            enableRefreshView(viewParent.getParent(), enableRefreshView);
        }
    }

    /**
     * Depth-first search through the child views that returns the first ViewPager found, or null
     * when there is none.
     */
    ViewPager getPageView(ViewGroup group) {
        if (null != group && group.getChildCount() > 0) {
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof ViewPager) {
                    return (ViewPager) child;
                } else if (child instanceof ViewGroup) {
                    ViewPager result = getPageView((ViewGroup) child);
                    if (result instanceof ViewPager)
                        return result;
                }
            }
        }
        return null;
    }

    void init() {
        setViewPagerIsScroll(true);

        getPageView(this);
    }
}
