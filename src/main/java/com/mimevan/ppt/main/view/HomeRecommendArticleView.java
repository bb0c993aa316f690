/*
 * Shows a home-screen block that lists one category's articles in a vertical list with a title and
 * a "more" action. onInit creates the adapter with an empty list and attaches it to the
 * rv_recommends view, so later results from load can replace that data in place. load stores the
 * category and fetches its articles. On success it swaps the adapter data and tells OnLoadListener
 * whether anything came back. The title and category kept in mTitle and mCate are shared with the
 * adapter's more-click, which opens the full article list.
 */
package com.mimevan.ppt.main.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.activity.ArticleListActivity;
import com.mimevan.ppt.main.activity.BaseActivity;
import com.mimevan.ppt.main.activity.BaseMainActivity;
import com.mimevan.ppt.main.adapter.ArtcileListAdapter;

import app.request.AppServices;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.base.MQLinearLayout;

import callback.ResultCallback;

import app.result.Result;

public class HomeRecommendArticleView extends MQLinearLayout {
    @MQBindElement(R.id.rv_recommends)
    ProElement rvRecommends;
    ArtcileListAdapter artcileListAdapter;
    OnLoadListener onLoadListener;
    String mTitle;
    String mCate;

    public HomeRecommendArticleView(Context context) {
        super(context);
    }

    public HomeRecommendArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeRecommendArticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * mCate is set before the request, so the more-click can open this category while the request
     * is still pending. A failed result changes nothing and notifies no one.
     */
    public void load(String cateId) {
        mCate = cateId;
        AppServices.get($).articleManager().loadArticles(cateId, 1, 6, new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if(result.isSuccess()) {
                    List list = result.getData(List.class);
                    // noData stays true for a null or empty list, so the listener gets state
                    // false. A list with at least one item gives true.
                    boolean noData = true;
                    if(list != null && list.size() > 0) {
                        noData = false;
                    }

                    artcileListAdapter.setDataSource(result.getData(List.class));
                    artcileListAdapter.notifyDataSetChanged();

                    // The listener is optional. Without one, only the list is refreshed.
                    if(onLoadListener != null) {
                        onLoadListener.onLoadFinish($.element(HomeRecommendArticleView.this), !noData);
                    }
                }
            }
        });
    }

    @Override
    public void onInit() {
        artcileListAdapter = new ArtcileListAdapter($);
        artcileListAdapter.setHideType(true);
        artcileListAdapter.setDataSource(new ArrayList());
        artcileListAdapter.setOnClickMoreListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Clicks that come before any load do nothing, because mCate is still null then.
                if(mCate != null) {
                    BaseActivity activity = $.getActivity(BaseMainActivity.class);
                    ArticleListActivity.open(activity, mTitle, -1, mCate);
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager($.getContext());
        rvRecommends.toRecycleView().setLayoutManager(linearLayoutManager);
        // Nested scrolling is switched off, so the list moves with its outer scrolling container
        // and does not scroll on its own.
        rvRecommends.toRecycleView().setNestedScrollingEnabled(false);
        rvRecommends.toRecycleView().setAdapter(artcileListAdapter);

        // setTitle may have run before onInit, when there was no adapter yet. The title stored
        // then is applied here.
        if(mTitle != null) {
            artcileListAdapter.setTitle(mTitle);
        }
    }

    @Override
    public int onLayout() {
        return R.layout.view_home_recommend_article;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setTitle(String title) {
        mTitle = title;
        // Before onInit the adapter is null, so only mTitle is kept. A null title leaves the
        // adapter's current title unchanged.
        if(artcileListAdapter != null && title != null) {
            artcileListAdapter.setTitle(title);
        }
    }

    /**
     * state is true when the load returned at least one article, and false for an empty or null
     * list.
     */
    public interface OnLoadListener {
        void onLoadFinish(MQElement view, boolean state);
    }
}
