/*
 * One paged article list for a single category, with pull-to-refresh and load-more handled by an
 * MQRefreshManager. instance stores the category id, and optionally a grid flag, both in fields
 * and in the arguments; onInit reads them back, picks a linear or two-column staggered layout, and
 * builds the refresh manager. That manager calls load, which asks articleManager for the manager's
 * current page and size and passes the result back through loadData or error. onInit must set
 * articleManager and refreshManager before the first load, because load dereferences both.
 */
package com.mimevan.ppt.main.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.adapter.ArtcileListAdapter;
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

public class CategoryListFragment extends BaseTabFragment  {
    /**
     * When true, the list uses a two-column staggered grid and the adapter's grid mode; otherwise
     * it is a single-column list.
     */
    boolean staggeredGrid = false;

    @MQBindElement(R.id.rv_list)
    ProElement rvList;

    @MQBindElement(R.id.rl_list)
    ProElement rl_list;


    /**
     * 0 means no category was given; onInit then replaces it with 16.
     */
    int categoryId;

    ArticleManager articleManager;

    MQRefreshManager<ArtcileListAdapter> refreshManager;
    /**
     * Page size handed to the refresh manager, which load then reads back through getPageSize.
     */
    int pagesize = 10;

    @Override
    public int onLayout() {
        return R.layout.fragment_category_list;
    }

    /**
     * The loading flag shows the blocking loading dialog and is true only for the first load. The
     * refresh flag tells loadData whether to replace the list or append a page, and tells error
     * which state to reset.
     */
    void load(boolean loading, boolean refresh) {

        if(loading) {
            $.openLoading();
        }

        // The category id goes to the server as a string; the page number comes from
        // refreshManager, which advances it as pages arrive.
        articleManager.loadCategoryArticles("" + categoryId, -1, refreshManager.getPage(), refreshManager.getPageSize(), new ResultCallback() {
            @Override
            public void onResult(Result result) {

                if(loading) {
                    $.closeLoading();
                }

                if(result.isSuccess()) {

                    // The list is passed on uncast; the adapter decides how its items are read.
                    List articles = result.getData(List.class);

                    refreshManager.loadData(refresh, articles);
                }
                else {
                    // Failures go through the refresh manager so that the pull header or load-more
                    // footer stops spinning.
                    refreshManager.error(refresh);
                }
            }
        });
    }

    /**
     * Fields are set directly and also kept in the arguments, so they survive the fragment being recreated.
     */
    public static CategoryListFragment instance(int categoryId) {
        CategoryListFragment categoryListFragment = new CategoryListFragment();
        categoryListFragment.categoryId = categoryId;
        Bundle args = new Bundle();
        args.putInt("categoryId", categoryId);
        categoryListFragment.setArguments(args);
        return categoryListFragment;
    }

    /**
     * Same as the one-argument factory, but it also stores the grid flag in a field and in the
     * arguments.
     */
    public static CategoryListFragment instance(int categoryId, boolean staggeredGrid) {
        CategoryListFragment categoryListFragment = new CategoryListFragment();
        categoryListFragment.categoryId = categoryId;
        categoryListFragment.staggeredGrid = staggeredGrid;
        Bundle args = new Bundle();
        args.putInt("categoryId", categoryId);
        args.putBoolean("staggeredGrid", staggeredGrid);
        categoryListFragment.setArguments(args);
        return categoryListFragment;
    }

    @Override
    public void onInit(MQElement element) {

        // After the system recreates the fragment, fields are back at defaults and only the
        // arguments remain. Each lookup falls back to the current field value, so a key that is
        // absent changes nothing.
        Bundle args = getArguments();
        if(args != null) {
            categoryId = args.getInt("categoryId", categoryId);
            staggeredGrid = args.getBoolean("staggeredGrid", staggeredGrid);
        }

        // Example: instance(0), or no arguments at all, makes this list load category 16.
        if(categoryId == 0) {
            categoryId = Integer.parseInt("16");
        }

        articleManager = AppServices.get($).articleManager();

        RecyclerView.LayoutManager layoutManager;

        if(staggeredGrid) {
            // Two vertical columns. The subclass invalidates span assignments on every scroll
            // state change so that items can be re-laid across the columns.
            final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
                @Override
                public int getItemViewType(View view) {
                    return super.getItemViewType(view);
                }

                @Override
                public void onScrollStateChanged(int state) {
                    super.onScrollStateChanged(state);
                    invalidateSpanAssignments();
                }
            };
            staggeredGridLayoutManager.invalidateSpanAssignments();
            // GAP_HANDLING_NONE stops the manager from moving items on its own to close gaps; the
            // invalidation on scroll state changes re-lays them instead.
            staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

            layoutManager = staggeredGridLayoutManager;
        }
        else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            layoutManager = linearLayoutManager;
        }


        // The layout manager is set before the refresh manager takes over rvList and its adapter.
        rvList.toRecycleView().setLayoutManager(layoutManager);

        // Pull-to-refresh and load-more both pass loading=false, because the header and footer
        // views already show progress. Refresh passes true so the list is replaced; load-more
        // passes false so a page is appended.
        refreshManager = $.createRefreshManager(ArtcileListAdapter.class, rvList, pagesize, new MQRefreshManager.MQRefreshListener() {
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

        // These settings are applied to the adapter after createRefreshManager creates it, and
        // before the first load fills it.
        refreshManager.getAdapter().setGrid(staggeredGrid);
        refreshManager.getAdapter().setHideType(true);
        refreshManager.getAdapter().setHideTag(true);

        // The first load shows the loading dialog and replaces the empty list.
        load(true, true);
    }
}
