/*
 * Two-column grid of recommended resources under a title chosen by a styleable attribute. The
 * attribute constructors read the style type, set the title from Article.typeLabel, and hide the
 * refresh and all-lessons controls. onInit then builds a ResourceAdapter over an empty list and
 * attaches it to the bound RecyclerView. The all-lessons click opens the article list with the
 * current title text and moreId.
 */
package com.mimevan.word.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.mimevan.word.R;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ResourceAdapter;
import app.model.Article;
import app.ui.ArticleListActivity2;
import app.ui.BaseActivity3;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.widget.base.MQLinearLayout;

import element.ViewElement;

import listener.LoadListener;

public class HomeRecommendView extends MQLinearLayout {

    ResourceAdapter adapter;
    
    /**
     * Read from the first HomeRecommendView styleable attribute. It stays 0 when the attribute is
     * absent or when the context-only constructor is used, since that constructor skips initArrts.
     */
    int styleType = 0;

    @MQBindElement(R.id.rv_recommends)
    ViewElement recommendsElement;

    @MQBindElement(R.id.ll_refresh_recommend)
    ViewElement refreshElement;

    @MQBindElement(R.id.title_text)
    ViewElement titleElement;
    
    @MQBindElement(R.id.ll_all_lesson)
    ViewElement allLessonElement;

    public HomeRecommendView(Context context) {
        super(context);
    }

    public HomeRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initArrts(attrs);
    }

    public HomeRecommendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initArrts(attrs);
    }

    @Override
    public int onLayout() {
        return R.layout.view_home_recommend;
    }

    /**
     * 读取样式属性设置标题,并隐藏全部和刷新按钮
     */
    void initArrts(AttributeSet attributeSet) {
        TypedArray arr = $.obtainStyledAttr(attributeSet, R.styleable.HomeRecommendView);

        // A null TypedArray leaves styleType at 0, and the title is still set from typeLabel(0).
        if (arr != null) {
            styleType = arr.getInt(0, 0);
        }
        titleElement.text(Article.typeLabel(styleType));
        // The all-lessons button is hidden here, so the click handler wired in init only fires if
        // a caller makes the button visible again.
        allLessonElement.visible(GONE);
        refreshElement.visible(GONE);
    }

    @Override
    public void onInit() {
        init();
    }

    void init() {
        adapter = new ResourceAdapter($);

        List list = new ArrayList();

        adapter.setDataSource(list);

        recommendsElement.toView(RecyclerView.class).setAdapter(adapter);
        recommendsElement.toView(RecyclerView.class).setNestedScrollingEnabled(false);
        // Two columns. Auto-measure lets the RecyclerView size itself to its items when its parent
        // wraps it.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setAutoMeasureEnabled(true);
        recommendsElement.toRecycleView().setLayoutManager(layoutManager);
        
        adapter.setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<Article>() {
            @Override
            public void onItemClick(int index, Article model) {

            }
        });

        allLessonElement.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Passes the title currently displayed rather than styleType, together with
                // moreId.
                ArticleListActivity2.start($.getActivity(BaseActivity3.class), titleElement.text(), -1, moreId);
            }
        });
    }

    String moreId = "151";

    public void setOnLoadListener(LoadListener loadListener) {

    }
}
