/*
 * Shows a home-screen block with recommended articles in a two-column grid, a title, and an "all
 * lessons" link to the full list. The constructors that receive attributes read a type value. That
 * type sets the title and, in load(), picks the category and type sent with the request. onInit
 * builds the adapter and grid. Each load method records currentCate and fetches articles. On
 * success it updates the grid, shows the all-lessons link when four or more items arrive, and
 * notifies OnLoadListener. The link always opens the list for the category requested last.
 */
package com.mimevan.ppt.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.activity.ArticleListActivity;
import com.mimevan.ppt.main.activity.BaseMainActivity;
import com.mimevan.ppt.main.adapter.RecomendAdapter;
import com.mimevan.ppt.model.response.ArticleModel;

import app.request.AppServices;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.widget.base.MQLinearLayout;

import callback.ResultCallback;

import app.result.Result;

public class HomeRecommendView extends MQLinearLayout {
    RecomendAdapter adapter;
    /**
     * Type read from the HomeRecommendView styleable. It stays 0 when the view is built without
     * attributes or the attribute is absent.
     */
    int mType = 0;
    @MQBindElement(R.id.rv_recommends)
    ProElement rvRecommends;
    @MQBindElement(R.id.ll_refresh_recommend)
    ProElement llRefreshRecommend;
    @MQBindElement(R.id.title_text)
    ProElement titleText;
    @MQBindElement(R.id.ll_all_lesson)
    ProElement llAllLesson;

    OnLoadListener onLoadListener;

    public HomeRecommendView(Context context) {
        super(context);
    }

    public HomeRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initArrts(attrs);
    }

    public HomeRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initArrts(attrs);
    }

    void init() {
        adapter = new RecomendAdapter($);
        adapter.setDataSource(new ArrayList<>());
        rvRecommends.toView(RecyclerView.class).setAdapter(adapter);
        rvRecommends.toView(RecyclerView.class).setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setAutoMeasureEnabled(true);
        rvRecommends.toRecycleView().setLayoutManager(gridLayoutManager);

        adapter.setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<ArticleModel>() {
            @Override
            public void onItemClick(int position, ArticleModel item) {
            }
        });

        llAllLesson.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                ArticleListActivity.open($.getActivity(BaseMainActivity.class), titleText.text(), -1, currentCate);
            }
        });
    }

    void initArrts(AttributeSet attrs) {
        // Index 0 of the styleable array is the type attribute, and a missing value falls back to
        // 0.
        TypedArray a = $.obtainStyledAttr(attrs, R.styleable.HomeRecommendView);
        if(a != null) {
            int type = a.getInt(0, 0);
            mType = type;
        }

        // 标题
        titleText.text(ArticleModel.getRecommendTypeName(mType));
        // The all-lessons link starts hidden. Only a load that returns four or more items shows
        // it.
        llAllLesson.visible(GONE);
        llRefreshRecommend.visible(mType == 3 ? GONE : GONE);
    }

    /**
     * Category of the last request, read when the all-lessons link is clicked. It is "103" until a
     * load runs.
     */
    String currentCate = "103";
    void load() {
        // Type 3 is sent as type -1 with category "65". Every other type is sent unchanged with
        // category "3"; for example, mType 1 requests category "3" with type 1.
        String cate = "3";
        int type = mType;
        if(type == 3) {
            type = -1;
            cate = "65";
        }
        load(cate, type);
    }

    void load(String cate, int type) {
        currentCate = cate;

        AppServices.get($).articleManager().loadCategoryArticles(cate, type, 1, 4, new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if(result.isSuccess()) {
                    List list = result.getData(List.class);
                    boolean noData = true;
                    if(list != null && list.size() > 0) {
                        noData = false;
                        // A set of four or more items shows the link. Later loads with fewer items
                        // leave it visible.
                        if(list.size() >= 4) {
                            llAllLesson.visible(VISIBLE);
                        }
                    }

                    // The listener is told before the grid is refreshed. state is false for a null
                    // or empty list.
                    if(onLoadListener != null) {
                        onLoadListener.onLoadFinish($.element(HomeRecommendView.this), !noData);
                    }

                    adapter.setDataSource(list);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Used when a caller supplies a category and a display name. A non-blank name replaces the
     * title, and type 3 maps to -1 as in load(), but the given category is sent as is.
     */
    void load(String cate, String name) {
        if($.util().str().isNotBlank(name) && titleText != null) {
            titleText.text(name);
        }
        int type = mType;
        if(type == 3) {
            type = -1;
        }
        load(cate, type);
    }

    @Override
    public void onInit() {
        init();
    }

    @Override
    public int onLayout() {
        return R.layout.view_home_recommend;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * state is true when the load returned at least one article.
     */
    public interface OnLoadListener {
        void onLoadFinish(MQElement view, boolean state);
    }
}
