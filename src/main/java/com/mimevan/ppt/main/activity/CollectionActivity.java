/*
 * Shows the user's favorites as a paged list. onInit builds a refresh manager over rvMain with a
 * page size of 10. Its pull-to-refresh and load-more callbacks both go through load, which asks
 * the collection manager for the manager's current page. Each successful reply is turned into
 * posts by CollectionModel.toPosts and handed to the refresh manager. On a refresh, either the
 * list container or the empty text is shown, depending on whether anything came back.
 */
package com.mimevan.ppt.main.activity;

import android.support.v7.widget.LinearLayoutManager;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.adapter.ArtcileListAdapter;
import com.mimevan.ppt.main.widget.JPFooterView;
import com.mimevan.ppt.main.widget.JPHeaderView;
import com.mimevan.ppt.model.response.CollectionModel;

import java.util.List;

import app.result.Result;
import app.request.AppServices;
import m.query.annotation.MQBindElement;
import m.query.manager.MQRefreshManager;
import m.query.widget.refresh.MQRefreshLayout;

import callback.ResultCallback;
import manager.CollectionManager;

public class CollectionActivity extends BaseMainActivity {
    @MQBindElement(R.id.rv_main)
    ProElement rvMain;

    @MQBindElement(R.id.rl_main)
    ProElement rlMain;

    @MQBindElement(R.id.tv_empty)
    ProElement tvEmpty;
    /**
     * Holds the adapter and the paging state. load reads its page and page size, so it has to be
     * created before the first load call.
     */
    MQRefreshManager<ArtcileListAdapter> refreshManager;

    /**
     * This page size is passed to the refresh manager, and load reads it back through getPageSize.
     */
    int pagesize = 10;

    public static void open(BaseActivity activity) {
        activity.startActivityAnimate(CollectionActivity.class);
    }

    CollectionManager collectionManager;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppServices.get($).analytics().logPageEvent("400", "进入收藏页面");
    }

    @Override
    protected void onInit() {
        collectionManager = AppServices
                .get($)
                .collectionManager();
        AppServices.get($).analytics().logPageEvent("400", "进入收藏页面");
        showNavBar("收藏", true);

        // A default LinearLayoutManager, so the favorites list is vertical.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvMain
                .toRecycleView()
                .setLayoutManager(layoutManager);

        refreshManager = $.createRefreshManager(
                ArtcileListAdapter.class,
                rvMain,
                pagesize,
                new MQRefreshManager.MQRefreshListener() {
                    @Override
                    public void onRefresh(MQRefreshManager refreshManager) {
                        load(false, true);
                    }

                    @Override
                    public void onLoadMore(MQRefreshManager refreshManager) {
                        load(false, false);
                    }
                }, new JPFooterView($.getContext()));

        rlMain
                .toView(MQRefreshLayout.class)
                .setCustomHeaderView(new JPHeaderView($.getContext()));
        // The adapter gets a fixed type value and has tags hidden before the first load fills it.
        refreshManager
                .getAdapter()
                .setType(176);
        refreshManager.getAdapter().setHideTag(true);
        // On the first load, force opens the loading indicator and refresh closes it in the
        // callback. Pull-to-refresh passes force as false, so it closes an indicator it never
        // opened.
        load(true, true);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_collection;
    }

    /**
     * force decides only whether the loading indicator opens. refresh decides whether the
     * indicator closes and whether the empty-state views are updated, and it is passed to loadData
     * and error so the refresh manager can tell a refresh from a load-more. A load-more call,
     * (false, false), neither opens nor closes the indicator.
     */
    void load(boolean force, boolean refresh) {
        if (force) {
            $.openLoading();
        }

        collectionManager
                .loadFavorites(
                        refreshManager.getPage(),
                        refreshManager.getPageSize(),
                        new ResultCallback() {
                            @Override
                            public void onResult(Result result) {
                                if (refresh) {
                                    $.closeLoading();
                                }
                                if (result.isSuccess()) {
                                    List<CollectionModel> modelList = result.getData(List.class);
                                    if (refresh) {
                                        // Only a refresh decides emptiness; a load-more page that
                                        // comes back empty leaves the views as they are.
                                        if (modelList != null && modelList.size() != 0) {
                                            rlMain.visible($.VISIBLE);
                                            tvEmpty.visible($.GONE);
                                        } else {
                                            rlMain.visible($.GONE);
                                            tvEmpty.visible($.VISIBLE);
                                        }
                                    }
                                    refreshManager.loadData(
                                            refresh,
                                            CollectionModel.toPosts(modelList));
                                } else {
                                    // A failed refresh shows the empty view; either failure is
                                    // passed to error() so the matching indicator stops.
                                    if (refresh) {
                                        rlMain.visible($.GONE);
                                        tvEmpty.visible($.VISIBLE);
                                    }
                                    refreshManager.error(refresh);

                                }
                            }
                        });
    }

}
