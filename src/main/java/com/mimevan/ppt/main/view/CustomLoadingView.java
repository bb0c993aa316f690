/*
 * Builds a transparent loading overlay whose content is an HTML page from the app assets, shown in
 * a WebView.
 */
package com.mimevan.ppt.main.view;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.mimevan.ppt.R;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class CustomLoadingView extends RelativeLayout {

    @MQBindElement(R.id.wvLoading)
    MQElement wvLoading;

    MQElement $;
    public CustomLoadingView(Context context){
        super(context);
        $ = new MQElement(this);

        // Inflation must come before binder, which finds wvLoading inside this inflated layout.
        $.layoutInflateResId(R.layout.view_custom_loading, $);

        $.binder(this);

        $.toView(RelativeLayout.class).setBackgroundColor(Color.TRANSPARENT);

        // wvLoading is only usable here because binder ran above; before that call it is null.
        wvLoading.webResponsive();
        wvLoading.webLoadHtml($.assetsFile("loading.html"));
        wvLoading.toView(WebView.class).setBackgroundColor(Color.TRANSPARENT);
        wvLoading.toView(WebView.class).getBackground().setAlpha(0);

    }
}
