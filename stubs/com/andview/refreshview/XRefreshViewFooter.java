// A small replacement for XRefreshView's default footer (com.andview:refreshview, not on Maven Central):
// one line of text telling the load-more state, or the message set.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.callback.IFooterCallBack;

public class XRefreshViewFooter extends LinearLayout implements IFooterCallBack {
    final TextView text;

    public XRefreshViewFooter(Context context) {
        this(context, null);
    }

    public XRefreshViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        text = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(0, pad, 0, pad);
        addView(text);
        onStateReady();
    }

    public void setMessage(String message) {
        if (message != null) text.setText(message);
    }

    public String getMessage() {
        return text.getText().toString();
    }

    /**
     * Empty in this stub; the library's own footer uses this to let a tap on the footer start
     * loading more.
     */
    @Override
    public void callWhenNotAutoLoadMore(XRefreshView xRefreshView) {
    }

    @Override
    public void onStateReady() {
        text.setText("加载更多");
    }

    @Override
    public void onStateRefreshing() {
        text.setText("正在加载…");
    }

    @Override
    public void onReleaseToLoadMore() {
        text.setText("释放加载更多");
    }

    @Override
    public void onStateFinish(boolean hideFooter) {
        if (hideFooter) show(false);
        else onStateReady();
    }

    @Override
    public void onStateComplete() {
        text.setText("没有更多了");
    }

    @Override
    public void show(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public int getFooterHeight() {
        return getMeasuredHeight();
    }
}
