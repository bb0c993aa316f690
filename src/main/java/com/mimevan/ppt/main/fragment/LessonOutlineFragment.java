/*
 * Shows a lesson's sessions as a vertical list inside a header scroll container. The list renders
 * only when both the bound list view and a lesson model exist, so setLesson may be called before
 * or after onInit, and whichever call comes second fills the list. The adapter is built on the
 * first render and reused afterwards. Later lessons replace its data and refresh it.
 */
package com.mimevan.ppt.main.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import com.lzy.widget.HeaderScrollHelper;
import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.adapter.LessonSessionAdapter;
import com.mimevan.ppt.model.response.LessonModel;

import app.request.AppServices;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class LessonOutlineFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {
    @MQBindElement(R.id.rv_lesson_session)
    ProElement rvSession;

    LessonModel lessonModel;
    ScrollView scrollView;

    LessonSessionAdapter sessionAdapter;

    @Override
    public void onInit(MQElement $) {
        dataInViews();
        AppServices.get(this.$).analytics().logEvent("101", "进入视频页面目录");
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_lesson_outline;
    }

    /**
     * Both guards make this a no-op until the view is bound and a lesson is set, so an early call
     * does nothing and a later call is the one that shows the data.
     */
    void dataInViews() {
        if (rvSession == null) {
            return;
        }
        if (lessonModel == null) {
            return;
        }

        if (sessionAdapter == null) {
            sessionAdapter = new LessonSessionAdapter($);
            sessionAdapter.setDataSource(lessonModel.getSessions());
            rvSession.toView(RecyclerView.class).setAdapter(sessionAdapter);
            // Nested scrolling is turned off so the list does not take part in nested scrolling
            // with the enclosing scroll container.
            rvSession.toView(RecyclerView.class).setNestedScrollingEnabled(false);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
            rvSession.toRecycleView().setLayoutManager(linearLayoutManager);
        } else {
            sessionAdapter.setDataSource(lessonModel.getSessions());
            sessionAdapter.notifyDataSetChanged();
        }

    }

    public void setLesson(LessonModel lessonModel) {
         this.lessonModel = lessonModel;
         dataInViews();
    }

    @Override
    public View getScrollableView() {
        if (rvSession != null) {
            return rvSession.toView();
        }

        // The container needs a view before the list is bound, so a placeholder ScrollView is
        // created once and then returned on every later call.
        if (scrollView == null) {
            scrollView = new ScrollView($.getContext());
        }
        return scrollView;
    }

    /**
     * Stays null until dataInViews has run with both the view and a lesson present.
     */
    public LessonSessionAdapter getSessionAdapter() {
        return this.sessionAdapter;
    }
}
