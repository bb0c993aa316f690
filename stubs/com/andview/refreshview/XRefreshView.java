// A small replacement for XRefreshView (com.andview:refreshview, not on Maven Central): a vertical layout
// with a header above and a footer below its content. A pull down past the threshold while the content
// is at its top starts a refresh, a pull up while it is at its end starts a load-more; the listener
// hears both, and the header and footer callbacks follow the state. Includes the fork-only members the
// code calls (setEnableScrollPullDown/Up, getCustomHeaderView/getCustomFooterView).
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.callback.IHeaderCallBack;

public class XRefreshView extends LinearLayout {

    public interface XRefreshViewListener {
        void onRefresh();

        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }

        @Override
        public void onRelease(float direction) {
        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {
        }
    }

    XRefreshViewListener listener;
    View headerView;
    View footerView;
    boolean pullRefreshEnable = true;
    boolean pullLoadEnable;
    boolean scrollPullDownEnable = true;
    boolean scrollPullUpEnable = true;
    boolean loadComplete;
    boolean pullUpWhenLoadCompleted;
    boolean hideFooterWhenComplete = true;
    /**
     * autoLoadMore, pinnedContent and pinnedTime are stored and never read here, so reaching the
     * end starts no load-more and the content never moves with a pull, unlike XRefreshView.
     */
    boolean autoLoadMore;
    boolean silenceLoadMore;
    boolean pinnedContent;
    int pinnedTime;
    boolean refreshing;
    boolean loadingMore;
    boolean interceptDisallowed;
    float downY;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setCustomHeaderView(new XRefreshViewHeader(context));
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setCustomHeaderView(View header) {
        if (headerView != null) removeView(headerView);
        headerView = header;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        header.setVisibility(GONE);
    }

    public void setCustomFooterView(View footer) {
        if (footerView != null) removeView(footerView);
        footerView = footer;
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footer.setVisibility(GONE);
    }

    public View getCustomHeaderView() {
        return headerView;
    }

    public <T> T getCustomHeaderView(Class<T> cls) {
        return cls.cast(headerView);
    }

    public View getCustomFooterView() {
        return footerView;
    }

    public <T> T getCustomFooterView(Class<T> cls) {
        return cls.cast(footerView);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setEnableScrollPullDown(boolean enable) {
        scrollPullDownEnable = enable;
    }

    public void setEnableScrollPullUp(boolean enable) {
        scrollPullUpEnable = enable;
    }

    public void enablePullUpWhenLoadCompleted(boolean enable) {
        pullUpWhenLoadCompleted = enable;
    }

    public void setHideFooterWhenComplete(boolean hide) {
        hideFooterWhenComplete = hide;
    }

    public void setAutoLoadMore(boolean auto) {
        autoLoadMore = auto;
    }

    public void setSilenceLoadMore(boolean silence) {
        silenceLoadMore = silence;
    }

    public void setPinnedContent(boolean pinned) {
        pinnedContent = pinned;
    }

    public void setPinnedTime(int time) {
        pinnedTime = time;
    }

    /** true keeps this view from taking over the touches (a child scrolls sideways). */
    public void disallowInterceptTouchEvent(boolean disallow) {
        interceptDisallowed = disallow;
    }

    public void setLoadComplete(boolean complete) {
        loadComplete = complete;
        loadingMore = false;
        if (footerView instanceof IFooterCallBack) {
            if (complete) {
                ((IFooterCallBack) footerView).onStateComplete();
                ((IFooterCallBack) footerView).show(!hideFooterWhenComplete);
            } else {
                ((IFooterCallBack) footerView).onStateReady();
            }
        }
    }

    public void startRefresh() {
        if (!pullRefreshEnable || refreshing) return;
        refreshing = true;
        if (headerView instanceof IHeaderCallBack) {
            ((IHeaderCallBack) headerView).onStateRefreshing();
            ((IHeaderCallBack) headerView).show();
        } else if (headerView != null) {
            headerView.setVisibility(VISIBLE);
        }
        if (listener != null) {
            listener.onRefresh();
            listener.onRefresh(true);
        }
    }

    /**
     * The header hides at once here, whereas XRefreshView keeps it in place for pinnedTime and
     * then scrolls it away.
     */
    public void stopRefresh() {
        refreshing = false;
        if (headerView instanceof IHeaderCallBack) {
            ((IHeaderCallBack) headerView).onStateFinish(true);
            ((IHeaderCallBack) headerView).hide();
            ((IHeaderCallBack) headerView).setRefreshTime(System.currentTimeMillis());
        } else if (headerView != null) {
            headerView.setVisibility(GONE);
        }
    }

    public void startLoadMore() {
        if (!pullLoadEnable || loadingMore || (loadComplete && !pullUpWhenLoadCompleted)) return;
        loadingMore = true;
        if (footerView instanceof IFooterCallBack) {
            ((IFooterCallBack) footerView).show(true);
            ((IFooterCallBack) footerView).onStateRefreshing();
        }
        if (listener != null) {
            listener.onLoadMore(silenceLoadMore);
        }
    }

    public void stopLoadMore() {
        loadingMore = false;
        if (footerView instanceof IFooterCallBack) {
            ((IFooterCallBack) footerView).onStateFinish(hideFooterWhenComplete && loadComplete);
        }
    }

    View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) return child;
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !interceptDisallowed) {
            float dy = ev.getY() - downY;
            float threshold = 60 * getResources().getDisplayMetrics().density;
            View content = content();
            if (dy > threshold && scrollPullDownEnable && (content == null || !content.canScrollVertically(-1))) {
                if (listener != null) listener.onRelease(1);
                startRefresh();
            } else if (-dy > threshold && scrollPullUpEnable && (content == null || !content.canScrollVertically(1))) {
                if (listener != null) listener.onRelease(-1);
                startLoadMore();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
