/*
 * Lesson detail page: loads a CourseArticle by the id in the "id" extra and drives the collect
 * toggle, the buy and unlock controls and two tab fragments from it. loadData is the hub: onResume
 * calls it whenever reloadOnResume is set, and on success it stores the lesson, marks the saved
 * episode, binds click handlers and hands the lesson to the fragments. Login-gated actions tried
 * while logged out only set reloadOnResume, so the page refreshes on the next resume. Episodes are
 * addressed by 1-based session and item numbers throughout.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;

import com.awen.photo.R;
import com.flyco.tablayout.CommonTabLayout;
import com.mimevan.word.main.widget.tab.header.HeaderTabLayout;

import java.util.List;

import app.callback.ResponseCallback;
import app.lesson.TabBarFragment;
import app.lesson.VideoThumbFragment;
import app.service.FavoriteService;
import app.model.AppConfig;
import app.model.CourseArticle;
import app.model.CourseSession;
import app.model.VideoLesson;
import app.result.Result;
import com.mimevan.ppt.model.realm.LessonPlayHistoryModel;
import app.request.AppServices;
import com.mimevan.ppt.main.ProElement;
import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.manager.MQEventManager;
import m.query.module.alert.MQAlert;
import m.query.widget.tab.MQTabBarLayout;

public class LessonActivity extends BaseActivity3 {
    /**
     * Null until the first successful loadData and replaced on each later success; updateCollect,
     * play and onReplayClick read it without a null check.
     */
    CourseArticle lesson;
    /**
     * Makes only the very first loadData call ask for cache-first data.
     */
    boolean firstLoad = false;
    /**
     * Read by onResume: true starts a reload with the loading overlay and is then reset. It is set
     * in onInit and whenever a login-required action is tried while logged out.
     */
    boolean reloadOnResume = false;

    /**
     * Both fragments are taken from tab items 0 and 1 in onSetItems and stay null until that
     * callback runs.
     */
    VideoThumbFragment sessionFragment;
    TabBarFragment itemFragment;
    /**
     * Profile service used to add this lesson to favorites and to remove it.
     */
    FavoriteService collectHelper;

    @MQBindElement(R.id.recyclerView)
    ProElement recyclerView;

    @MQBindElement(com.mimevan.ppt.R.id.longImg)
    ProElement longImage;

    @MQBindElement(com.mimevan.ppt.R.id.ll_action_change)
    ProElement actionChangeLayout;

    @MQBindElement(com.mimevan.ppt.R.id.replay_text)
    ProElement replayText;

    @MQBindElement(com.mimevan.ppt.R.id.check)
    ProElement unlockView;

    @MQBindElement(com.mimevan.ppt.R.id.btn_unlock)
    ProElement unlockButton;

    @MQBindElement(com.mimevan.ppt.R.id.left_overlay)
    ProElement leftOverlay;

    @MQBindElement(com.mimevan.ppt.R.id.btn_regist)
    ProElement registerButton;

    @MQBindElement(com.mimevan.ppt.R.id.rl_action_change_user)
    ProElement vipLayout;

    @MQBindElement(com.mimevan.ppt.R.id.ll_delete_user)
    ProElement deleteUserLayout;

    @MQBindElement(com.mimevan.ppt.R.id.iv_task_image)
    ProElement taskImage;

    @MQBindElement(com.mimevan.word.R.id.tab_bar_main)
    ProElement tabBar;

    @MQBindElement(com.mimevan.ppt.R.id.tv_ok)
    ProElement confirmButton;


    /**
     * Writes the id under "id", the key getId reads.
     */
    public static void open(MQManager mq, String id) {
        Intent intent = new Intent(mq.getContext(), LessonActivity.class);
        intent.putExtra("id", id);
        mq.getActivity(BaseActivity2.class).startActivityAnimate(intent);
    }

    public CourseArticle getLesson() {
        return lesson;
    }

    /**
     * Does nothing until lesson, sessionFragment and tabBar are all set. Saved session or item
     * numbers below 1 fall back to 1, so a record without progress plays session 1 item 1.
     */
    public void playLastWatched() {
        if (lesson != null && sessionFragment != null && tabBar!=null) {
            LessonPlayHistoryModel lessonProgress = lesson.getOrCreateProgress();

            int session = lessonProgress.getSession();
            int item = lessonProgress.getItem();

            if (session < 1) session = 1;
            if (item < 1) item = 1;

            play(session, item);

            // Switches to tab 1 with content scrolling turned off only for the switch, then turns
            // it back on.
            tabBar.toTabBarLayout().setTabContentScroll(false);
            tabBar.toTabBarLayout().setCurrentItem(1);
            tabBar.toTabBarLayout().setTabContentScroll(true);
        }
    }

    /**
     * Marks exactly one episode as watched and refreshes the outline list. Numbers below 1 return
     * before any flag is cleared, so earlier marks stay; numbers past the list sizes throw from
     * get.
     */
    void selectEpisode(int session, int item) {
        if (lesson == null) return;
        if (session < 1 || item < 1) return;

        // Every item is cleared first so only the chosen one stays marked.
        for (CourseSession courseSession : lesson.getSessions()) {
            for(VideoLesson itemLesson : courseSession.getItems()) {
                itemLesson.setWatched(false);
            }
        }
        // 1-based to 0-based: session 2, item 3 marks sessions.get(1).getItems().get(2).
        CourseSession courseSession = lesson.getSessions().get(session-1);
        courseSession.getItems().get(item-1).setWatched(true);

        if(itemFragment!=null) itemFragment.notifyAdapter();
    }

    String getId() {
        return getIntent().getStringExtra("id");
    }

    /**
     * Called both from onSetItems and after a full load. Whichever happens second finds the
     * fragments and the lesson both present and hands the lesson over.
     */
    void initFragments() {
        if(sessionFragment ==null || sessionFragment==null)
            return;

        if(lesson!=null) {
            sessionFragment.setLesson(lesson);
            itemFragment.setLesson(lesson);
        }
    }

    /**
     * Fetches the lesson by getId and rebuilds the page from the result; loading decides whether
     * the overlay is opened and closed.
     */
    void loadData(boolean loading) {
        if(loading) {
            $.openLoading();
        }

        boolean cacheFirst = false;

        // Only the first call ever passes cacheFirst true; later reloads, such as after an unlock
        // or on resume, pass false.
        if(!firstLoad) {
            firstLoad = true;
            cacheFirst = true;
        }

        AppServices.get($).newPaymentService().requestTask(getId(), cacheFirst, new ResponseCallback() {
            @Override
            public void onResult(Result result) {
                if(loading) {
                    $.closeLoading();
                }

                if(result.isSuccess()) {
                    lesson = result.getData(CourseArticle.class);

                    // The saved progress decides which episode is shown as watched.
                    LessonPlayHistoryModel record = lesson.getOrCreateProgress();
                    selectEpisode(record.getSession(), record.getItem());

                    // Handlers are bound only after lesson exists because they read it; each
                    // successful load binds them again.
                    replayText.click(element -> onReplayClick(element));
                    longImage.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement element) {
                            if(AppServices.get($).newSessionService().isLoggedIn()) {
                                // Toggles by the current flag: not collected adds, collected
                                // removes. The flag changes only on success, but the icon is
                                // refreshed and the message toasted either way.
                                if(!lesson.isCollected()) {
                                    AppServices.get($).analytics().logEvent("104", "点击视频页面收藏");
                                    $.openLoading();
                                    collectHelper.fetchPostOf(lesson, new ResponseCallback() {
                                        @Override
                                        public void onResult(Result result) {
                                            if(result.isSuccess()) {
                                                lesson.setCollected(true);
                                            }
                                            updateCollect();
                                            $.closeLoading();
                                            $.toast(result.getMessage());
                                        }
                                    });
                                }
                                else {
                                    AppServices.get($).analytics().logEvent("109", "点击视频页面移除收藏");
                                    $.openLoading();
                                    collectHelper.removeFavorite(lesson.getId(), new ResponseCallback() {
                                        @Override
                                        public void onResult(Result result) {
                                            if(result.isSuccess()) {
                                                lesson.setCollected(false);
                                            }
                                            updateCollect();
                                            $.closeLoading();
                                            $.toast(result.getMessage());
                                        }
                                    });
                                }
                            }
                            else {
                                // Logged out: nothing is sent; only a reload is scheduled for the
                                // next resume.
                                setResumeReload(true);
                            }
                        }
                    });

                    updateCollect();

                    // A full load hands the lesson to both fragments; otherwise only the outline
                    // fragment is updated.
                    if(result.isFullLoad())
                        initFragments();
                    else
                        updateOutline();

                    updateNeedBuy();
                }
                else {
                    // Without a lesson the page cannot work, so it shows the message and closes.
                    $.toast(result.getMessage());
                    finish();
                }
            }
        });
    }

    /**
     * A lesson that is purchasable and still needs buying opens the VIP page when logged in and
     * does nothing when logged out. Any other lesson is requested again with cacheFirst false, and
     * the response is ignored.
     */
    private void onReplayClick(MQElement element) {
        if(lesson.isPurchasable() && lesson.isNeedBuy()) {
            if(AppServices.get($).newSessionService().isLoggedIn()) {
                VipPurchasePage.open($);
            }
        }
        else {
            AppServices.get($).newPaymentService().requestTask(lesson.getId(), false, new ResponseCallback() {
                @Override
                public void onResult(Result result) {
                }
            });
        }
    }

    void showDownloadFile() {
        int textRes = lesson.isDownloaded() ? com.mimevan.ppt.R.string.video_downladed_file : com.mimevan.ppt.R.string.video_download_file;
    }

    /**
     * Sets the buy and unlock controls from the lesson's need-buy state; returns at once if no
     * lesson is loaded yet.
     */
    void updateNeedBuy() {
        if(lesson==null) return;

        // Hidden first so it shows only when the lesson both needs buying and is purchasable;
        // tapping it just hides it again.
        deleteUserLayout.visible(View.GONE);

        if(lesson.isNeedBuy()) {
            if (lesson.isPurchasable()) {
                deleteUserLayout.visible(View.VISIBLE);
                deleteUserLayout.click(new MQElement.MQOnClickListener() {
                    @Override
                    public void onClick(MQElement element) {
                        deleteUserLayout.visible(View.GONE);
                    }
                });
            }

            // Label is the extend count followed by a fixed suffix, e.g. a count of 30 gives "30
            // 学习币解锁课程".
            unlockView.text(lesson.getExtendCount() + " 学习币解锁课程");

            vipLayout.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    AppServices.get($).analytics().logEvent("102", "点击视频页面VIP充值");
                    VipPurchasePage.open($);
                }
            });

            unlockView.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    AppServices.get($).analytics().logEvent("103", "点击视频页面解锁");

                    // Checked again at tap time because the listener outlives this call and lesson
                    // may have been reloaded since.
                    if (lesson.isNeedBuy()) { // 需要购买
                        $.confirm("确定要消耗" + lesson.getExtendCount() + "学习币解锁课程吗？", new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {
                                if(AppServices.get($).newSessionService().isLoggedIn()) {
                                    $.openLoading();

                                    // Success logs the event and reloads without the overlay, so
                                    // the new purchase state redraws these controls. On failure
                                    // only insufficient balance gets a dialog; other failures just
                                    // close the overlay.
                                    AppServices.get($).newSettingsService().unlockLesson(lesson.getId(), new ResponseCallback() {
                                        @Override
                                        public void onResult(Result result) {
                                            if (result.isSuccess()) {
                                                AppServices.get($).analytics().logEvent("108", "成功消耗资源币解锁课程");
                                                loadData(false);
                                                $.toast(result.getMessage());
                                            } else {
                                                if (result.isBalanceNotEnough()) {
                                                    // Not cancelable, so the user must pick one of three
                                                    // buttons: exchange, later (which does nothing), or
                                                    // recharge.
                                                    AlertDialog.Builder builder = new AlertDialog.Builder($.getContext());
                                                    builder.setCancelable(false);
                                                    builder.setTitle("友情提示：")
                                                            .setMessage(result.getMessage());
                                                    builder.setNeutralButton("去开通VIP", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            CoinExchangeActivity.openPage(LessonActivity.this);
                                                        }
                                                    });
                                                    builder.setPositiveButton("以后再说", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {

                                                        }
                                                    });
                                                    builder.setNegativeButton("去充值学习币", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            CoinRechargeActivity2.start(LessonActivity.this);
                                                        }
                                                    });
                                                    builder.show();
                                                }
                                            }
                                            $.closeLoading();
                                        }
                                    });
                                }else {
                                    // Logged out: the unlock is not sent; a reload is scheduled
                                    // for the next resume instead.
                                    setResumeReload(true);
                                }
                            }
                        }, new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {
                            }
                        });
                    }
                }
            });

            showDownloadFile();

            // The need-buy state shows only the unlock entry, and the else branch shows only the
            // unlock button. The register button and left overlay are hidden in both branches.
            unlockView.visible(View.VISIBLE);
            unlockButton.visible(View.GONE);
            registerButton.visible(View.GONE);
            leftOverlay.visible(View.GONE);

            String text = $.util().str().get(lesson.isDownloaded() ? com.mimevan.ppt.R.string.go_play : com.mimevan.ppt.R.string.go_study);
        } else {
            unlockButton.visible(View.VISIBLE);
            unlockView.visible(View.GONE);
            registerButton.visible(View.GONE);
            leftOverlay.visible(View.GONE);

            String text = $.util().str().get(lesson.isDownloaded() ? com.mimevan.ppt.R.string.go_play : com.mimevan.ppt.R.string.go_study);
        }
    }

    /**
     * Used on partial loads, where only the outline fragment gets the new lesson.
     */
    void updateOutline() {
        if(itemFragment!=null && lesson !=null) {
            itemFragment.setLesson(lesson);
        }
    }

    /**
     * Requires lesson to be loaded; shows the full star when collected and the outline star
     * otherwise.
     */
    void updateCollect() {
        actionChangeLayout.image(lesson.isCollected() ? com.mimevan.word.R.mipmap.icon_star_collect_full : com.mimevan.word.R.mipmap.icon_star_collect);
    }

    public void setResumeReload(boolean require) {
        reloadOnResume = require;
    }

    @Override
    protected int onLayout() {
        return com.mimevan.ppt.R.layout.activity_lesson_course;
    }

    /**
     * Passes super a new empty Bundle rather than outState, so whatever super saves does not reach
     * outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(new Bundle());
    }

    /**
     * Empty and without a super call, so this overload stores nothing in either bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    @Override
    protected void onInit() {
        // Lets other screens start the unlock flow by simulating a tap on unlockView, once it is
        // bound.
        $.setEvent("WeLessonActivity_Unlock", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                if(unlockView!=null)
                    unlockView.click();
            }
        });

        // Re-marks the episode from the event's Bundle, with both numbers defaulting to 1. The
        // event is ignored until the outline fragment exists.
        $.setEvent("WeLessonActivity_Update_List", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                if(itemFragment!=null) {
                    Bundle bundle = option.getData(Bundle.class);
                    int session = bundle.getInt("session", 1);
                    int item = bundle.getInt("item", 1);

                    selectEpisode(session, item);
                }
            }
        });

        // Makes the next onResume load the lesson.
        reloadOnResume = true;
        collectHelper = AppServices.get($).newProfileService();

        // Pushes the view down by the status bar height.
        confirmButton.marginTop($.statusHeight());
        taskImage.click(v -> finish());

        recyclerView.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                AppServices.get($).newOrderService().openHelpCenter();
            }
        });

        // 配置缺失或处于审核状态时隐藏
        boolean show = false;
        AppConfig config = AppServices.get($).newAuthService().getConfig();
        if(config!=null) {
            if(!config.isReview())
                show = true;
        }
        replayText.visible(show?View.VISIBLE:View.GONE);

        // Styling goes to the element's HeaderTabLayout view, while the listener below is set on
        // its MQTabBarLayout view.
        tabBar.toView(HeaderTabLayout.class).showShadow();
        tabBar.toView(HeaderTabLayout.class).setBarBackgroundResource(com.mimevan.ppt.R.color.ucrop_color_grey);
        tabBar.toView(HeaderTabLayout.class).getTabLayout().setIndicatorColor($.colorResId(com.mimevan.ppt.R.color.colorRedQian));
        tabBar.toView(HeaderTabLayout.class).getTabLayout().setIndicatorMargin(0,0,0,6);
        tabBar.toView(MQTabBarLayout.class).setTabBarLayoutListener(new MQTabBarLayout.MQTabBarLayoutListener() {
            @Override
            public boolean onSelectItem(int position, MQTabBarLayout.MQTabBarItem item) {
                return true;
            }

            @Override
            public void onSelectedItem(int position, MQTabBarLayout.MQTabBarItem item) {
            }

            @Override
            public void onSetItems(List<MQTabBarLayout.MQTabBarItem> items) {
                // Assumes tab 0 holds a VideoThumbFragment and tab 1 a TabBarFragment; any other
                // order fails these casts.
                sessionFragment = (VideoThumbFragment)items.get(0).getFragment();
                itemFragment = (TabBarFragment)items.get(1).getFragment();
                initFragments();
            }

            @Override
            public void onSetItemsFinish(CommonTabLayout tabBarLayout) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared after the load starts, so later resumes do not reload unless
        // something sets it again.
        if(reloadOnResume) {
            loadData(true);
            reloadOnResume = false;
        }
    }

    /**
     * Numbers below 1 are ignored, and lesson must already be loaded. Example: play(1, 2) looks up
     * sessions.get(0).getItems().get(1).
     */
    public void play(int session, int item) {
        if(session<1 || item < 1) return;

        CourseSession lessonSession = lesson.getSessions().get(session-1);
        VideoLesson videoLesson = lessonSession.getItems().get(item-1);
        // An empty video URL is treated as locked. On confirm, the tap handler updateNeedBuy bound
        // to unlockView runs, if one is bound; otherwise the outline page opens at this session
        // and item.
        if(videoLesson.isVideoUrlEmpty()) {
            $.confirm("本节课需要解锁后才可以继续观看，是否要解锁？", new MQAlert.MQOnClickListener() {
                @Override
                public void onClick() {
                    unlockView.click();
                }
            }, new MQAlert.MQOnClickListener() {
                @Override
                public void onClick() {

                }
            });
        }
        else {
            LessonOutlineActivity.launch($, getLesson(), session, item);
        }
    }
}
