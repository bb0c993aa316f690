/*
 * Extends WebView to pass scroll changes and input-connection creation on to one optional listener
 * each, and to report whether the page sits at its top or bottom edge. Setting a listener replaces
 * the one before it.
 */
package m.query.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;

public class MQWebView extends WebView {
    MQOnScrollChangeListener onScrollChangeListener;
    OnCreateInputConnectionListener onCreateInputConnectionListener;

    public MQWebView(Context context) {
        super(context);
    }

    public MQWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MQWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Having no listener is allowed, and then only the base scroll handling runs.
        if (onScrollChangeListener != null) {
            onScrollChangeListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangeListener(MQOnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }


    /**
     * Example: content 1000 tall at scale 1.5 gives 1500, so a scrollY of 700 with a view height
     * of 800 counts as the bottom.
     */
    public boolean isScrollBottom() {
        // Compared in whole pixels, since content height times a fractional scale need not be
        // integral.
        return getScrollY() + getHeight() >= (int) (getContentHeight() * getScale());
    }

    public boolean isScrollTop() {
        // This is true only at exactly zero, not when the page is merely near the top.
        return getScrollY() == 0;
    }


    public interface MQOnScrollChangeListener {
        void onScrollChanged(View view, int x, int y, int oldx, int oldy);
    }


    public interface OnCreateInputConnectionListener {
        void onCreateInputConnection(EditorInfo outAttrs);
    }


    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The base class fills outAttrs first, so the listener sees those values, while the
        // returned connection is always the one from the base class.
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        if (onCreateInputConnectionListener != null) {
            onCreateInputConnectionListener.onCreateInputConnection(outAttrs);
        }
        return inputConnection;
    }

    public void setOnCreateInputConnectionListener(OnCreateInputConnectionListener onCreateInputConnectionListener) {
        this.onCreateInputConnectionListener = onCreateInputConnectionListener;
    }


}
