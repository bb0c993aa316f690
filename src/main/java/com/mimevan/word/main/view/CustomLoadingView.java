/*
 * A transparent RelativeLayout that inflates view_custom_loading into itself through an MQElement
 * wrapper and then binds its annotated fields.
 */
package com.mimevan.word.main.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.mimevan.word.R;

import m.query.main.MQElement;

public class CustomLoadingView extends RelativeLayout {
    MQElement $;
    public CustomLoadingView(Context context) {
        super(context);
        $ = new MQElement(this);
        $.layoutInflateResId(R.layout.view_custom_loading, $);
        $.binder(this);
        $.toView(RelativeLayout.class).setBackgroundColor(Color.TRANSPARENT);
    }
}
