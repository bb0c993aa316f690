/*
 * Lists lesson play history entries returned by the static LessonPlayHistoryModel.get. onInit
 * reads the entries once. A null or empty result shows only the no-data text. Any entries show
 * only the list, fed to a LessonPlayHistoryAdapter whose item click opens LessonPlayerActivity
 * with that entry's id.
 */
package com.mimevan.ppt.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.adapter.LessonPlayHistoryAdapter;
import com.mimevan.ppt.model.realm.LessonPlayHistoryModel;

import java.util.List;

import app.request.AppServices;

import m.query.annotation.MQBindElement;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class LessonPlayHistoryActivity extends BaseMainActivity {

    @MQBindElement(R.id.rv_my_lesson_play_history)
    ProElement rvMyLessonPlayHistory;

    @MQBindElement(R.id.tv_nodata)
    ProElement tvNodata;

    LessonPlayHistoryAdapter lessonPlayHistoryAdapter;

    public static void open(BaseActivity $) {
        $.startActivityAnimate(LessonPlayHistoryActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppServices.get($).analytics().logPageEvent("800", "进入观看历史页面");
    }

    @Override
    protected void onInit() {
        AppServices.get($).analytics().logPageEvent("800", "进入观看历史页面");
        showNavBar("观看历史", true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The layout manager is set before the empty check, so it is in place even when the list
        // ends up hidden.
        rvMyLessonPlayHistory.toRecycleView().setLayoutManager(layoutManager);
        lessonPlayHistoryAdapter = new LessonPlayHistoryAdapter($);

        List<LessonPlayHistoryModel> models = LessonPlayHistoryModel.get();

        // Null and empty results are treated the same way, and in that case the list gets no
        // adapter at all.
        if(models == null || models.size() == 0) {
            tvNodata.visible(View.VISIBLE);
            rvMyLessonPlayHistory.visible(View.GONE);
        } else {
            rvMyLessonPlayHistory.visible(View.VISIBLE);
            tvNodata.visible(View.GONE);
            // The data source and click listener are set before the adapter is attached to the
            // RecyclerView.
            lessonPlayHistoryAdapter.setDataSource(models);
            lessonPlayHistoryAdapter.setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<LessonPlayHistoryModel>() {
                @Override
                public void onItemClick(int view_type, LessonPlayHistoryModel model) {
                    AppServices.get($).analytics().logEvent("801", "点击观看历史内容");
                    // Hands the player only the history entry's id, with this activity as the
                    // caller.
                    LessonPlayerActivity.open(LessonPlayHistoryActivity.this, model.getId());
                }
            });
            rvMyLessonPlayHistory.toView(RecyclerView.class).setAdapter(lessonPlayHistoryAdapter);
        }
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_lesson_play_history;
    }

}
