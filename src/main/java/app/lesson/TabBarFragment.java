/*
 * Hosts a UserListFragment as a child fragment and forwards the current CourseArticle to it. A
 * lesson set before onInit is stored and passed on once the child exists; notifyAdapter refreshes
 * the child's list only when its adapter exists.
 */
package app.lesson;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;

import m.query.R;
import m.query.main.MQElement;

import app.model.CourseArticle;

public class TabBarFragment extends BaseFragment {

    UserListFragment listFragment;
    CourseArticle lesson;

    public void notifyAdapter() {
        if(listFragment != null) {
            RecyclerView.Adapter adapter = listFragment.getAdapter();

            if(adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setLesson(CourseArticle lesson) {
        this.lesson = lesson;

        // Before onInit listFragment is null, so the lesson is only stored here.
        if(listFragment != null) {
            listFragment.setLesson(lesson);
        }
    }

    @Override
    public int onLayout() {
        return com.mimevan.ppt.R.layout.widge_layout_tab_bar;
    }

    @Override
    public void onInit(MQElement _$) {
        listFragment = new UserListFragment();

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.image_view_state_scale, listFragment);
        // The commit is asynchronous, so the child may not have its views yet; its setLesson keeps
        // the lesson, and its onInit renders it.
        transaction.commit();

        if(lesson != null) {
            setLesson(lesson);
        }
    }
}
