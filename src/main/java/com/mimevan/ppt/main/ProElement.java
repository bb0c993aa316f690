/*
 * Query element wrapper that adds typed accessors for two GoldInfoView classes, one from this
 * app's view package and one from the word module.
 */
package com.mimevan.ppt.main;

import android.view.View;

import com.mimevan.ppt.main.view.GoldInfoView;

import m.query.main.MQElement;

public class ProElement extends MQElement {
    public ProElement(View view) {
        super(view);
    }
    /**
     * Returns null, not an error, when the wrapped view is not this package's GoldInfoView.
     */
    public GoldInfoView toGoldInfoView() {
        GoldInfoView view = null;
        if (toView() instanceof GoldInfoView) {
            view = toView(GoldInfoView.class);
        }
        return view;
    }

    /**
     * Group C's wallet header (the word GoldInfoView, which reads group C's session).
     */
    public com.mimevan.word.main.view.GoldInfoView goldInfo() {
        return toView(com.mimevan.word.main.view.GoldInfoView.class);
    }
}
