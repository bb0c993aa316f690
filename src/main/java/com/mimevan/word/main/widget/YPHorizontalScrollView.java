/*
 * Horizontal scroll view that reports each scroll offset change to one optional listener, after
 * the platform's own handling, passing the new and old offsets unchanged.
 */
package com.mimevan.word.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class YPHorizontalScrollView extends HorizontalScrollView {

    public interface ScrollChangedListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }

    ScrollChangedListener scrollListener;

    public YPHorizontalScrollView(Context context) {
        super(context);
    }

    public YPHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YPHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    /**
     * Replaces any previous listener; passing null stops the callbacks.
     */
    public void setOnScrollChangedListener(ScrollChangedListener scrollChangedListener) {
        this.scrollListener = scrollChangedListener;
    }
}
