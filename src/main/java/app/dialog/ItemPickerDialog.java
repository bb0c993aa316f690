/*
 * The whole view is built in code: a RecyclerView with a vertical LinearLayoutManager, fed the
 * course's sessions through VolumeAdapter. The constructor only stores its inputs. The list and
 * adapter exist only after onCreate, which is why refresh checks for null.
 */
package app.dialog;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.mimevan.ppt.main.dialog.BaseDialog;

import app.adapter.VolumeAdapter;
import app.model.CourseArticle;
import m.query.main.MQManager;

/**
 * Episode picker of a course: its sessions, each with its items. Tapping an item plays it in the
 * screen that opened the picker (LessonAdapter calls that screen's play(session, item)).
 */
public class ItemPickerDialog extends BaseDialog {
    CourseArticle course;
    int session;
    VolumeAdapter adapter;

    public ItemPickerDialog(MQManager $, CourseArticle course, int session, int item) {
        super($);
        this.course = course;
        this.session = session;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new VolumeAdapter($);
        adapter.setDataSource(course.getSessions());
        list.setAdapter(adapter);
        // Example: session 3 scrolls to position 2, and session 0 or 1 scrolls to the top;
        // Math.max keeps session 0 from giving -1.
        list.scrollToPosition(Math.max(session - 1, 0));
        setContentView(list);
    }

    /**
     * Redraws the items, so the one now playing shows as watched.
     */
    public void refresh() {
        // Before onCreate this does nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
