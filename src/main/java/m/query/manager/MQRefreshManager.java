/*
 * Declares the contract for a paged list bound to an adapter of type A: page number, page size, a
 * data list and a done flag, methods to replace, add, refresh or load data, and success, error and
 * done reports with optional error text or resource id. MQRefreshListener receives onRefresh and
 * onLoadMore with the manager itself.
 */
package m.query.manager;

import java.util.List;

public interface MQRefreshManager<A> {
    A getAdapter();

    int getPage();
    void setPage(int page);

    int getPageSize();
    void setPageSize(int pageSize);

    List getData();
    void setData(List data);

    boolean isDone();
    void setIsDone(boolean isDone);

    void clearData();
    void addData(List data);
    void addData(Object one);

    void refreshData(List data);
    void loadData(List data);
    void loadData(boolean isLoadMore, List data);

    void refresh();
    void loadMore();

    void error(boolean isLoadMore);
    void error(boolean isLoadMore, int errorResId);
    void error(boolean isLoadMore, String errorText);

    void success(boolean isLoadMore);
    void done(boolean error);
    void done(boolean error, int errorResId);
    void done(boolean error, String errorText);

    void setRefreshListener(MQRefreshListener<A> refreshListener);

    interface MQRefreshListener<A> {
        void onRefresh(MQRefreshManager<A> manager);

        void onLoadMore(MQRefreshManager<A> manager);
    }
}
