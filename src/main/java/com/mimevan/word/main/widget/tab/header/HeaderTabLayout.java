/*
 * Tab bar layout built from its own layout resource. Its header box, bottom shadow and scrollable
 * content are looked up by id on each call rather than cached. The header background can be set by
 * color or by resource, the shadow can be shown or hidden, and setContentBelow either places the
 * content under the header or releases it.
 */
package com.mimevan.word.main.widget.tab.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mimevan.word.R;

import m.query.widget.base.MQFragmentScrollable;
import m.query.widget.tab.MQTabBarLayout;

public class HeaderTabLayout extends MQTabBarLayout {

    public HeaderTabLayout(Context context) {
        super(context);
    }

    public HeaderTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayout getHeaderView() {
        return findViewById(R.id.rl_header_box);
    }

    @Override
    public int onLayoutView() {
        return R.layout.widge_layout_header_tab;
    }

    @Override
    public void hideShadow() {
        findViewById(R.id.view_bottom_shadow).setVisibility(View.GONE);
    }

    @Override
    public void showShadow() {
        findViewById(R.id.view_bottom_shadow).setVisibility(View.VISIBLE);
    }

    public void setBarBackgroundColor(int color) {
        findViewById(R.id.rl_header_box).setBackgroundColor(color);
    }

    public void setBarBackgroundResource(int resId) {
        findViewById(R.id.rl_header_box).setBackgroundResource(resId);
    }

    public void setContentBelow(boolean contentBelow) {
        MQFragmentScrollable scrollable = findViewById(R.id.fs_main);
        ViewGroup.LayoutParams layoutParams = scrollable.getLayoutParams();

        // Existing RelativeLayout params are reused so that their other rules survive; otherwise
        // new MATCH_PARENT by WRAP_CONTENT params are created.
        RelativeLayout.LayoutParams rp = null;
        if(layoutParams == null || !(layoutParams instanceof RelativeLayout.LayoutParams)) {
            rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            rp = (RelativeLayout.LayoutParams) layoutParams;
        }

        // An anchor of 0 clears the BELOW rule, so the content can overlap the header;
        // setLayoutParams then requests a new layout.
        rp.addRule(RelativeLayout.BELOW, contentBelow ? R.id.rl_header_box : 0);

        scrollable.setLayoutParams(rp);
    }
}
