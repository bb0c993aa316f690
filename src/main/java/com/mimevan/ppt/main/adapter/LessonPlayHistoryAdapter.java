/*
 * Shows saved lesson playback history, one row per record. Each row has the lesson title, a line
 * naming the session, item and item title plus the position reached, and a picture that fades in
 * from the record's image.
 */
package com.mimevan.ppt.main.adapter;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.model.realm.LessonPlayHistoryModel;

import utils.TimeUtils;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class LessonPlayHistoryAdapter extends MQRecyclerViewAdapter<LessonPlayHistoryAdapter.LessonPlayHistoryViewHolder, LessonPlayHistoryModel> {
    public LessonPlayHistoryAdapter(MQManager $) {
        super($);
    }

    @Override
    public void onBind(LessonPlayHistoryViewHolder lessonPlayHistoryViewHolder, int i, LessonPlayHistoryModel lessonPlayHistoryModel) {
        lessonPlayHistoryViewHolder.tvTitle.text(lessonPlayHistoryModel.getTitle());
        // The cast applies to getCurrTime() alone, so the stored time is truncated to int before
        // it is multiplied by 1000 for formatMillis. With session 2 and item 3, the line starts
        // with 2.3 followed directly by the item title, because no space separates {1} from {2}.
        lessonPlayHistoryViewHolder.tvItemName.text($.util().str().format("{0}.{1}{2} 观看至{3}", lessonPlayHistoryModel.getSession(),
                lessonPlayHistoryModel.getItem(), lessonPlayHistoryModel.getItemTitle(), TimeUtils.formatMillis((int) lessonPlayHistoryModel.getCurrTime() * 1000)));
        lessonPlayHistoryViewHolder.ivPic.loadImageFadeIn(lessonPlayHistoryModel.getImage());
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_lesson_play_history;
    }

    public static class LessonPlayHistoryViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder{

        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;
        @MQBindElement(R.id.tv_item_name)
        ProElement tvItemName;
        @MQBindElement(R.id.iv_pic)
        ProElement ivPic;

        public LessonPlayHistoryViewHolder(MQElement element) {
            super(element);
        }

    }
}
