/*
 * Lesson list that shows articles of category "3" in one column of large cards, with
 * pull-to-refresh and load-more handled by an MQRefreshManager. onInit sets articleManager and
 * then the refresh manager, and only then starts the first load, because load uses both. Both
 * refresh callbacks run load with the blocking dialog off.
 */
package com.mimevan.ppt.main.fragment;

import android.support.v7.widget.LinearLayoutManager;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.adapter.ArtcileListBigAdapter;
import com.mimevan.ppt.main.widget.JPFooterView;
import com.mimevan.ppt.main.widget.JPHeaderView;

import app.request.AppServices;

import java.util.List;

import app.result.Result;
import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.manager.MQRefreshManager;
import m.query.widget.refresh.MQRefreshLayout;

import callback.ResultCallback;

import manager.ArticleManager;

public class LessonListFragment extends BaseFragment {

    @MQBindElement(R.id.rv_list)
    ProElement rvList;

    @MQBindElement(R.id.rl_list)
    ProElement rl_list;

    ArticleManager articleManager;

    MQRefreshManager<ArtcileListBigAdapter> refreshManager;
    int pagesize = 10;

    @Override
    public int onLayout() {
        return R.layout.fragment_lesson_list;
    }

    void load(boolean loading, boolean refresh) {

        if(loading) {
            $.openLoading();
        }

        // Page 1 with 100 items is requested every time, so refresh and load-more both ask for the
        // same first page rather than the manager's current one.
        articleManager.loadCategoryArticles("3", -1, 1, 100, new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if(loading) {
                    $.closeLoading();
                }

                if(result.isSuccess()) {

                    List articles = result.getData(List.class);

                    // refresh=true replaces the list; false hands the same data to loadData in
                    // append mode.
                    refreshManager.loadData(refresh, articles);
                }
                else {
                    refreshManager.error(refresh);
                }
            }
        });
    }



    @Override
    public void onInit(MQElement element) {

        articleManager = AppServices.get($).articleManager();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager($.getContext());

        rvList.toRecycleView().setLayoutManager(linearLayoutManager);


        // Unlike CategoryListFragment, no page size is passed here, so the manager uses its own
        // default.
        refreshManager = $.createRefreshManager(ArtcileListBigAdapter.class, rvList, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onLoadMore(MQRefreshManager manager) {
                load(false, false);
            }

            @Override
            public void onRefresh(MQRefreshManager manager) {
                load(false, true);
            }
        }, new JPFooterView($.getContext()));

        rl_list.toView(MQRefreshLayout.class).setCustomHeaderView(new JPHeaderView($.getContext()));

        // The first load shows the loading dialog and replaces the empty list.
        load(true, true);
    }
}
