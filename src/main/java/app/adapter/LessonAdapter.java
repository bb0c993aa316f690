/*
 * Binds one chapter's video lessons into list rows and labels each one as session number, a dot,
 * then its 1-based position. A tap on the name goes to the play method of whichever of three
 * lesson screens hosts the list. The session number comes from outside through setSession and must
 * be set before rows are bound. A lesson with a time span of zero or less shows a warning icon,
 * and tapping it only raises a toast.
 */
package app.adapter;

import android.view.View;

import com.mimevan.ppt.R;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

import app.model.VideoLesson;
import app.request.AppServices;
import app.ui.LessonActivity;
import app.ui.LessonOutlineActivity;
import app.ui.LessonVideoActivity;
import com.mimevan.ppt.main.ProElement;

public class LessonAdapter extends MQRecyclerViewAdapter<LessonAdapter.LessonViewHolder, VideoLesson> {
    public LessonAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.jz_dialog_brightness;
    }

    @Override
    public void onBind(LessonViewHolder holder, int position, final VideoLesson lesson) {
        // Positions are 0-based, so the third row (position 2) gets index 3. That index is both
        // the label suffix and the argument passed to play.
        final int index = position + 1;
        if ($.getActivity() instanceof LessonVideoActivity) {
            LessonVideoActivity activity = $.getActivity(LessonVideoActivity.class);
            // Inside the video screen, the lesson now playing is marked watched during binding.
            // This changes its text color below and makes a tap on it do nothing beyond logging.
            if (activity.isPlaying() && lesson.getId().equals(activity.getCurrentItemName())) {
                lesson.setWatched(true);
            }
        }
        holder.nameText.text(session + "." + index + " " + lesson.getName());
        holder.nameText.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                if (lesson.getTimeSpan() <= 0) {
                    LessonAdapter.this.$.toast("非常抱歉，课程还在更新中，请耐心等待，很快就能和你见面哦~~");
                } else {
                    if ($.getActivity() instanceof LessonVideoActivity) {
                        AppServices.get($).analytics().logEvent("107", "在目录内播放视频");
                        // A watched lesson is not replayed, but the analytics event above has
                        // already been logged by this point.
                        if (lesson.isWatched()) {
                            return;
                        }

                        $.getActivity(LessonVideoActivity.class).play(session, index);
                    } else if ($.getActivity() instanceof LessonActivity) {
                        $.getActivity(LessonActivity.class).play(session, index);
                    } else if ($.getActivity() instanceof LessonOutlineActivity) {
                        $.getActivity(LessonOutlineActivity.class).play(session, index);
                    }
                }
            }
        });

        // A time span of zero or less means the lesson has no content yet, so the warning icon
        // always shows. Otherwise the locked icon shows only when the video URL is empty.
        if (lesson.getTimeSpan() <= 0) {
            holder.nameText.textColorResId(R.color.colorOrderPayCancel);
            holder.statusIcon.visible(View.VISIBLE);
            holder.statusIcon.image(com.mimevan.word.R.mipmap.icon_warning);
        } else {
            holder.nameText.textColorResId(R.color.colorOrderPayNo);
            holder.statusIcon.visible(lesson.isVideoUrlEmpty() ? View.VISIBLE : View.GONE);
            boolean watched = lesson.isWatched();
            holder.statusIcon.image(com.mimevan.word.R.mipmap.icon_locked);
            if (watched) {
                holder.nameText.textColorResId(R.color.colorOrderPay);
            } else {
                holder.nameText.textColorResId(R.color.colorOrderPayNo);
            }
        }
    }

    /**
     * Chapter number shown before each lesson's index; it stays 0 if setSession is never called.
     */
    int session;

    public void setSession(int i) {
        session = i;
    }

    public static class LessonViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.ll_action_main)
        ProElement statusIcon;

        @MQBindElement(com.mimevan.word.R.id.tv_lesson_item_name)
        ProElement nameText;

        protected LessonViewHolder() {
            super(null);
        }
    }
}
