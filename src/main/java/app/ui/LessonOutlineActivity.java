/*
 * Shows one item of a course made of sessions, each holding items, located by a 1-based session
 * and item index. The course comes from the "model" intent extra, or from a network request when
 * that extra is missing. updateLessonState is the hub: it marks the current item watched, saves
 * play progress, reports the view, and refreshes both fragments and the title. play, playNext,
 * playPrevious and the item picker all move the indexes and then call it. On finish, the final
 * indexes are sent out through the "WeLessonActivity_Update_List" event.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;

import com.flyco.tablayout.CommonTabLayout;
import com.mimevan.ppt.R;
import com.mimevan.word.main.widget.tab.header.HeaderTabLayout;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.module.alert.MQAlert;
import m.query.widget.tab.MQTabBarLayout;

import app.lesson.TextContentFragment;
import app.model.CourseArticle;
import app.model.CourseSession;
import app.model.VideoLesson;
import app.request.AppServices;

import app.callback.ResponseCallback;
import com.mimevan.ppt.model.realm.LessonPlayHistoryModel;
import app.result.Result;
import com.mimevan.ppt.main.ProElement;
import app.dialog.ItemPickerDialog;

public class LessonOutlineActivity extends BaseActivity3 {
    @MQBindElement(R.id.tv_ok)
    ProElement okButton;
    @MQBindElement(com.mimevan.word.R.id.tab_bar_main)
    ProElement tabBar;
    @MQBindElement(com.mimevan.word.R.id.tv_title)
    ProElement titleView;
    @MQBindElement(R.id.picture_title)
    ProElement pictureTitle;
    @MQBindElement(R.id.iv_task_image)
    ProElement taskImage;
    /**
     * Both fields are filled in onSetItems and can point to the same fragment.
     */
    TextContentFragment contentFragment;
    TextContentFragment catalogFragment;
    /**
     * Makes only the first loadLesson call ask for the first video. onSetItemsFinish also sets it
     * when the course came from the intent.
     */
    boolean firstLoad = false;
    ItemPickerDialog itemPicker;

    /**
     * The picker is built once, with the course and indexes current at that time. play() later
     * refreshes it rather than rebuilding it.
     */
    private void showItemPicker(MQElement element) {
        if(itemPicker == null) {
            itemPicker = new ItemPickerDialog($, course, getSessionIndex(), getItemIndex());
        }

        itemPicker.show();
    }

    /**
     * Both indexes are 1-based, and 0 means not yet read from the intent. hasNext, hasPrevious,
     * playNext and playPrevious read these fields directly, so they depend on the getters having
     * run first, which getCurrentItem does.
     */
    int sessionIndex = 0;
    int itemIndex = 0;
    CourseArticle course;

    /**
     * Puts the course and both 1-based indexes into the intent. getSessionIndex and getItemIndex
     * read them back and default to 1.
     */
    public static void launch(MQManager $, CourseArticle article ,int sessionIdx, int itemIdx) {
        Intent intent = new Intent($.getContext(), LessonOutlineActivity.class);
        intent.putExtra("model", article);
        intent.putExtra("session", sessionIdx);
        intent.putExtra("item", itemIdx);

        $.getActivity(BaseActivity2.class).startActivityAnimate(intent);
    }

    /**
     * Does nothing without a course. If the current item is already watched, it only toasts,
     * whatever the flag, so a second play of the same item is a no-op. With updateProgress false,
     * nothing else happens.
     */
    void updateLessonState(boolean updateProgress) {
        if(course != null) {
            VideoLesson item = getCurrentItem();
            if(item.isWatched()) {
                $.toast("课程正在播放中");
                return;
            }

            // Clearing every watched flag first keeps exactly one item marked, so the check above
            // only matches the item shown last.
            if(updateProgress) {
                for(CourseSession session : course.getSessions()) {
                    for(VideoLesson lesson : session.getItems()) {
                        lesson.setWatched(false);
                    }
                }

                item.setWatched(true);

                LessonPlayHistoryModel playRecord = course.getOrCreateProgress();
                if (playRecord != null) {
                    playRecord.saveSession(sessionIndex);
                    playRecord.saveItem(itemIndex);
                    playRecord.saveImage(course.getImage());
                    playRecord.saveTitle(course.getTitle());
                    playRecord.saveItemTitle(item.getName());
                    playRecord.savePlayTime($.util().date().time());
                }

                AppServices.get($).newRequestService().reportView(course.getId());
                if (contentFragment != null) {
                    contentFragment.setTextItem(getCurrentItem());
                }

                if (catalogFragment != null) {
                    catalogFragment.setTextItem(getCurrentItem());
                }

                // Example: session 2, item 3 named "Intro" gives the title "2.3 Intro".
                String title = getSessionIndex() + "." + getItemIndex() + " " + item.getName();
                titleView.text(title);

                // Rebinds the same handler on every update, replacing the earlier one.
                pictureTitle.click(element -> {
                    showItemPicker(element);
                });
            }
        }
    }

    /**
     * Reads the extra lazily, only while the field is 0. A missing extra gives 1.
     */
    int getItemIndex() {
        if(itemIndex == 0) {
            Intent intent = getIntent();
            itemIndex = intent.getIntExtra("item", 1);
        }

        return itemIndex;
    }

    /**
     * Converts the 1-based indexes to list positions. Example: session 2, item 3 reads
     * sessions[1].items[2]. Returns null without a course.
     */
    VideoLesson getCurrentItem() {
        if(course != null) {
            return course.getSessions().get(getSessionIndex() - 1).getItems().get(getItemIndex() - 1);
        }

        return null;
    }

    /**
     * Caches the intent's course. Any failure while reading it, such as a wrong type, returns
     * null, and onSetItemsFinish then falls back to loadLesson.
     */
    CourseArticle loadCourse() {
       try{
           if(course == null) {
               course = (CourseArticle) getIntent().getSerializableExtra("model");
           }

           return course;
       }catch (Exception e) {
           return null;
       }
    }

    int getSessionIndex() {
        if(sessionIndex == 0) {
            Intent intent = getIntent();
            sessionIndex = intent.getIntExtra("session", 1);
        }

        return sessionIndex;
    }

    /**
     * False only at the last item of the last session. Example: with session sizes [3, 2],
     * position (2, 2) gives false and (1, 3) gives true.
     */
    public boolean hasNext() {
        return sessionIndex != course.getSessions().size() || itemIndex != course.getSessions().get(sessionIndex - 1).getItems().size();
    }

    /**
     * False only at session 1, item 1.
     */
    public boolean hasPrevious() {
        return sessionIndex != 1 || itemIndex != 1;
    }

    void loadLesson(String id, boolean showLoading) {
        if(showLoading) {
            $.openLoading();
        }

        boolean firstVideo = false;
        if(!firstLoad) {
            firstLoad = true;
            firstVideo = true;
        }

        // On success the whole course is replaced, and isFullLoad decides whether progress is
        // applied. On failure the server message is toasted and the activity finishes.
        AppServices.get($).newPaymentService().requestTask(id, firstVideo, new ResponseCallback() {
            @Override
            public void onResult(Result response) {
                if(showLoading) {
                    $.closeLoading();
                    okButton.visible($.VISIBLE);
                }

                if(response.isSuccess()) {
                    course = response.getData(CourseArticle.class);
                    updateLessonState(response.isFullLoad());
                }else {
                    $.toast(response.getMessage());
                    finish();
                }
            }
        });
    }

    /**
     * Moves forward one item and crosses into item 1 of the next session at a session's end.
     * Example: with sizes [3, 2], (1, 3) becomes (2, 1). At the very last item it returns without
     * playing.
     */
    public void playNext() {
        int itemIdx = itemIndex;
        int sessionIdx = sessionIndex;

        List<CourseSession> sessions = course.getSessions();
        List<VideoLesson> items = sessions.get(sessionIdx - 1).getItems();
        if(itemIdx >= items.size()) {
            if(sessionIdx >= sessions.size()) {
                return;
            }
            itemIdx = 1;
            sessionIdx ++;
        }else {
            itemIdx ++;
        }

        play(sessionIdx, itemIdx);
    }

    /**
     * Example: from (2, 1) with session 1 holding 3 items, it moves to (1, 3). At (1, 1) it
     * returns without playing.
     */
    public void playPrevious() {
        int itemIdx = itemIndex;
        int sessionIdx = sessionIndex;

        if(itemIdx <= 1) {
            if(sessionIdx <= 1) {
                return;
            }

            sessionIdx --;
            // last item of the previous session (indexes are 1-based)
            itemIdx = course.getSessions().get(sessionIdx - 1).getItems().size();
        }else {
            itemIdx --;
        }

        play(sessionIdx, itemIdx);
    }

    /**
     * Indexes below 1 are ignored. A lesson with an empty video URL is treated as locked: the
     * indexes stay as they were and the user is asked to unlock.
     */
    public void play(int session, int item) {
        if(session < 1 || item < 1) {
            return;
        }

        if(course != null) {

            List<CourseSession> sessions = course.getSessions();

            CourseSession sessionObj = sessions.get(session - 1);

            VideoLesson lesson = sessionObj.getItems().get(item - 1);
            if(lesson.isVideoUrlEmpty()) {
                $.confirm("本节课需要解锁后才可以继续观看，是否要解锁？", new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        // Accepting closes this screen before firing the unlock event, so the
                        // finish event carries the old indexes.
                        finish();
                        $.fireEvent("WeLessonActivity_Unlock");
                    }
                }, new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {

                    }
                });

                return;
            }

            // The indexes are stored before updateLessonState, because getCurrentItem reads them.
            this.sessionIndex = session;
            this.itemIndex = item;
            updateLessonState(true);

            // The picker is refreshed to the new position and then closed.
            if(itemPicker != null) {
                itemPicker.refresh();
                itemPicker.dismiss();
            }
        }
    }

    /**
     * Fires the list-update event with the current indexes before the base finish. The getters are
     * used, so unread indexes fall back to the intent values.
     */
    @Override
    public void finish() {
        Bundle bundle = new Bundle();

        bundle.putInt("session", getSessionIndex());
        bundle.putInt("item", getItemIndex());

        $.fireEvent("WeLessonActivity_Update_List", bundle);

        super.finish();
    }

    String getId() {
        return getIntent().getStringExtra("id");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // an empty bundle is saved instead of the activity state
        super.onSaveInstanceState(new Bundle());
    }

    @Override
    protected void onInit() {
        // Black bars with light status text. The OK button is pushed below the status bar by its
        // height plus 10 scaled px.
        immersionBar.barColorInt($.util().color().parse("#000")).statusBarDarkFont(false).init();
        okButton.marginTop($.statusHeight() + $.px(10));

        tabBar.toView(HeaderTabLayout.class).getHeaderView().setPadding(0, 0, 0, $.px(40));

        tabBar.toView(HeaderTabLayout.class).setTabBarLayoutListener(new MQTabBarLayout.MQTabBarLayoutListener() {
            @Override
            public boolean onSelectItem(int position, MQTabBarLayout.MQTabBarItem item) {
                // Returning true lets every tab selection go through.
                return true;
            }

            @Override
            public void onSelectedItem(int position, MQTabBarLayout.MQTabBarItem item) {

            }

            @Override
            public void onSetItems(List<MQTabBarLayout.MQTabBarItem> list) {
                // Both checks test the same type. Each field therefore ends up as the last
                // TextContentFragment in the list.
                for(MQTabBarLayout.MQTabBarItem tabBarItem : list) {
                    Fragment fragment = tabBarItem.getFragment();

                    if(fragment instanceof TextContentFragment) {
                        contentFragment = (TextContentFragment) fragment;
                    }

                    if(fragment instanceof TextContentFragment) {
                        catalogFragment = (TextContentFragment) fragment;
                    }
                }
            }

            // Runs once the tabs exist, so the fragments above are set before updateLessonState
            // uses them.
            @Override
            public void onSetItemsFinish(CommonTabLayout tabLayout) {

                AppServices.get($).newRequestService().reportView(getId());

                course = loadCourse();

                if (course != null) {
                    okButton.visible($.VISIBLE);
                    firstLoad = true;
                    // Resetting the watched flags from the intent course keeps updateLessonState
                    // from stopping early at its already-watched check.
                    for(CourseSession session : course.getSessions()) {
                        for(VideoLesson lesson : session.getItems()) {
                            lesson.setWatched(false);
                        }
                    }

                    updateLessonState(true);
                } else {
                    loadLesson(getId(), true);
                }
            }
        });

        // Leaving through this image also goes through finish, so the update event is still fired.
        taskImage.click(element -> finish());
    }

    @Override
    protected int onLayout() {
        return com.mimevan.ppt.R.layout.activity_lesson_item;
    }

    /**
     * The body is empty and super is not called, so this overload saves nothing.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }
}
