/*
 * Drives pull-to-refresh and paged loading for a RecyclerView inside an XRefreshView. The
 * constructor builds the adapter by reflection, installs a header view, and routes the widget's
 * refresh and load-more gestures to refresh() and loadMore(), which reset or check state and then
 * call the listener. Fetched batches come back through loadData or refreshData, which replace or
 * append to the adapter's list, then finish with done() when fewer than pageSize items arrived, or
 * success() otherwise. page and isDone are the shared paging state, and
 * notifyPosStart/notifyPosEnd carry an appended range from loadData to notifyDataSetChanged.
 */
package m.query.manager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.andview.refreshview.XRefreshViewHeader;

import java.util.ArrayList;
import java.util.List;

import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.widget.refresh.MQRefreshViewFooter;
import m.query.widget.refresh.MQRefreshViewHeader;

/**
 * 添加 刷新 加载更多的方法
 */
public class MQRefreshRecycleManager<A extends MQRecyclerViewAdapter> implements MQRefreshManager<A> {

    MQElement recycleView;
    MQElement pullRefreshLayout;

    /**
     * One-based page counter: both constructors and refresh() set it to 1, success() advances it,
     * and while it is 1 loadData replaces the list instead of appending.
     */
    int page;
    /**
     * A batch shorter than this ends loading through done(). The second constructor leaves it at
     * 0, so unless setPageSize changes it no batch counts as short.
     */
    int pageSize;

    /**
     * Set by done() and cleared by refresh() and success(); while set, loadMore() repeats
     * done(false) instead of asking the listener.
     */
    boolean isDone;

    A recyclerViewAdapter;
    Class<A> adapterClass;
    MQRefreshListener<A> refreshListener;

    /**
     * Paging variant: load-more is enabled on the widget, and its two gesture callbacks are
     * forwarded to this manager's refresh() and loadMore().
     */
    MQRefreshRecycleManager(Class<A> adapterClass, MQElement pullRefreshLayout, MQElement recycleView, int pageSize, MQRefreshListener<A> refreshListener, View customFooterView){
        this.adapterClass = adapterClass;
        this.pullRefreshLayout = pullRefreshLayout;
        this.recycleView = recycleView;
        this.page = 1;
        this.pageSize = pageSize;
        this.refreshListener = refreshListener;
        init(customFooterView);
        getPullRefreshLayout().loadMoreEnable(true);
        getPullRefreshLayout().toView(XRefreshView.class).setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onLoadMore(boolean isSlience) {
                loadMore();
            }

            @Override
            public void onRefresh(boolean isPullDown) {
                refresh();
            }
        });
    }

    /**
     * Variant without a page size: load-more is disabled on the widget and pageSize keeps its
     * default of 0.
     */
    MQRefreshRecycleManager(Class<A> adapterClass, MQElement pullRefreshLayout, MQElement recycleView, MQRefreshListener<A> refreshListener, View customFooterView){
        this.adapterClass = adapterClass;
        this.page = 1;
        this.recycleView = recycleView;
        this.pullRefreshLayout = pullRefreshLayout;
        this.refreshListener = refreshListener;
        init(customFooterView);
        getPullRefreshLayout().loadMoreEnable(false);
        getPullRefreshLayout().toView(XRefreshView.class).setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onLoadMore(boolean isSlience) {
                loadMore();
            }

            @Override
            public void onRefresh(boolean isPullDown) {
                refresh();
            }
        });
    }


    /**
     * Must run before the widget is configured, because the header view is built from the
     * adapter's context.
     */
    void init(View customFooterView){
        initRecyclerViewAdapter(customFooterView);
        recyclerViewAdapter.getDataSource();
        XRefreshView refreshView = getPullRefreshLayout().toView(XRefreshView.class);
        refreshView.setCustomHeaderView(new MQRefreshViewHeader(recyclerViewAdapter.$.getContext()));
        refreshView.setPinnedContent(true);
        refreshView.setPinnedTime(500);
        refreshView.setHideFooterWhenComplete(false);
    }

    /**
     * The adapter class needs a public constructor taking an MQManager; the recycler element is
     * passed to it. A fresh empty list becomes the data source, so later mutators edit that list.
     */
    void initRecyclerViewAdapter(View customFooterView){
        try {
            recyclerViewAdapter = adapterClass.getConstructor(MQManager.class).newInstance(recycleView);
        } catch (Exception e) {
            e.printStackTrace();
            recyclerViewAdapter = null;
        }
        recycleView.toView(RecyclerView.class).setAdapter(recyclerViewAdapter);
        recyclerViewAdapter.setDataSource(new ArrayList());
        recyclerViewAdapter.setCustomLoadMoreView(customFooterView);
    }

    /**
     * Raw-typed factory for the paging constructor; the overload below builds the variant with
     * load-more disabled.
     */
    public static <A> MQRefreshRecycleManager create(Class<A> adapterClass, MQElement pullRefreshLayout, MQElement recycleView, int pageSize, MQRefreshListener listener, View customFooterView){
        return new MQRefreshRecycleManager(adapterClass, pullRefreshLayout, recycleView, pageSize, listener, customFooterView);
    }

    public static <A> MQRefreshRecycleManager create(Class<A> adapterClass, MQElement pullRefreshLayout, MQElement recycleView, MQRefreshListener listener, View customFooterView){
        return new MQRefreshRecycleManager(adapterClass, pullRefreshLayout, recycleView, listener, customFooterView);
    }

    public MQElement getPullRefreshLayout() {
        return pullRefreshLayout;
    }

    @Override
    public void refresh() {
        // Reset to the first page and clear the widget's load-complete state so load-more works
        // again after an earlier done().
        page = 1;
        isDone = false;
        getPullRefreshLayout().toView(XRefreshView.class).setLoadComplete(false);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    @Override
    public void loadMore() {
        // After the last page, the listener is not called again; done(false) just stops the footer
        // animation and re-applies the end state.
        if (isDone) {
            done(false);
            return;
        }
        if(refreshListener != null){
            refreshListener.onLoadMore(this);
        }
    }

    @Override
    public List getData() {
        return recyclerViewAdapter.getDataSource();
    }

    /**
     * None of the list mutators notify the adapter; redrawing happens later in done, error or
     * success. Each one edits the adapter's list in place and skips the edit if that list is null.
     */
    @Override
    public void addData(Object data) {
        if(getData() != null) {
            getData().add(data);
        }
    }

    @Override
    public void addData(List datas) {
        // A null batch becomes empty, so nothing is appended.
        if(datas == null){
            datas = new ArrayList();
        }
        if(getData() != null) {
            for (Object data : datas) {
                getData().add(data);
            }
        }
    }

    @Override
    public void setData(List datas) {
        // A null batch becomes empty, so the list is just cleared.
        if(datas == null) {
            datas = new ArrayList();
        }
        if(getData() != null) {
            getData().clear();
            for(Object data : datas){
                getData().add(data);
            }
        }
    }

    @Override
    public void clearData() {
        if(getData() != null) {
            getData().clear();
        }
    }

    @Override
    public void done(boolean isReplace) {
        done(isReplace, null);
    }

    @Override
    public void done(boolean isReplace, int message) {
        // The resource id is turned into text by the layout element before the shared path runs.
        done(isReplace, pullRefreshLayout.stringResId(message));
    }

    /**
     * The message is shown in both header and footer, and is null when no message was given.
     * isReplace picks which animation stops: the refresh header for a refresh, the load-more
     * footer otherwise.
     */
    @Override
    public void done(boolean isReplace, String message) {
        isDone = true;
        setMessage(message);
        getPullRefreshLayout().refreshLoadMoreDone();
        if(isReplace) {
            getPullRefreshLayout().refreshStop();
        } else {
            getPullRefreshLayout().refreshLoadMoreStop();
        }
        notifyDataSetChanged();
    }

    @Override
    public void error(boolean isReplace) {
        error(isReplace, null);
    }

    @Override
    public void error(boolean isReplace, int message) {
        error(isReplace, pullRefreshLayout.stringResId(message));
    }

    /**
     * Unlike done, this leaves isDone and page untouched, so the same page can be requested again.
     */
    @Override
    public void error(boolean isReplace, String message) {
        setMessage(message);
        if(isReplace) {
            getPullRefreshLayout().refreshStop();
        } else {
            getPullRefreshLayout().refreshLoadMoreStop();
        }
        notifyDataSetChanged();
    }

    void setMessage(String message){
        setHeaderMessage(message);
        setFooterMessage(message);
    }

    /**
     * Inclusive range of appended list indices, set by loadData only for pages after the first.
     * When the end is 0, notifyDataSetChanged does a full redraw instead.
     */
    int notifyPosStart = 0;
    int notifyPosEnd = 0;

    @Override
    public void success(boolean isReplace) {
        if(isReplace) {
            getPullRefreshLayout().refreshStop();
        } else {
            getPullRefreshLayout().refreshLoadMoreStop();
        }

        // After a full first page, page becomes 2, so the next load-more asks for the second page.
        page++;
        isDone = false;
        notifyDataSetChanged();
    }

    @Override
    public void loadData(List datas){
        loadData(false, datas);
    }

    @Override
    public void refreshData(List datas){
        loadData(true, datas);
    }

    @Override
    public void loadData(boolean isRefresh, List datas){
        if(isRefresh){
            // A failed refresh keeps the old list, because error(true) returns before clearData.
            if(datas == null){
                error(true);
                return;
            }
            page = 1;
            clearData();
        }
        if(datas == null){
            error(isRefresh);
            return;
        }

        notifyPosStart = 0;
        notifyPosEnd = 0;

        // Ranges are tracked only for appended pages; on page 1 both stay 0 and a full redraw
        // follows.
        if(!isRefresh && page != 1){
            notifyPosStart = getData().size();
        }


        // Page 1 replaces the list even without isRefresh, which covers the first load.
        if(page == 1) {
            setData(datas);
        } else {
            addData(datas);
        }

        if(!isRefresh && page != 1) {
            notifyPosEnd = getData().size() - 1;
        }

        if(datas.size() < pageSize) {
            done(isRefresh);
        } else {
            success(isRefresh);
        }
    }

    void notifyDataSetChanged(){
        if(recyclerViewAdapter != null) {
            // A header view takes adapter position 0, so the data indices shift by one before the
            // insert is reported.
            if(notifyPosEnd > 0) {
                if(recyclerViewAdapter.getHeaderView() != null){
                    notifyPosStart ++;
                    notifyPosEnd ++;
                }
                recyclerViewAdapter.notifyItemRangeInserted(notifyPosStart, notifyPosEnd - notifyPosStart + 1);
                notifyPosStart = 0;
                notifyPosEnd = 0;
            } else {
                recyclerViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The header is matched against the two known header types and setMessage is called through
     * the typed getter. Other header types are left unchanged, and any exception is printed and
     * swallowed.
     */
    void setHeaderMessage(String message){
        try {
            View refreshHeader = getPullRefreshLayout().toView(XRefreshView.class).getCustomHeaderView();
            if(refreshHeader instanceof XRefreshViewHeader){
                getPullRefreshLayout().toView(XRefreshView.class).getCustomHeaderView(XRefreshViewHeader.class).setMessage(message);
            } else if(refreshHeader instanceof MQRefreshViewHeader){
                getPullRefreshLayout().toView(XRefreshView.class).getCustomHeaderView(MQRefreshViewHeader.class).setMessage(message);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The footer is handled the same way as the header: a type check, a typed setMessage, and
     * exceptions printed and swallowed.
     */
    void setFooterMessage(String message){
        try {
            View refreshFooter = getPullRefreshLayout().toView(XRefreshView.class).getCustomFooterView();
            if(refreshFooter instanceof XRefreshViewFooter){
                getPullRefreshLayout().toView(XRefreshView.class).getCustomFooterView(XRefreshViewFooter.class).setMessage(message);
            } else if(refreshFooter instanceof MQRefreshViewFooter){
                getPullRefreshLayout().toView(XRefreshView.class).getCustomFooterView(MQRefreshViewFooter.class).setMessage(message);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean isDone() {
        return isDone;
    }

    @Override
    public void setIsDone(boolean isDone) {
        this.isDone = isDone;
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public void setRefreshListener(MQRefreshListener<A> refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public A getAdapter(){
        return recyclerViewAdapter;
    }

}
