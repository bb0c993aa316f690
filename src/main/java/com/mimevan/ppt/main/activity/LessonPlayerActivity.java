/*
 * Shows one lesson as a video player above a header-scrolling pair of detail and outline tabs. A
 * footer holds buttons to collect, share, open a QQ chat, unlock with coins and fetch the lesson's
 * file. loadData fetches the LessonModel and wires the footer. On a full load it also prepares the
 * first video, handles the ad container and hands the lesson to the fragments. play then moves
 * through sessions and items, keeping the position in the 0-based fields currentSession and
 * currentItem while callers pass 1-based numbers. initFragments acts only once the tab callback
 * has supplied both fragments and the lesson has loaded, so whichever arrives second resumes
 * playback from history.
 */
package com.mimevan.ppt.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.Jzvd;

import com.flyco.tablayout.CommonTabLayout;
import com.lzy.widget.HeaderScrollHelper;
import com.lzy.widget.HeaderViewPager;
import com.mimevan.ppt.R;
import com.mimevan.ppt.main.MainApplication;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.fragment.LessonDetailFragment;
import com.mimevan.ppt.main.fragment.LessonOutlineFragment;
import com.mimevan.word.main.widget.MQVideoPlayer;
import com.mimevan.ppt.model.realm.LessonPlayHistoryModel;
import com.mimevan.ppt.model.response.AppConfigModel;
import com.mimevan.ppt.model.response.LessonItemModel;
import com.mimevan.ppt.model.response.LessonModel;
import com.mimevan.ppt.model.response.LessonSessionModel;
import com.mimevan.ppt.model.response.UserModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.module.alert.MQAlert;
import m.query.widget.tab.MQTabBarLayout;

import app.request.AppServices;
import share.QqShareHelper;
import app.result.Result;
import callback.ResultCallback;
import api.AdManager;
import manager.CollectionManager;

public class LessonPlayerActivity extends BaseMainActivity {

    /**
     * Intent extra key carrying the lesson id; open writes it and getId reads it back.
     */
    private static final String KEY_LESSON_ID = "KEY_LESSON_ID";

    /**
     * Starts this screen for one lesson through the caller's animated start, passing the id as the
     * only extra.
     */
    public static void open(BaseActivity ctx, String lessonId) {
        Intent intent = new Intent(ctx, LessonPlayerActivity.class);
        intent.putExtra(KEY_LESSON_ID, lessonId);
        ctx.startActivityAnimate(intent);
    }

    @MQBindElement(R.id.tab_bar_main)
    ProElement tabBarMain;

    @MQBindElement(R.id.player_main)
    ProElement playerMain;
    @MQBindElement(R.id.scrollableLayout)
    ProElement scrollableLayout;

    /**
     * Typed view of playerMain, cast once in onInit; every playback call goes through it.
     */
    MQVideoPlayer videoPlayer;

    /**
     * Both fragments stay null until the tab bar's onSetItems callback fills them, so their users
     * either check for null or run after that callback.
     */
    LessonOutlineFragment lessonOutlineFragment;
    LessonDetailFragment lessonDetailFragment;

    @MQBindElement(R.id.ll_collect)
    ProElement ll_collect;
    @MQBindElement(R.id.iv_lesson_detail_collect)
    ProElement iv_lesson_detail_collect;

    @MQBindElement(R.id.ll_service)
    ProElement ll_service;
    @MQBindElement(R.id.ll_share)
    ProElement ll_share;

    @MQBindElement(R.id.rl_lesson_footer)
    ProElement rlLessonFooter;

    @MQBindElement(R.id.ll_download_file)
    ProElement llDownloadFile;
    @MQBindElement(R.id.ll_vip)
    ProElement llVip;

    @MQBindElement(R.id.btn_hasunlock)
    ProElement btn_hasunlock;
    @MQBindElement(R.id.btn_unlock)
    ProElement btn_unlock;

    @MQBindElement(R.id.btn_download)
    ProElement btn_download;
    @MQBindElement(R.id.iv_download_lesson_file)
    ProElement iv_download_lesson_file;
    /**
     * Null until the first successful load and replaced on each reload; the click listeners read
     * this field at click time, so they act on the newest copy.
     */
    LessonModel lessonModel;
    CollectionManager collectionManager;

    /**
     * Ad helper from the service locator; openAd shows ads through it, and loadData asks
     * isAvailable to decide what happens to the ad container.
     */
    AdManager gdManager;

    @MQBindElement(R.id.rl_gd_container_box)
    ProElement rlGDContainerBox;

    int prePosition = 0;

    /**
     * Reads the extra on each call rather than caching it; loads, view reports and reloads all use
     * this id.
     */
    String getId() {
        return getIntent().getStringExtra(KEY_LESSON_ID);
    }

    @Override
    protected void onInit() {
        // Kept in a field because the collect listener calls it long after init.
        collectionManager = AppServices.get($).collectionManager();
        // Top padding equal to the status bar height keeps the scrolling layout's content below
        // the status bar.
        scrollableLayout.toView().setPadding(0, $.statusHeight(), 0, 0);
        videoPlayer = playerMain.toView(MQVideoPlayer.class);
        AppServices.get($).analytics().logPageEvent("100", "进入视频页面");
        gdManager = AppServices.get($).adManager();
        // Set so that the next onResume runs loadData with the loading indicator; onResume clears
        // it again.
        isResumeReload = true;
        ll_service.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement _$) {
                AppServices.get($).support().openQqChat();
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_lesson_player;
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player handles the press itself, such as leaving
        // full screen, and then the activity must stay open.
        if(Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Jzvd players so playback stops once the screen is gone.
        Jzvd.resetAllVideos();
        AppServices.get($).analytics().logPageEvent("100", "进入视频页面");
    }

    /**
     * Builds a listener that copies the lesson file URL to the clipboard and then offers to send
     * it as QQ text, with a toast if sending fails; the URL is read when clicked, so it follows
     * the latest lessonModel.
     */
    MQElement.MQOnClickListener getLessonFileClick() {
        return new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement _$) {
                String url = lessonModel.getExtend().getFile();
                $.clipboardText(url);

                $.confirm("提示：", "配套课件下载地址已经复制，您现在要发送到QQ吗？", "发送到QQ", "一会儿再说", new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        if(!QqShareHelper.sendText($.getContext(), url)) {
                            $.toast("发送失败，请确认是否安装QQ应用。");
                        }
                    }
                }, new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {

                    }
                });
            }
        };
    }


    /**
     * Called from both the tab callback and the full-load path; the three guards make it a no-op
     * until fragments and lesson are all present, so whichever arrives last does the work.
     */
    void initFragments() {
        if(lessonDetailFragment == null) return;
        if(lessonOutlineFragment == null) return;

        if(lessonModel == null) return;

        lessonDetailFragment.setLesson(lessonModel);
        lessonOutlineFragment.setLesson(lessonModel);

        LessonPlayHistoryModel lessonPlayHistoryModel = lessonModel.getPlayHistoryModel();
        if(lessonPlayHistoryModel != null) {

            // History stores session and item 1-based, so zero in either means nothing was played
            // yet and no resume happens.
            if(lessonPlayHistoryModel.getSession() > 0 && lessonPlayHistoryModel.getItem() > 0) {
                // The cast binds before the multiplication, so the stored seconds become an int
                // and are then scaled to the milliseconds play expects: 12 stored seconds start at
                // 12000 ms. This calls the three-argument play directly, so the ad decision in
                // play(session, item) is skipped.
                play(lessonPlayHistoryModel.getSession(), lessonPlayHistoryModel.getItem(), (int) lessonPlayHistoryModel.getCurrTime()*1000);
            }

        }
    }

    /**
     * Hides the download row when the file URL is blank; otherwise shows it and binds a click that
     * copies the URL and offers to send it to QQ. Only the paid branch of updateNeedBuy calls it.
     */
    void showDownloadFile() {
        final String file = lessonModel.getExtend().getFile();
        if($.util().str().isBlank(file)) {
            llDownloadFile.visible(View.GONE);
        } else {
            llDownloadFile.visible(View.VISIBLE);
            llDownloadFile.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement _$) {
                    $.clipboardText(file);
                    $.confirm("提示：", "下载地址已经复制，您现在要发送到QQ吗？", "发送到QQ", "一会儿再说", new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {
                            if(!QqShareHelper.sendText($.getContext(), file)) {
                                $.toast("发送失败，请确认是否安装QQ应用。");
                            }
                        }
                    }, new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {

                        }
                    });
                }
            });
        }
    }

    void initVideoPlayer() {

        // Runs from the load callback, which can arrive after the activity began finishing.
        if(isFinishing()) return;

        MQElement _video = $.element(videoPlayer.thumbImageView);

        _video.adjustViewBounds(true);
        _video.scaleType(ImageView.ScaleType.CENTER_CROP);
        _video.loadImageFadeIn(lessonModel.getImage());

        // The whole chain must hold before indexing, meaning at least one session with at least
        // one item; otherwise only the thumbnail is set and no URL is prepared.
        if(lessonModel.getSessions() != null && lessonModel.getSessions().size() > 0 && lessonModel.getSessions().get(0).getItems() != null && lessonModel.getSessions().get(0).getItems().size() > 0) {

            String url = lessonModel.getSessions().get(0).getItems().get(0).getVideoUrl();

            // When caching is enabled the URL is rewritten through the application's proxy; play
            // does the same for each item.
            if(AppServices.get($).storage().isCacheEnabled()) {
                url = MainApplication.getProxy($.getContext()).getProxyUrl(url);
            }

            Jzvd.setVideoImageDisplayType(1);

            // Prepares the first item without calling startVideo, so nothing plays until the user
            // starts it or play runs.
            videoPlayer.setUp(url, lessonModel.getTitle(), 0);

            // Resets the position to the first item so that updateSwitchPlayer turns off previous.
            currentSession = 0;
            currentItem = 0;

            updateSwitchPlayer();
        }

        // Both callbacks convert the 0-based position into play's 1-based arguments and go through
        // play(session, item), so the ad rules apply on every switch.
        videoPlayer.setOnSwitchPlayListener(new MQVideoPlayer.OnSwitchPlayListener() {
            @Override
            public void onPlayNext() {

                // With currentSession 0, currentItem 2 and three items in session 0, next_item 3
                // reaches the size, wraps to 0 and next_session stays 1, giving play(2, 1). With
                // currentItem 1, next_item 2 is in range, next_session drops back to 0 and play(1,
                // 3) follows.
                int next_item = currentItem + 1;

                int next_session = currentSession + 1;

                if(next_item >= lessonModel.getSessions().get(currentSession).getItems().size()) {
                    next_item = 0;
                } else {
                    next_session -= 1;
                }

                play(next_session + 1, next_item + 1);

            }

            @Override
            public void onPlayPrevious() {
                // At currentSession 1, currentItem 0, with three items in session 0, pre_item
                // becomes 2 and pre_session 0, giving play(1, 3). At currentItem 2 the session is
                // restored to 1 and play(2, 2) follows. When currentItem is 0 the lookup uses
                // currentSession - 1, so this path needs currentSession of at least 1;
                // updateSwitchPlayer clears hasPrevious at (0, 0).
                int pre_item = currentItem - 1;

                int pre_session = currentSession - 1;

                if(currentItem <= 0) {
                    pre_item = lessonModel.getSessions().get(currentSession - 1).getItems().size() - 1;
                } else {
                    pre_session += 1;
                }

                play(pre_session + 1, pre_item + 1);
            }
        });
    }

    /**
     * 0-based position of the loaded item, set by initVideoPlayer and by play once an item
     * actually starts; a locked item leaves it unchanged.
     */
    int currentSession = 0;
    int currentItem = 0;

    // session and item are 1-based
    public void play(int session, int item) {

        // Decides whether openAd runs before playback.
        boolean isOpenAdAfterPlaying = false;

        AppConfigModel configModel = AppServices.get($).appManager().getCachedConfig();

        // For a paid lesson whose cached config has ads on, the ad runs only for a logged-out or
        // non-VIP user. When that first condition fails, a review-mode config with ads on triggers
        // it for any user. A null config means no ad.
        if(lessonModel.isNeedBuy() && configModel != null && configModel.isShowAd() && configModel != null) {
            UserModel user = AppServices.get($).user().getUser();
            if(user == null || !user.isVip()) {
                isOpenAdAfterPlaying = true;
            }
        } else if(configModel != null && configModel.isReview() && configModel != null && configModel.isShowAd()) {
            isOpenAdAfterPlaying = true;
        }

        if(isOpenAdAfterPlaying) {
            showAdAfterPlay(session, item);
        } else {
            play(session, item, 0);
        }

    }

    /**
     * Calls openAd first and then starts the item from 0 ms.
     */
    void showAdAfterPlay(int session, int item) {
        openAd();
        play(session, item, 0);
    }

    /**
     * When true, the next onResume reloads the lesson with a loading indicator; onInit and
     * setResumeReload set it, and the reload clears it.
     */
    boolean isResumeReload = false;

    /**
     * session and item are 1-based. A session or item beyond the list sizes is ignored silently
     * after all playing flags have been cleared. defaultStartTime is the start position in
     * milliseconds.
     */
    public void play(int session, int item, int defaultStartTime) {
        // Guards again because callers include async load callbacks and the player's switch
        // listener.
        if(isFinishing()) return;

        // Clears every item's playing flag before the bounds check, so even a rejected request
        // leaves no item marked.
        for(LessonSessionModel sessionModel : lessonModel.getSessions()) {
            for(LessonItemModel itemModel : sessionModel.getItems()) {
                itemModel.setPlaying(false);
            }
        }

        // Only the upper bound is checked against the 1-based arguments; for example, session 3
        // with two sessions skips everything below.
        if(lessonModel.getSessions() != null && lessonModel.getSessions().size() >= session) {
            if(lessonModel.getSessions().get(session - 1).getItems() != null && lessonModel.getSessions().get(session - 1).getItems().size() >= item) {

                LessonItemModel itemModel = lessonModel.getSessions().get(session - 1).getItems().get(item - 1);

                // Locked items do not play. The confirm's positive button fires btn_unlock's
                // listener from updateNeedBuy, so unlocking goes through the same coin
                // confirmation.
                if(itemModel.isNeedLocked()) {
                    $.confirm("本节课需要解锁后才可以继续观看，是否要解锁？", new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {
                            btn_unlock.click();
                        }
                    }, new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {

                        }
                    });
                } else {

                    // Converts back to 0-based; this must come before updateSwitchPlayer, which
                    // reads these fields.
                    currentSession = session - 1;
                    currentItem = item - 1;

                    updateSwitchPlayer();

                    // The flag is set after the clearing loop, and refreshing the outline adapter
                    // redraws which item shows as playing.
                    itemModel.setPlaying(true);
                    if(lessonOutlineFragment != null) {
                        RecyclerView.Adapter adapter = lessonOutlineFragment.getSessionAdapter();
                        if(adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    String url = itemModel.getVideoUrl();
                    if(AppServices.get($).storage().isCacheEnabled()) {
                        url = MainApplication.getProxy($.getContext()).getProxyUrl(url);
                    }

                    // setUp replaces the current source; seekToInAdvance has to be set before
                    // startVideo so the player begins at defaultStartTime milliseconds.
                    videoPlayer.setUp(url, itemModel.getName(), 0);
                    videoPlayer.seekToInAdvance = defaultStartTime;
                    videoPlayer.startVideo();

                    // Reports a view of the lesson id on each successful start, including
                    // automatic next and previous switches.
                    AppServices.get($).articleManager().reportArticleView(getId());

                    // History saves the 1-based numbers, which initFragments later reads back with
                    // its greater-than-zero test.
                    LessonPlayHistoryModel playHistoryModel = lessonModel.getPlayHistoryModel();
                    if(playHistoryModel != null) {
                        playHistoryModel.saveSession(session);
                        playHistoryModel.saveItem(item);
                        playHistoryModel.saveImage(lessonModel.getImage());
                        playHistoryModel.saveTitle(lessonModel.getTitle());
                        playHistoryModel.saveItemTitle(itemModel.getName());
                        playHistoryModel.savePlayTime($.util().date().time());
                    }

                    // Scrolls the header layout back to its top so the player is fully in view.
                    scrollableLayout.toView(HeaderViewPager.class).scrollTo(0, 0);
                }

            }
        }


    }

    public void openAd()  {

        // Hides the in-page ad container in every case; any ad then comes from gdManager.showAd.
        rlGDContainerBox.visible(View.GONE);

        AppConfigModel configModel = AppServices.get($).appManager().getCachedConfig();

        // An ad is shown for paid lessons or when the cached config is in review mode; a null
        // config counts as not in review.
        if(lessonModel.isNeedBuy() || (configModel != null && configModel.isReview())) {
            gdManager.showAd();
        }

    }

    /**
     * False until the first loadData, which uses it to pass isAlive true only once.
     */
    boolean isInit = false;

    void loadData(boolean isShowLoading) {

        // The listener is set again on each load. onSetItems takes the fragments from items 0 and
        // 1, so the tab bar must list detail first and outline second or the casts fail.
        tabBarMain.toView(MQTabBarLayout.class).setTabBarLayoutListener(new MQTabBarLayout.MQTabBarLayoutListener() {
            @Override
            public boolean onSelectItem(int index, MQTabBarLayout.MQTabBarItem selectedTabBarItem) {
                return true;
            }

            @Override
            public void onSelectedItem(int index, MQTabBarLayout.MQTabBarItem selectedTabBarItem) {
                // Tells the header layout which tab's fragment drives scrolling; the cast requires
                // each tab fragment to implement ScrollableContainer.
                scrollableLayout.toView(HeaderViewPager.class).setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) selectedTabBarItem.getFragment());
            }

            @Override
            public void onSetItems(List<MQTabBarLayout.MQTabBarItem> items) {

                lessonDetailFragment = (LessonDetailFragment) items.get(0).getFragment();
                lessonOutlineFragment = (LessonOutlineFragment) items.get(1).getFragment();
                scrollableLayout.toView(HeaderViewPager.class).setCurrentScrollableContainer(lessonDetailFragment);

                initFragments();

            }

            @Override
            public void onSetItemsFinish(CommonTabLayout tabLayout) {

            }
        });

        if(isShowLoading)
            $.openLoading();

        // isAlive is true only on the first call in the activity's life; later reloads pass false.
        boolean isAlive = false;
        if(!isInit) {
            isAlive = true;
            isInit = true;
        }

        AppServices.get($).lessonService().loadLessons(getId(), isAlive, new ResultCallback() {
            @Override
            public void onResult(Result result) {

                // The indicator is closed only if this call opened it, which matches
                // loadData(false) after an unlock.
                if(isShowLoading)
                    $.closeLoading();

                if(result.isSuccess()) {

                    lessonModel = result.getData(LessonModel.class);

                    // Listeners are rebound on each successful result and read the lessonModel
                    // field at click time.
                    ll_share.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement _$) {
                            AppServices.get($).shareService().shareArticle(lessonModel, new ResultCallback(){

                                @Override
                                public void onResult(Result result) {
                                }
                            });
                        }
                    });
                    ll_collect.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement _$) {

                            // The current flag picks collect or remove. The flag flips only on
                            // success, and updateCollect redraws the star either way.
                            if(!lessonModel.isCollected()) {
                                AppServices.get($).analytics().logEvent("104", "点击视频页面收藏");
                                $.openLoading();
                                collectionManager.collect(lessonModel, new ResultCallback(){

                                    @Override
                                    public void onResult(Result result) {

                                        if(result.isSuccess()) {
                                            lessonModel.setCollected(true);
                                        }

                                        updateCollect();
                                        $.closeLoading();
                                        $.toast(result.getMessage());
                                    }
                                });
                            } else {
                                AppServices.get($).analytics().logEvent("109", "点击视频页面移除收藏");
                                $.openLoading();
                                collectionManager.removeFavorite(lessonModel.getId(), new ResultCallback(){

                                    @Override
                                    public void onResult(Result result) {

                                        if(result.isSuccess()) {
                                            lessonModel.setCollected(false);
                                        }

                                        updateCollect();
                                        $.closeLoading();
                                        $.toast(result.getMessage());
                                    }
                                });
                            }

                        }
                    });

                    updateCollect();

                    // A full result sets up the player, ads, buttons and fragments. Any other
                    // successful result only refreshes the buy state and the outline, leaving the
                    // current video untouched.
                    if(result.isFullLoad()) {

                        initVideoPlayer();

                        // When the ad manager is available, openAd decides. Otherwise the
                        // container is hidden only for a free lesson outside review mode and stays
                        // as laid out in the other cases.
                        if(gdManager.isAvailable()) {

                            openAd();

                        } else {

                            if(!lessonModel.isNeedBuy()) {

                                AppConfigModel configModel = AppServices.get($).appManager().getCachedConfig();

                                if(configModel != null && configModel.isReview()) {

                                } else {
                                    rlGDContainerBox.visible(View.GONE);
                                }

                            }

                        }

                            // updateNeedBuy binds btn_unlock before initFragments may call play,
                            // whose locked-item dialog clicks that button.
                            updateNeedBuy();
                            initFragments();

                    } else {
                        updateNeedBuy();
                        updateOutline();
                    }

                } else {
                    // A failed load shows the message and closes the screen, also when the failure
                    // comes from a reload after unlocking.
                    $.toast(result.getMessage());
                    finish();
                }

            }
        });
    }

    /**
     * Pushes the refreshed lesson into the outline without touching the player; this does nothing
     * before the fragment exists.
     */
    void updateOutline() {

        if(lessonOutlineFragment != null && lessonModel != null) {
            lessonOutlineFragment.setLesson(lessonModel);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Lets Jzvd resume a video that onPause paused.
        Jzvd.goOnPlayOnResume();

        if(isResumeReload) {
            loadData(true);
            isResumeReload = false;
        }

    }

    /**
     * Lets other code ask for the lesson to be reloaded the next time this screen resumes.
     */
    public void setResumeReload(boolean resumeReload) {
        isResumeReload = resumeReload;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    /**
     * Enables previous everywhere except (0, 0), and next everywhere except the last item of the
     * last session. With two sessions where the second has four items, position (1, 3) turns next
     * off.
     */
    void updateSwitchPlayer() {
        $.util().log().debug(LessonPlayerActivity.class, "updateSwitchPlayer");
        if(lessonModel != null) {
            if(currentSession == 0 && currentItem == 0) {
                videoPlayer.setHasPrevious(false);
                $.util().log().debug(LessonPlayerActivity.class, "setHasPrevious false");
            } else {
                videoPlayer.setHasPrevious(true);
                $.util().log().debug(LessonPlayerActivity.class, "setHasPrevious true");
            }

            // Needs non-null sessions and non-null items for the current session.
            if(currentSession == lessonModel.getSessions().size() - 1 && currentItem == lessonModel.getSessions().get(currentSession).getItems().size() - 1) {
                videoPlayer.setHasNext(false);
                $.util().log().debug(LessonPlayerActivity.class, "setHasNext false");
            } else {
                videoPlayer.setHasNext(true);
                $.util().log().debug(LessonPlayerActivity.class, "setHasNext true");
            }

        }
    }

    /**
     * Requires a loaded lessonModel; runs after each load and after each collect or remove result.
     */
    void updateCollect() {

        if(lessonModel.isCollected()) {
            iv_lesson_detail_collect.image(R.mipmap.icon_star_collect_full);
        } else {
            iv_lesson_detail_collect.image(R.mipmap.icon_star_collect);
        }
    }

    /**
     * Splits the footer by whether the lesson still needs buying. Paid lessons get the coin
     * unlock, the VIP link and a small download icon. Free lessons show the unlocked button, which
     * a download button replaces when a file URL exists.
     */
    void updateNeedBuy() {

        if(lessonModel == null) return;

        if(lessonModel.isNeedBuy()) {
            btn_unlock.text(lessonModel.getConsumeCoin() + " 学习币解锁课程");
            llVip.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement _$) {
                    AppServices.get($).analytics().logEvent("102", "点击视频页面VIP充值");
                    CoinChangeActivity.open(LessonPlayerActivity.this);
                }
            });
            btn_unlock.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement _$) {
                    AppServices.get($).analytics().logEvent("103", "点击视频页面解锁");
                    // Rechecked at click time because a reload may have unlocked the lesson since
                    // the listener was bound.
                    if(lessonModel.isNeedBuy()) {
                        $.confirm(new StringBuilder().append("确定要消耗").append(lessonModel.getConsumeCoin()).append("学习币解锁课程吗？").toString(), new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {

                                // When requireLogin returns false the flow stops here without
                                // unlocking.
                                if(AppServices.get($).user().requireLogin()) {

                                    $.openLoading();

                                    AppServices.get($).getWalletManager().unlockLesson(lessonModel.getId(), new ResultCallback() {
                                        @Override
                                        public void onResult(Result result) {
                                            if(result.isSuccess()) {

                                                AppServices.get($).analytics().logEvent("108", "成功消耗资源币解锁课程");

                                                // A successful unlock reloads without a second
                                                // loading indicator, because this flow already
                                                // opened one and closes it below.
                                                loadData(false);
                                                $.toast(result.getMessage());

                                            } else {

                                                // Only a balance shortfall gets a dialog; other
                                                // failures just close the loader.
                                                if(result.isBalanceNotEnough()) {

                                                    // Platform AlertDialog that cannot be cancelled,
                                                    // with three exits: the VIP screen, dismiss, or coin
                                                    // recharge.
                                                    AlertDialog.Builder alert = new AlertDialog.Builder($.getContext());
                                                    alert.setCancelable(false);
                                                    alert.setTitle("友情提示：");
                                                    alert.setMessage(result.getMessage());

                                                    alert.setNeutralButton("去开通VIP",
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog,
                                                                                    int which) {
                                                                    CoinChangeActivity.open(LessonPlayerActivity.this);
                                                                }
                                                            });

                                                    alert.setPositiveButton("以后再说",
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog,
                                                                                    int whichButton) {

                                                                }
                                                            });
                                                    alert.setNegativeButton("去充值学习币",
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog,
                                                                                    int whichButton) {
                                                                    CoinRechargeActivity.open(LessonPlayerActivity.this);
                                                                }
                                                            });
                                                    alert.show();

                                                }


                                            }
                                            // Closes the loader opened before unlockLesson,
                                            // whatever the result.
                                            $.closeLoading();
                                        }
                                    });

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


            // Only this branch calls showDownloadFile; for free lessons llDownloadFile keeps
            // whatever visibility it had.
            showDownloadFile();

            btn_unlock.visible(View.VISIBLE);
            btn_hasunlock.visible(View.GONE);
            btn_download.visible(View.GONE);

            // Hidden first, then shown only when a file URL exists.
            iv_download_lesson_file.visible(View.GONE);
            if($.util().str().isNotBlank(lessonModel.getExtend().getFile())) {

                iv_download_lesson_file.visible(View.VISIBLE);
                iv_download_lesson_file.click(getLessonFileClick());
            }
        } else {
            btn_hasunlock.visible(View.VISIBLE);
            btn_unlock.visible(View.GONE);
            btn_download.visible(View.GONE);

            iv_download_lesson_file.visible(View.GONE);
            // With a file URL, the download button takes the place of the unlocked button.
            if($.util().str().isNotBlank(lessonModel.getExtend().getFile())) {
                btn_hasunlock.visible(View.GONE);
                btn_unlock.visible(View.GONE);
                btn_download.visible(View.VISIBLE);

                btn_download.click(getLessonFileClick());
            }
        }


    }

}
