/*
 * Lists the items of one lesson session, labelling each as session.item followed by its name, and
 * styles each row by publication, lock and playback state. An item with a time span of zero or
 * less counts as unpublished: it gets a warning icon and its own colour, and a tap only shows a
 * toast. A tap on a published item logs an analytics event and, unless the item is already
 * playing, asks the hosting LessonPlayerActivity to play that session and item.
 */
package com.mimevan.ppt.main.adapter;

import android.view.View;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.activity.LessonPlayerActivity;
import com.mimevan.ppt.model.response.LessonItemModel;

import app.request.AppServices;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class LessonItemAdapter extends MQRecyclerViewAdapter<LessonItemAdapter.LessonItemViewHolder, LessonItemModel> {

    /**
     * One-based session number used both in labels and in the play request. Set it before binding,
     * because the default 0 would label items 0.1, 0.2 and so on.
     */
    int session;

    public LessonItemAdapter(MQManager $) {
        super($);
    }


    public int getSession() {
        return session;
    }

    public void setSession(int session) {
        this.session = session;
    }

    @Override
    public void onBind(LessonItemViewHolder lessonItemViewHolder, int i, final LessonItemModel lessonItemModel) {
        // Item numbers are one-based, so position 0 in session 2 is labelled 2.1 and played as
        // item 1.
        int item = i + 1;
        lessonItemViewHolder.tvName.text(session + "." + item + " " + lessonItemModel.getName());

        lessonItemViewHolder.tvName.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement $element) {
                if(lessonItemModel.getTimeSpan() <= 0){
                    $.toast("非常抱歉，课程还在更新中，请耐心等待，很快就能和你见面哦~~");
                }else {
                    AppServices appServices = AppServices.get($);
                    // The event is logged before the playing check, so tapping the item that is
                    // already playing is still recorded.
                    appServices.analytics().logEvent("107", "在目录内播放视频");
                    if(lessonItemModel.isPlaying()){
                        return;
                    }
                    $.getActivity(LessonPlayerActivity.class).play(session, item);
                }
            }
        });

        // Both the icon and the colour are set in every branch because holders are recycled. For
        // published items, the playing colour replaces the unselected one.
        if(lessonItemModel.getTimeSpan() <= 0){
            lessonItemViewHolder.tvName.textColorResId(R.color.colorLessonItemTextUnpublished);
            lessonItemViewHolder.ivLocked.visible(View.VISIBLE);
            lessonItemViewHolder.ivLocked.image(R.mipmap.icon_warning);
        }else {
            lessonItemViewHolder.tvName.textColorResId(R.color.colorLessonItemTextUnselect);
            // A published item shows the lock icon only when the model says it needs locking.
            lessonItemViewHolder.ivLocked.visible(lessonItemModel.isNeedLocked() ? View.VISIBLE : View.GONE);
            lessonItemViewHolder.ivLocked.image(R.mipmap.icon_locked);
            if (lessonItemModel.isPlaying()) {
                lessonItemViewHolder.tvName.textColorResId(R.color.colorLessonItemTextSelect);
            } else {
                lessonItemViewHolder.tvName.textColorResId(R.color.colorLessonItemTextUnselect);
            }
        }
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_lesson_item;
    }

    public static class LessonItemViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder{

        @MQBindElement(R.id.tv_lesson_item_name)
        ProElement tvName;
        @MQBindElement(R.id.iv_locked)
        ProElement ivLocked;

        public LessonItemViewHolder(MQElement element) {
            super(element);
        }

    }
}
