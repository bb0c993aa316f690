/*
 * Image view that accepts only its first layout pass and ignores every later one, so its bounds
 * stay where that pass placed them.
 */
package com.mimevan.word.main.widget.assistive;

import android.content.Context;
import android.util.AttributeSet;

import m.query.widget.base.MQImageView;

public class AssistiveTouchImageView extends MQImageView {

    /**
     * Shared by layout and onLayout. super.layout calls onLayout while the flag is still true, so
     * the first pass runs fully; after that, both overrides do nothing.
     */
    boolean laidOut = true;

    public AssistiveTouchImageView(Context context) {
        super(context);
    }

    public AssistiveTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AssistiveTouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        if(laidOut) {
            super.layout(l, t, r, b);
            laidOut = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if(laidOut) {
            super.onLayout(changed, left, top, right, bottom);
            laidOut = false;
        }
    }
}
