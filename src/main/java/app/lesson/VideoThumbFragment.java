/*
 * Hosts a VideoDetailFragment as a child and forwards the lesson, marking the child user-visible
 * first so its musicTime element is shown and given a click handler when it renders. A lesson set
 * before onInit is kept and forwarded once the child exists.
 */
package app.lesson;

import android.support.v4.app.FragmentTransaction;

import com.mimevan.ppt.R;

import app.model.CourseArticle;

import m.query.main.MQElement;

public class VideoThumbFragment extends BaseFragment {

    VideoDetailFragment detailFragment;
    CourseArticle lesson;

    public void setLesson(CourseArticle lesson) {
        this.lesson = lesson;

        if(detailFragment != null) {
            detailFragment.markUserVisible();
            detailFragment.setLesson(lesson);
        }
    }

    @Override
    public int onLayout() {
        return R.layout.view_video_thumb;
    }

    @Override
    public void onInit(MQElement _$) {
        detailFragment = new VideoDetailFragment();

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.indicator, detailFragment);
        transaction.commit();

        if(lesson != null) {
            setLesson(lesson);
        }
    }
}
