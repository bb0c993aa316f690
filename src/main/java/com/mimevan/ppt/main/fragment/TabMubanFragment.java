/*
 * Shows templates from article category 66 in a two-column staggered grid with pull-to-refresh and
 * paging. An MQRefreshManager wraps the MubanAdapter and asks for pages through its listener. load
 * passes the manager's current page and page size to the article request. It then hands the
 * result, or the failure, back to the manager together with the refresh flag.
 */
package com.mimevan.ppt.main.fragment;

import android.support.v7.widget.StaggeredGridLayoutManager;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.adapter.MubanAdapter;

import app.request.AppServices;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.manager.MQRefreshManager;

import callback.ResultCallback;

import app.result.Result;

public class TabMubanFragment extends BaseTabFragment {
    @MQBindElement(R.id.rv_main)
    ProElement rv_main;

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_muban;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        initNav();
    }

    void initNav() {
        getBaseActivity().showNavBar("PPT模板", false);
        getBaseActivity().getNavBar().showShadow();
    }

    /**
     * Created in onInit; load reads its page number and page size, so load can only run after
     * onInit has created it.
     */
    MQRefreshManager<MubanAdapter> resourceListAdapter;

    void load(final boolean refresh) {
        AppServices.get($).articleManager().loadCategoryArticles("66", -1,
                resourceListAdapter.getPage(), resourceListAdapter.getPageSize(), new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if(result.isSuccess()) {
                    // The refresh flag from the listener is passed straight through, so the
                    // manager knows whether this result came from a refresh or a load-more.
                    resourceListAdapter.loadData(refresh, result.getData(List.class));
                } else {
                    resourceListAdapter.error(refresh);
                }
            }
        });
    }

    @Override
    public void onInit(MQElement element) {
        initNav();

        resourceListAdapter = $.createRefreshManager(MubanAdapter.class, rv_main, 20, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onLoadMore(MQRefreshManager manager) {
                load(false);
            }

            @Override
            public void onRefresh(MQRefreshManager manager) {
                load(true);
            }
        });

        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        // A two-column vertical staggered grid is set on the same list view that the refresh
        // manager was created on.
        rv_main.toMQRecycleView().setLayoutManager(staggeredGridLayoutManager);

        // The first fetch goes through the refresh path, the same as a pull-to-refresh.
        load(true);
    }
}
