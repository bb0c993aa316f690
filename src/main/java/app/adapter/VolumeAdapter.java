/*
 * Shows course chapters, and each row holds its own vertical lesson list built from that chapter's
 * items. A new LessonAdapter is created on every bind with session number position + 1, so the
 * second chapter's third lesson is labelled 2.3. The first row hides its separator so the list
 * does not start with a divider.
 */
package app.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.mimevan.ppt.R;

import app.model.CourseSession;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

import com.mimevan.ppt.main.ProElement;

public class VolumeAdapter extends MQRecyclerViewAdapter<VolumeAdapter.VolumeViewHolder, CourseSession> {
    public VolumeAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.jz_dialog_volume;
    }

    @Override
    public void onBind(VolumeViewHolder holder, int position, CourseSession model) {
        holder.separator.visible(position == 0 ? View.GONE : View.VISIBLE);

        // A fresh nested adapter on every bind ensures a recycled row never keeps the previous
        // chapter's lessons or session number. The session must be set before the data is bound.
        LessonAdapter adapter = new LessonAdapter($);
        adapter.setSession(position + 1);
        adapter.setDataSource(model.getItems());
        holder.lessonList.toRecycleView().setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager($.getContext());
        holder.lessonList.toRecycleView().setLayoutManager(manager);
        adapter.notifyDataSetChanged();

        holder.sessionNameText.text(model.getName());
    }

    public static class VolumeViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.tv_update_time)
        ProElement lessonList;
        @MQBindElement(m.query.R.id.right)
        ProElement separator;
        @MQBindElement(com.mimevan.word.R.id.tv_lesson_session_name)
        ProElement sessionNameText;

        protected VolumeViewHolder() {
            super(null);
        }
    }
}
