/*
 * Shows a paged, pull-to-refresh list of articles chosen by the type, category and title passed in
 * the launching intent. onInit sets up the recycler view and creates the refresh manager, whose
 * refresh and load-more callbacks both call load. It then configures the adapter and nav title per
 * type and starts the first load. load maps the intent values to a category and type, asks
 * ArticleManager for the refresh manager's current page, and feeds the result or an error back to
 * the refresh manager.
 */
package com.mimevan.ppt.main.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.adapter.ArtcileListAdapter;
import com.mimevan.ppt.main.widget.JPFooterView;
import com.mimevan.ppt.main.widget.JPHeaderView;

import java.util.List;

import callback.ResultCallback;
import m.query.annotation.MQBindElement;
import m.query.manager.MQRefreshManager;
import m.query.widget.refresh.MQRefreshLayout;
import manager.ArticleManager;
import app.result.Result;
import app.request.AppServices;

public class ArticleListActivity extends BaseMainActivity {
    @MQBindElement(R.id.rv_list)
    ProElement rvList;

    @MQBindElement(R.id.rl_list)
    ProElement rl_list;

    ArticleManager articleManager;

    MQRefreshManager<ArtcileListAdapter> refreshManager;

    /**
     * Page size handed to the refresh manager; load reads it back from there, not from this field.
     */
    int pagesize = 10;

    /**
     * With no cate or title extras, load falls back to category "13" and the nav title comes from
     * the type.
     */
    public static void open(BaseActivity $, int type) {
        Intent intent = new Intent($, ArticleListActivity.class);
        intent.putExtra("type", type);
        $.startActivityAnimate(intent);
    }

    public static void open(BaseActivity $, String title, int type, String cate) {
        Intent intent = new Intent($, ArticleListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("cate", cate);
        intent.putExtra("title", title);
        $.startActivityAnimate(intent);
    }

    public String getCate() {
        return getIntent().getStringExtra("cate");
    }

    public String getNavTitle() {
        return getIntent().getStringExtra("title");
    }

    public int getType() {
        return getIntent().getIntExtra("type", 0);
    }

    void load(boolean showLoading, final boolean isRefresh) {
        if (showLoading) {
            $.openLoading();
        }

        int type = getType();
        // Default category when the intent carries none or only blank text.
        String cate = "13";

        if ($.util().str().isNotBlank(getCate())) {
            cate = getCate();
        }

        // type 100 is listed from its own category with type 0
        if (type == 100) {
            type = 0;
            cate = "14";
        }

        articleManager.loadCategoryArticles(cate, type, refreshManager.getPage(), refreshManager.getPageSize(), new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if (isRefresh) {
                    $.closeLoading();
                }

                if (result.isSuccess()) {
                    // isRefresh tells the refresh manager whether this result belongs to a refresh
                    // or to a load-more.
                    refreshManager.loadData(isRefresh, result.getData(List.class));
                } else {
                    refreshManager.error(isRefresh);
                }
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_article_list;
    }

    @Override
    protected void onInit() {
        articleManager = AppServices.get($).articleManager();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvList.toRecycleView().setLayoutManager(linearLayoutManager);

        // Refresh and load-more both call load without the loading dialog; only the isRefresh flag
        // differs.
        refreshManager = $.createRefreshManager(ArtcileListAdapter.class, rvList, pagesize, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onLoadMore(MQRefreshManager $) {
                load(false, false);
            }

            @Override
            public void onRefresh(MQRefreshManager $) {
                load(false, true);
            }
        }, new JPFooterView($.getContext()));
        rl_list.toView(MQRefreshLayout.class).setCustomHeaderView(new JPHeaderView($.getContext()));

        // Tags and types are hidden in the adapter by default; only type -1 turns the type display
        // back on below.
        refreshManager.getAdapter().setHideTag(true);
        refreshManager.getAdapter().setHideType(true);

        // Each known type sets an adapter type and nav title, and types 3 and 100 share adapter
        // type 178. Other types, -1 included, get no nav bar here.
        if (getType() == 0) {
            refreshManager.getAdapter().setType(179);
            showNavBar("攻略", true);
        }

        if (getType() == 2) {
            refreshManager.getAdapter().setType(177);
            showNavBar("课程", true);
        }

        if (getType() == 3) {
            refreshManager.getAdapter().setType(178);
            showNavBar("秘籍", true);
        }

        if (getType() == 100) {
            refreshManager.getAdapter().setType(178);
            showNavBar("每日早盘", true);
        }

        if (getType() == -1) {
            refreshManager.getAdapter().setHideType(false);
        }

        // A non-blank title extra overrides the nav bar title set for the type.
        if ($.util().str().isNotBlank(getNavTitle())) {
            showNavBar(getNavTitle(), true);
        }

        // The first load shows the loading dialog and counts as a refresh.
        load(true, true);
    }
}
