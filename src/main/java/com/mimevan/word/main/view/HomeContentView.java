/*
 * An MQLinearLayout that only supplies view_home_content as its layout. onInit is empty, so it
 * adds no behaviour or state beyond the base class's handling of that layout.
 */
package com.mimevan.word.main.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mimevan.word.R;

import m.query.widget.base.MQLinearLayout;

public class HomeContentView extends MQLinearLayout {

    public HomeContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInit() {
    }

    @Override
    public int onLayout() {
        return R.layout.view_home_content;
    }
}
