/*
 * Shows the sessions of a course, each row holding its name and a nested vertical list of its
 * items. Every bind builds a fresh LessonItemAdapter and LinearLayoutManager for the row's inner
 * RecyclerView, and numbers the session from the row's position.
 */
package com.mimevan.ppt.main.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.model.response.LessonSessionModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class LessonSessionAdapter extends MQRecyclerViewAdapter<LessonSessionAdapter.LessonSessionViewHolder, LessonSessionModel> {
    public LessonSessionAdapter(MQManager $) {
        super($);
    }

    @Override
    public void onBind(LessonSessionViewHolder lessonSessionViewHolder, int i, LessonSessionModel lessonSessionModel) {
        // The divider is hidden only above the first session.
        lessonSessionViewHolder.llSplitNext.visible(i == 0 ? View.GONE : View.VISIBLE);
        LessonItemAdapter lessonItemAdapter = new LessonItemAdapter($);
        // Session numbers are one-based and follow the row position, so the third row's items read
        // 3.1, 3.2 and so on. Reordering the sessions renumbers them.
        lessonItemAdapter.setSession(i + 1);
        lessonItemAdapter.setDataSource(lessonSessionModel.getItems());
        // A new adapter replaces whatever the recycled inner list held, so no item state carries
        // over from another session.
        lessonSessionViewHolder.rvLessonItem.toRecycleView().setAdapter(lessonItemAdapter);
        LinearLayoutManager lessonItemManager = new LinearLayoutManager($.getContext());
        lessonSessionViewHolder.rvLessonItem.toRecycleView().setLayoutManager(lessonItemManager);
        lessonItemAdapter.notifyDataSetChanged();
        lessonSessionViewHolder.tvName.text(lessonSessionModel.getName());
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_lesson_session;
    }

    public static class LessonSessionViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder{

        @MQBindElement(R.id.rv_lesson_item)
        ProElement rvLessonItem;
        @MQBindElement(R.id.ll_split_next)
        ProElement llSplitNext;
        @MQBindElement(R.id.tv_lesson_session_name)
        ProElement tvName;

        public LessonSessionViewHolder(MQElement element) {
            super(element);
        }

    }
}
