/*
 * Extends the pager so that paging can be switched off, either from the scroll_enable layout
 * attribute or at run time through the setter; when off, both touch handlers report the event as
 * unhandled. It also watches each gesture in dispatchTouchEvent, which runs whether or not paging
 * is enabled. On a mostly horizontal drag it turns off pull-up and pull-down on every XRefreshView
 * above it. When the finger lifts or the gesture is cancelled, it turns them back on.
 */
package m.query.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.andview.refreshview.XRefreshView;

import m.query.R;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class MQViewPage extends ViewPager {
    public MQElement $this;
    public MQManager $;
    boolean mScrollEnable = true;
    float mDownPosX;
    float mDownPosY;


    public MQViewPage(Context context) {
        super(context);
        init(context);
    }

    public MQViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

        // init has to run first, because it creates the manager that reads the styled attributes.
        TypedArray array = $.obtainStyledAttr(attrs, R.styleable.MQViewPage);
        // Paging stays on when the attribute is absent.
        mScrollEnable = array.getBoolean(R.styleable.MQViewPage_scroll_enable, true);
        array.recycle();
    }

    void init(Context context) {
        $ = new MQManager(context);
        $this = $.element(this);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false keeps the pager from taking over any gesture from its children.
        if (!mScrollEnable) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mScrollEnable) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    public boolean isScrollEnable() {
        return mScrollEnable;
    }

    public void setScrollEnable(boolean scrollEnable) {
        mScrollEnable = scrollEnable;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        // The down position is the reference for every later move in the same gesture.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownPosX = x;
                mDownPosY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - mDownPosX;
                float deltaY = y - mDownPosY;
                // Example: a down at (100,200) and a move to (130,210) give 30 against 10, which
                // counts as horizontal.
                if (Math.abs(deltaX) > Math.abs(deltaY)) {//左右滑动才拦截
                    ViewParent viewParent = getParent();
                    // Once turned off, refreshing stays off for the rest of the gesture, even if
                    // later moves are vertical.
                    enableRefreshView(viewParent, false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The refresh views are turned back on at both the end of a gesture and a cancel.
                enableRefreshView(getParent(), true);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    // Walks up the parent chain and toggles pull-up/pull-down on every XRefreshView found
    void enableRefreshView(ViewParent parentView, boolean enable) {
        // The recursion stops at the top of the view hierarchy.
        if (parentView == null) return;
        if (parentView instanceof XRefreshView) {
            XRefreshView refreshView = (XRefreshView) parentView;
            refreshView.setEnableScrollPullUp(enable);
            refreshView.setEnableScrollPullDown(enable);
        }
        enableRefreshView(parentView.getParent(), enable);
    }


}
