/*
 * Binds the history RecyclerView and the no-data text into LessonPlayHistoryActivity and nulls
 * both on unbind; the activity shows one and hides the other.
 */
package com.mimevan.ppt.main.activity;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class LessonPlayHistoryActivity$MQBinder<T extends LessonPlayHistoryActivity> implements MQBinderManager.MQBinder<T>{

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object context, T activity) {
        activity.rvMyLessonPlayHistory = (ProElement)source.findView($,context,R.id.rv_my_lesson_play_history);
        activity.tvNodata = (ProElement)source.findView($,context,R.id.tv_nodata);
    }

    @Override
    public void unBind(T activity) {
        activity.rvMyLessonPlayHistory = null;
        activity.tvNodata = null;
    }
}
