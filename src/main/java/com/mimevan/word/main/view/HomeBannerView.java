/*
 * A LinearLayout that loads view_home_banner into itself through a ViewElement wrapper and binds
 * its annotated fields. Only the XML-inflation constructor is declared.
 */
package com.mimevan.word.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mimevan.word.R;

import element.ViewElement;

public class HomeBannerView extends LinearLayout {

    public HomeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        bannerElement = new ViewElement(this);
        bannerElement.layoutInflateResId(R.layout.view_home_banner, bannerElement);
        bannerElement.binder(this);
    }

    ViewElement bannerElement;

}
