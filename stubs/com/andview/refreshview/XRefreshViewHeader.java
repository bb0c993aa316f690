// A small replacement for XRefreshView's default header (com.andview:refreshview, not on Maven Central):
// one line of text telling the refresh state, or the message set.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.callback.IHeaderCallBack;

public class XRefreshViewHeader extends LinearLayout implements IHeaderCallBack {
    final TextView text;

    public XRefreshViewHeader(Context context) {
        this(context, null);
    }

    public XRefreshViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        text = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(0, pad, 0, pad);
        addView(text);
        onStateNormal();
    }

    public void setMessage(String message) {
        if (message != null) text.setText(message);
    }

    public String getMessage() {
        return text.getText().toString();
    }

    @Override
    public void onStateNormal() {
        text.setText("下拉刷新");
    }

    @Override
    public void onStateReady() {
        text.setText("释放立即刷新");
    }

    @Override
    public void onStateRefreshing() {
        text.setText("正在刷新…");
    }

    @Override
    public void onStateFinish(boolean success) {
        text.setText(success ? "刷新完成" : "刷新失败");
    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY, int deltaY) {
    }

    /**
     * Ignored in this stub; the library's own header shows how long ago the last refresh happened.
     */
    @Override
    public void setRefreshTime(long lastRefreshTime) {
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public int getHeaderHeight() {
        return getMeasuredHeight();
    }
}
