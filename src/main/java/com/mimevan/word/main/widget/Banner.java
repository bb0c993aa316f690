/*
 * Extends a third-party banner so that a sideways drag stops pull-to-refresh from competing with
 * page swipes. dispatchTouchEvent records the touch-down point. While the finger moves mostly
 * horizontally, it disables pull up and pull down on every XRefreshView ancestor; on release or
 * cancel it enables them again. Every event is still passed to the superclass. init turns on page
 * scrolling at construction.
 */
package com.mimevan.word.main.widget;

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


    float touchDownX;
    float touchDownY;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The coordinates are relative to this view, so they are compared in the same frame as
        // touchDownX and touchDownY from ACTION_DOWN.
        float x = ev.getX();
        float y = ev.getY();
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = x;
                touchDownY = y;
                MQUtility.instance().log().info(Banner.class, "ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a touch down at (100, 200) and a move to (140, 210) give 40 against 10,
                // so refresh is disabled. A tie or a more vertical move leaves it as it is, and
                // once disabled it stays so until up or cancel.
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

    /**
     * Walks every ancestor up to the root, because the refresh view may sit several levels above
     * this one; the recursion ends when getParent returns null.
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
    /**
     * Depth-first search that returns the first ViewPager found among the children and their
     * descendants, in child order, or null when there is none.
     */
    ViewPager getPageView(ViewGroup view){
        if(view != null && view.getChildCount() > 0){
            for(int i = 0; i< view.getChildCount(); i++){
                View childView = view.getChildAt(i);
                if(childView instanceof ViewPager){
                    return (ViewPager) childView;
                } else if(childView instanceof ViewGroup){
                    ViewPager pageView = getPageView((ViewGroup) childView);
                    if(pageView instanceof  ViewPager)
                        return  pageView;
                }
            }
        }

        return  null;
    }

    void init() {
      setViewPagerIsScroll(true);

      getPageView(this);

    }
}
