/*
 * Vertical list of recommended articles built on a GuideListAdapter, with type labels hidden and a
 * title header. onInit creates the adapter over an empty list, wires its "more" click to the
 * article list screen and attaches it to the bound RecyclerView. setTitle may run before or after
 * onInit: the title is stored, and is also pushed to the adapter whenever the adapter exists.
 */
package com.mimevan.word.main.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.mimevan.word.R;

import java.util.ArrayList;

import app.adapter.GuideListAdapter;
import app.ui.ArticleListActivity2;
import app.ui.BaseActivity3;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.base.MQLinearLayout;

import element.ViewElement;

public class HomeRecommendArticleView extends MQLinearLayout {

    @MQBindElement(R.id.rv_recommends)
    ViewElement recyclerElement;
    GuideListAdapter adapter;

    public HomeRecommendArticleView(Context context) {
        super(context);
    }

    public HomeRecommendArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeRecommendArticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInit() {
        adapter = new GuideListAdapter($);
        adapter.setHideType(true);

        // Starts empty; this view never fills the list itself.
        adapter.setDataSource(new ArrayList());
        adapter.setOnClickMoreListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // The click is ignored while moreId is null.
                if (moreId != null) {
                    ArticleListActivity2.start($.getActivity(BaseActivity3.class), title, -1, moreId);
                }
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager($.getContext());
        recyclerElement.toRecycleView().setLayoutManager(manager);
        // Nested scrolling is off, so the list moves with its enclosing scroll container instead
        // of scrolling on its own.
        recyclerElement.toRecycleView().setNestedScrollingEnabled(false);
        recyclerElement.toRecycleView().setAdapter(adapter);
        // Covers the case where setTitle was called before onInit, when there was no adapter yet
        // to receive it.
        if (title != null) {
            adapter.setTitle(title);
        }
    }

    @Override
    public int onLayout() {
        return R.layout.view_home_recommend_article;
    }

    public void setTitle(String title) {
        this.title = title;
        if (adapter != null && title != null) {
            adapter.setTitle(title);
        }
    }

    String moreId;

    String title;
}
