/*
 * Lists a CourseArticle's sessions in a RecyclerView through a VolumeAdapter and supplies
 * HeaderScrollHelper with a scrollable view. setLesson and onInit both call dataInViews, which
 * waits until both the bound list element and the lesson exist. The first successful call builds
 * the adapter; later calls only replace the data.
 */
package app.lesson;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import com.lzy.widget.HeaderScrollHelper;
import com.mimevan.ppt.R;

import app.adapter.VolumeAdapter;
import app.model.CourseArticle;

import app.request.AppServices;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

import com.mimevan.ppt.main.ProElement;

public class UserListFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {

    @MQBindElement(R.id.tv_user)
    ProElement userList;

    VolumeAdapter adapter;
    CourseArticle lesson;
    ScrollView scrollFallback;

    public VolumeAdapter getAdapter() {
        return adapter;
    }

    public void setLesson(CourseArticle lesson) {
        this.lesson = lesson;

        dataInViews();
    }

    void dataInViews() {
        if(userList == null || lesson == null) return;

        // The first pass sets the adapter, turns nested scrolling off and adds a vertical
        // LinearLayoutManager; later passes only swap the sessions and notify.
        if(adapter == null) {
            adapter = new VolumeAdapter($);
            adapter.setDataSource(lesson.getSessions());

            userList.toView(RecyclerView.class).setAdapter(adapter);
            userList.toView(RecyclerView.class).setNestedScrollingEnabled(false);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            userList.toRecycleView().setLayoutManager(layoutManager);
        } else {
            adapter.setDataSource(lesson.getSessions());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Until the list is bound, returns one lazily created empty ScrollView, reused on later calls,
     * so the helper never gets null.
     */
    @Override
    public View getScrollableView() {
        if(userList != null) {
            return userList.toView();
        }

        if(scrollFallback == null) {
            scrollFallback = new ScrollView($.getContext());
        }

        return scrollFallback;
    }

    @Override
    public void onInit(MQElement _$) {
        dataInViews();

        AppServices.get($).analytics().logEvent("101", "进入视频页面目录");
    }

    @Override
    public int onLayout() {
        return R.layout.ucrop_picture_gf_adapter_edit_list;
    }
}
