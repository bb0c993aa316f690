// A small replacement for FlycoTabLayout's CommonTabLayout (com.flyco.tablayout, not on Maven Central): a
// row of tabs, each an icon over a title; the selected one shows its selected icon, the indicator colour
// and a bar under it; a tap selects a tab and tells the listener.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {
    ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    OnTabSelectListener listener;
    int currentTab;
    int indicatorColor = Color.rgb(0xE8, 0x45, 0x3C);
    int textUnselectColor = Color.GRAY;
    float indicatorMarginLeft, indicatorMarginTop, indicatorMarginRight, indicatorMarginBottom;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    /**
     * tl_ XML attributes are not read here, so the colours keep the defaults above until they are
     * set in code, whereas CommonTabLayout takes them from attrs.
     */
    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * An empty list gives no tabs here, whereas CommonTabLayout throws IllegalStateException for a
     * null or empty list.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabData) {
        tabs = tabData;
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            tab.addView(icon);
            TextView title = new TextView(getContext());
            title.setText(tabs.get(i).getTabTitle());
            title.setGravity(Gravity.CENTER);
            tab.addView(title);
            View bar = new View(getContext());
            tab.addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (2 * getResources().getDisplayMetrics().density)));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == currentTab) {
                        if (listener != null) listener.onTabReselect(position);
                    } else {
                        setCurrentTab(position);
                        if (listener != null) listener.onTabSelect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
    }

    void updateTabs() {
        for (int i = 0; i < getChildCount() && i < tabs.size(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            boolean selected = i == currentTab;
            int icon = selected ? tabs.get(i).getTabSelectedIcon() : tabs.get(i).getTabUnselectedIcon();
            ImageView iconView = (ImageView) tab.getChildAt(0);
            iconView.setImageResource(icon);
            iconView.setVisibility(icon == 0 ? GONE : VISIBLE);
            ((TextView) tab.getChildAt(1)).setTextColor(selected ? indicatorColor : textUnselectColor);
            View bar = tab.getChildAt(2);
            bar.setBackgroundColor(selected ? indicatorColor : Color.TRANSPARENT);
            LayoutParams lp = (LayoutParams) bar.getLayoutParams();
            lp.setMargins((int) indicatorMarginLeft, (int) indicatorMarginTop, (int) indicatorMarginRight, (int) indicatorMarginBottom);
            bar.setLayoutParams(lp);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabs();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        updateTabs();
    }

    /** Margins of the bar under the selected tab, in dp. */
    public void setIndicatorMargin(float left, float top, float right, float bottom) {
        float d = getResources().getDisplayMetrics().density;
        indicatorMarginLeft = left * d;
        indicatorMarginTop = top * d;
        indicatorMarginRight = right * d;
        indicatorMarginBottom = bottom * d;
        updateTabs();
    }
}
