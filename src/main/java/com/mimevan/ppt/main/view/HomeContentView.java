/*
 * Stacks the home page sections and refreshes them together. reload starts the banner load,
 * attaches visibility listeners to three of the recommend rows, then asks four recommend rows and
 * one article section to load by id and title.
 */
package com.mimevan.ppt.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.base.MQLinearLayout;

public class HomeContentView extends MQLinearLayout {
    @MQBindElement(R.id.banner)
    ProElement banner;

    @MQBindElement(R.id.hrv_lesson)
    ProElement hrvLesson;

    @MQBindElement(R.id.hrv_lesson_2)
    ProElement hrv_lesson_2;

    @MQBindElement(R.id.hrv_lesson_3)
    ProElement hrv_lesson_3;

    @MQBindElement(R.id.hrv_file)
    ProElement hrvFile;

    @MQBindElement(R.id.rv_entrance)
    ProElement rvEntrance;

    @MQBindElement(R.id.ra_1)
    ProElement ra_1;

    public HomeContentView(Context context) {
        super(context);
    }

    public HomeContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Nothing is set up here; all loading happens in reload, which the owner has to call.
     */
    @Override
    public void onInit() {

    }

    @Override
    public int onLayout() {
        return R.layout.view_home_content;
    }

    public void reload() {
        banner.toView(HomeBannerView.class).load();

        // Listeners are attached before the load calls below so that each row's first result
        // reaches its listener; a row whose load returns nothing is hidden, one with data is
        // shown.
        hrv_lesson_2.toView(HomeRecommendView.class).setOnLoadListener(new HomeRecommendView.OnLoadListener() {
            @Override
            public void onLoadFinish(MQElement $item, boolean isNotEmpty) {
                $item.visible(isNotEmpty ? View.VISIBLE : View.GONE);
            }
        });
        hrv_lesson_3.toView(HomeRecommendView.class).setOnLoadListener(new HomeRecommendView.OnLoadListener() {
            @Override
            public void onLoadFinish(MQElement $item, boolean isNotEmpty) {
                $item.visible(isNotEmpty ? View.VISIBLE : View.GONE);
            }
        });
        hrvFile.toView(HomeRecommendView.class).setOnLoadListener(new HomeRecommendView.OnLoadListener() {
            @Override
            public void onLoadFinish(MQElement $item, boolean isNotEmpty) {
                $item.visible(isNotEmpty ? View.VISIBLE : View.GONE);
            }
        });


        // hrvLesson gets no listener, so it stays visible even when its load returns nothing.
        hrvLesson.toView(HomeRecommendView.class).load("107", "PPT必修课");
        hrv_lesson_2.toView(HomeRecommendView.class).load("108", "PPT专题课");
        hrv_lesson_3.toView(HomeRecommendView.class).load("109", "职场精选课");
        // hrvFile is loaded with no id or title, through that view's no-argument load.
        hrvFile.toView(HomeRecommendView.class).load();
        ra_1.toView(HomeRecommendArticleView.class).setTitle("PPT图文教程");
        ra_1.toView(HomeRecommendArticleView.class).load("63");
    }
}
