/*
 * Shows one course's video lessons. It loads the course by the id passed in the intent, fills a
 * detail tab and a catalog tab with it, and drives a Jzvd-based player through the course's
 * sections and items. The course is fetched by loadData on the first resume. Its result callback
 * stores the course in the lesson field, wires the favorite, replay and unlock controls, and on a
 * full load sets up the player and fragments. sectionIndex and itemIndex are zero-based, while
 * play takes one-based numbers and also writes them to the saved progress. Playback follows the
 * lifecycle through Jzvd's static calls.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.Jzvd;

import com.flyco.tablayout.CommonTabLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.widget.HeaderScrollHelper;
import com.lzy.widget.HeaderViewPager;
import com.mimevan.ppt.R;
import com.mimevan.word.main.widget.MQVideoPlayer;

import java.util.List;

import com.mimevan.ppt.main.MainApplication;
import com.mimevan.ppt.main.ProElement;
import app.lesson.UserListFragment;
import app.lesson.VideoDetailFragment;
import app.model.AppConfig;
import app.model.CourseArticle;
import app.model.CourseSession;
import app.model.UserInfo;
import app.model.VideoLesson;
import app.request.AppServices;
import app.result.Result;
import app.callback.ResponseCallback;
import com.mimevan.ppt.model.realm.LessonPlayHistoryModel;
import app.repository.AdService;
import app.service.FavoriteService;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.module.alert.MQAlert;
import m.query.widget.tab.MQTabBarLayout;

public class LessonVideoActivity extends BaseActivity3 {
    /**
     * Assigned in onInit from newProfileService and used by the favorite button to add or remove
     * the current course.
     */
    FavoriteService favoriteService;

    @MQBindElement(R.id.replay_text)
    ProElement replayText;

    @MQBindElement(R.id.btn_unlock)
    ProElement unlockButton;

    @MQBindElement(R.id.btn_regist)
    ProElement registButton;

    @MQBindElement(R.id.left_overlay) ProElement leftOverlay;

    @MQBindElement(R.id.user)
    ProElement headerPager;

    @MQBindElement(com.mimevan.word.R.id.tab_bar_main)
    ProElement tabBar;

    @MQBindElement(com.awen.photo.R.id.recyclerView)
    ProElement recyclerView;

    @MQBindElement(R.id.tv_go)
    ProElement goButton;

    /**
     * Assigned in onInit from newCartService; loadData checks isSupported to choose between openAd
     * and hiding the go button, and openAd calls prefetch on it.
     */
    AdService adService;

    /**
     * Makes only the first loadData call of this activity instance pass refresh=true; later
     * reloads, such as the one after an unlock, pass false.
     */
    boolean dataRequested = false;
    /**
     * Set in onInit so the first onResume triggers loadData; onResume clears it, and
     * setResumeReload can arm it again for the next resume.
     */
    boolean resumeReload = false;
    @MQBindElement(R.id.longImg)
    ProElement favoriteButton;
    @MQBindElement(R.id.ll_action_change)
    ProElement favoriteIcon;
    @MQBindElement(R.id.ll_delete_user)
    ProElement buyLayout;
    @MQBindElement(R.id.rl_action_change_user)
    ProElement changeUserLayout;
    @MQBindElement(R.id.check)
    ProElement buyButton;

    @MQBindElement(R.id.rl_next_button)
    ProElement nextButton;

    /**
     * getId reads the lesson id back from the intent under the same KEY_LESSON_ID key, so the two
     * must match.
     */
    public static void start(BaseActivity2 activity, String lessonId) {
        Intent intent = new Intent(activity, LessonVideoActivity.class);
        intent.putExtra("KEY_LESSON_ID", lessonId);
        activity.startActivityAnimate(intent);
    }

    /**
     * Null until the first successful response in loadData. initVideoPlayer, play, openAd and
     * updateCollect use it without a null check, so they must only run after that callback.
     */
    CourseArticle lesson;
    VideoDetailFragment detailFragment;
    UserListFragment catalogFragment;
    MQVideoPlayer videoPlayer;

    /**
     * Zero-based positions into lesson.getSessions() and into that session's items. play converts
     * from one-based numbers, so play(2, 3) sets sectionIndex 1 and itemIndex 2.
     */
    int sectionIndex = 0;
    int itemIndex = 0;

    /**
     * Returns the current item's id, or null when the course or the current session has no items.
     * Any exception, such as an index beyond a list, is swallowed and also yields null.
     */
    public String getCurrentItemName() {
        String itemName = null;
        try{
            if(lesson != null && lesson.getSessions() != null && lesson.getSessions().size() > 0 && lesson.getSessions().get(sectionIndex).getItems() != null && lesson.getSessions().get(sectionIndex).getItems().size() > 0) {
                VideoLesson videoLesson = lesson.getSessions().get(sectionIndex).getItems().get(itemIndex);
                itemName = videoLesson.getId();
            }
        }catch (Exception e) {
        }
        return itemName;
    }

    public boolean isPlaying() {
        // player state 3: playing
        return videoPlayer.state == 3;
    }

    String getId(){
        return getIntent().getStringExtra("KEY_LESSON_ID");
    }


    /**
     * Runs from two places, onSetItems when the tab fragments are created and the full-load branch
     * of loadData, because either may happen first. It does nothing until both fragments and the
     * course exist.
     */
    void initFragments(){
        if(detailFragment == null || catalogFragment == null) return;

        if(lesson != null) {
            detailFragment.setLesson(lesson);
            catalogFragment.setLesson(lesson);

            LessonPlayHistoryModel progress = lesson.getOrCreateProgress();
            // play subtracts 1 from both numbers to index the lists, so saved values of 0 or below
            // are skipped. A saved session 2 and item 1 resumes with play(2, 1, ...), which sets
            // sectionIndex 1 and itemIndex 0. The saved currTime is scaled by 1000 and becomes the
            // player's start offset.
            if(progress != null && progress.getSession() > 0 && progress.getItem() > 0) {
                play(progress.getSession(), progress.getItem(), (int) progress.getCurrTime() * 1000);
            }
        }
    }

    /**
     * Prepares the player for the first item of the first session without starting it. It also
     * resets both indexes to 0 and registers the playing and next/previous listeners, which read
     * the lesson field when they fire.
     */
    void initVideoPlayer(){
        if(isFinishing()) return;

        MQElement thumbImageViewElement = $.element(videoPlayer.thumbImageView);
        thumbImageViewElement.adjustViewBounds(true);
        thumbImageViewElement.scaleType(ImageView.ScaleType.CENTER_CROP);

        thumbImageViewElement.loadImageFadeIn(lesson.getImage());

        if(lesson.getSessions() != null && lesson.getSessions().size() > 0 && lesson.getSessions().get(0).getItems() != null && lesson.getSessions().get(0).getItems().size() > 0) {
            String videoUrl = lesson.getSessions().get(0).getItems().get(0).getVideoUrl();
            // When caching is on, the remote URL is swapped for the application's proxy URL. play
            // does the same before each setUp.
            if(AppServices.get($).storage().isCacheEnabled()) {
                videoUrl = MainApplication.getProxy($.getContext()).getProxyUrl(videoUrl);
            }

            videoPlayer.setUp(videoUrl, lesson.getTitle(), 0);
            sectionIndex = 0;
            itemIndex = 0;
            updateSwitchPlayer();
        }

        videoPlayer.setOnStatePlayingListener(new MQVideoPlayer.OnStatePlayingListener() {
            @Override
            public void onStatePlaying2() {
                // When playback starts while the first tab is shown, the view jumps to the second
                // tab, which holds the catalog fragment taken from items.get(1) in onSetItems.
                if(tabBar.toTabBarLayout().getCurrentPosition() == 0) {
                    tabBar.toTabBarLayout().setCurrentItem(1);
                }

                AppServices.get($).analytics().logEvent("1011", "课程页面播放课程");
            }
        });

        videoPlayer.setOnSwitchPlayListener(new MQVideoPlayer.OnSwitchPlayListener() {
            @Override
            public void onPlayNext() {
                // At the last item of a section it wraps to item 0 of the next section; otherwise
                // it moves one item on. Indexes are turned back into one-based numbers for play.
                // With 3 items and itemIndex 2, the call becomes play(sectionIndex + 2, 1).
                int newSectionIndex = sectionIndex;
                int newItemIndex = itemIndex;
                if(newItemIndex + 1 >= lesson.getSessions().get(sectionIndex).getItems().size()) {
                    newItemIndex = 0;
                    newSectionIndex++;
                }else{
                    newItemIndex++;
                }

                    play(newSectionIndex + 1, newItemIndex + 1);
            }

            @Override
            public void onPlayPrevious() {
                // At the first item of a section it steps to the last item of the previous
                // section, and it does nothing at the very first item. From sectionIndex 1,
                // itemIndex 0, with 4 items in section 0, the call becomes play(1, 4).
                int newSectionIndex = sectionIndex;
                int newItemIndex = itemIndex;
                if(newItemIndex <= 0) {
                    if(newSectionIndex <= 0) return;
                    newSectionIndex--;
                    newItemIndex = lesson.getSessions().get(newSectionIndex).getItems().size() - 1;
                }else{
                    newItemIndex--;
                }
                    play(newSectionIndex + 1, newItemIndex + 1);

            }
        });
    }

    void loadData(boolean showLoading){
        // The listener is registered again on each loadData call. onSetItems captures the two
        // fragments by tab position, and onSelectedItem points the header pager at the visible
        // fragment so the header scrolls together with that fragment's content.
        tabBar.toView(MQTabBarLayout.class).setTabBarLayoutListener(new MQTabBarLayout.MQTabBarLayoutListener() {
            @Override
            public boolean onSelectItem(int position, MQTabBarLayout.MQTabBarItem tabBarItem) {
                return true;
            }

            @Override
            public void onSetItems(List<MQTabBarLayout.MQTabBarItem> items) {
                detailFragment = (VideoDetailFragment) items.get(0).getFragment();
                catalogFragment = (UserListFragment) items.get(1).getFragment();
                headerPager.toView(HeaderViewPager.class).setCurrentScrollableContainer(detailFragment);

                initFragments();
            }

            @Override
            public void onSelectedItem(int position, MQTabBarLayout.MQTabBarItem tabBarItem) {
                headerPager.toView(HeaderViewPager.class).setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) tabBarItem.getFragment());
            }

            @Override
            public void onSetItemsFinish(CommonTabLayout tabBarLayout) {
            }
        });
        if(showLoading) {
            $.openLoading();
        }

        boolean refresh = false;
        if(!dataRequested) {
            dataRequested = true;
            refresh = true;
        }

            // The id comes from the intent, not from lesson, so the first request works before any
            // course has been loaded.
            AppServices.get($).newPaymentService().requestTask(getId(), refresh, new ResponseCallback() {
                // A course that needs buying and can be purchased opens the VIP purchase page once
                // ensureLoggedIn succeeds. Otherwise the course is requested again with
                // refresh=false, and that result is not used.
                private void onReplayClick(MQElement element){
                    if(lesson.isPurchasable() && lesson.isNeedBuy()) {
                        if(AppServices.get($).newSessionService().ensureLoggedIn()) {
                            VipPurchasePage.open($);
                        }
                    }else{
                        AppServices.get($).newPaymentService().requestTask(lesson.getId(), false, new ResponseCallback() {
                            @Override
                            public void onResult(Result res) {
                            }
                        });
                    }
                }

                @Override
                public void onResult(Result res) {
                    // The loading indicator is closed only when this call opened it, so the call
                    // from the unlock flow, which passes false, leaves its own loading state to
                    // that flow.
                    if(showLoading) {
                        $.closeLoading();
                    }

                    if (res.isSuccess()) {
                        // The field is replaced on each successful load. The click listeners below
                        // read lesson at click time, so they act on the latest data.
                        lesson = res.getData(CourseArticle.class);
                        replayText.click(element -> onReplayClick(element));

                        favoriteButton.click(new MQElement.MQOnClickListener() {
                            @Override
                            public void onClick(MQElement element) {
                                // The collected flag changes only when the request succeeds, but
                                // the star icon is refreshed and the server message is shown
                                // either way.
                                if (!lesson.isCollected()) {
                                    AppServices.get($).analytics().logEvent("104", "点击视频页面收藏");
                                    $.openLoading();
                                    favoriteService.fetchPostOf(lesson, new ResponseCallback() {
                                        @Override
                                        public void onResult(Result responseObject) {
                                            if (responseObject.isSuccess()) {
                                                lesson.setCollected(true);
                                            }

                                            updateCollect();

                                            $.closeLoading();
                                            $.toast(responseObject.getMessage());
                                        }
                                    });
                                } else {
                                    AppServices.get($).analytics().logEvent("109", "点击视频页面移除收藏");
                                    $.openLoading();
                                    favoriteService.removeFavorite(lesson.getId(), new ResponseCallback() {
                                        @Override
                                        public void onResult(Result responseObject) {
                                            if (responseObject.isSuccess()) {
                                                lesson.setCollected(false);
                                            }

                                            updateCollect();

                                            $.closeLoading();
                                            $.toast(responseObject.getMessage());
                                        }
                                    });
                                }
                            }
                        });
                        // Runs on every successful load, so the star matches the collected state
                        // of the freshly loaded course.
                        updateCollect();

                        // A response that is not a full load only refreshes the catalog through
                        // updateOutline. The player and fragments are set up only when the load is
                        // full.
                        if(res.isFullLoad()) {
                            initVideoPlayer();

                            // Without ad support, openAd hides the go button and may prefetch.
                            // With support, the go button is hidden only for a course that needs
                            // no purchase, and only when the config is missing or not in review.
                            if(!adService.isSupported()) {
                                openAd();
                            }
                            else if (!lesson.isNeedBuy()){
                                AppConfig appConfig = AppServices.get($).newAuthService().getConfig();
                                if(appConfig == null || !appConfig.isReview()) {
                                    goButton.visible(View.GONE);
                                }
                            }

                            initFragments();
                        }else{
                            updateOutline();
                        }

                        // Runs for both full and partial loads, so the purchase controls follow
                        // each reload, including the reload after an unlock.
                        updateNeedBuy();
                    } else {
                        // A failed load shows the server message and closes the screen, so the
                        // page is never left without a course.
                        $.toast(res.getMessage());
                        finish();
                    }
                }
            });


    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if(Jzvd.backPress()) return;

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Called after super.onDestroy so every Jzvd player is released when the screen goes away.
        Jzvd.resetAllVideos();
        AppServices.get($).analytics().logPageEvent("100", "进入视频页面");
    }

    /**
     * Runs before the first onResume. It sets up services, the status bar style and the player
     * reference, and arms resumeReload so that onResume performs the first load with a loading
     * indicator.
     */
    @Override
    protected void onInit() {
        favoriteService = AppServices.get($).newProfileService();

        ImmersionBar.with(this).barColor(R.color.colorGrayBg).statusBarDarkFont(false).init();
        // Top padding equal to the status bar height keeps the header below the status bar that
        // ImmersionBar styles.
        headerPager.toView().setPadding(0,$.statusHeight(), 0,0);
        // The player is the view bound to nextButton, so that layout id must hold an
        // MQVideoPlayer.
        videoPlayer = nextButton.toView(MQVideoPlayer.class);

        AppServices.get($).analytics().logPageEvent("100", "进入视频页面");
        adService = AppServices.get($).newCartService();

        resumeReload = true;

        recyclerView.click(element -> AppServices.get($).newOrderService().openHelpCenter());

        AppConfig appConfig = AppServices.get($).newAuthService().getConfig();
        // The replay control is hidden when no config exists or the config is in review.
        replayText.visible(appConfig == null || appConfig.isReview() ? View.GONE: View.VISIBLE);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_lesson_video;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
        // The flag is cleared after loading, so later resumes only continue playback unless
        // setResumeReload(true) was called.
        if(resumeReload) {
            loadData(true);
            resumeReload = false;
        }
    }

    public void openAd(){
        goButton.visible(View.GONE);
        AppConfig appConfig = AppServices.get($).newAuthService().getConfig();
        // Prefetch happens only when the course still needs buying or the config is in review.
        if(lesson.isNeedBuy() || (appConfig != null && appConfig.isReview())) {
            adService.prefetch();
        }
    }

    /**
     * Chooses how playback starts, and both paths end in play(section, item, 0). A paid course
     * with ads enabled plays directly for a VIP member and goes through showAdAfterPlay otherwise.
     * Any other course goes through showAdAfterPlay only when the config is in review with ads
     * enabled.
     */
    public void play(int section, int item){
        AppConfig config = AppServices.get($).newAuthService().getConfig();
        if(lesson.isNeedBuy() && config!=null&&config.isShowAd()){
            UserInfo loginUser = AppServices.get($).newSessionService().getMembership();
            if(loginUser!=null&&loginUser.isVip()){
                play(section, item, 0);
            }else{
                showAdAfterPlay(section,item);
            }
        }else{
           if(config!=null&&config.isReview()&&config.isShowAd()){
                showAdAfterPlay(section,item);
           }else{
               play(section, item, 0);
           }
        }
    }

    /**
     * Calls openAd first, then starts the item from position 0.
     */
    void showAdAfterPlay(int section, int item){
        openAd();
        play(section, item, 0);
    }

    void showDownloadFile(){
        int textRes = lesson.isDownloaded() ? R.string.video_downladed_file : R.string.video_download_file;
    }

    /**
     * The numbers are one-based. An item outside the current lists is ignored, and so is a locked
     * item, in which case only a confirm dialog is shown. Watched flags on all items are cleared
     * first, so at most the item started here ends up marked.
     */
    public void play(int section, int item, int currTime){
        if(isFinishing()) return;

        for (CourseSession courseSession : lesson.getSessions()) {
            for (VideoLesson videoLesson : courseSession.getItems()) {
                videoLesson.setWatched(false);
            }
        }

        if(lesson.getSessions() != null && lesson.getSessions().size() >= section){
            if(lesson.getSessions().get(section - 1).getItems() != null && lesson.getSessions().get(section - 1).getItems().size() >= item) {
                VideoLesson videoLesson = lesson.getSessions().get(section - 1).getItems().get(item - 1);

                // An empty video URL marks a locked item. Confirming runs the click handler that
                // updateNeedBuy set on buyButton, and the indexes and saved progress stay
                // unchanged.
                if(videoLesson.isVideoUrlEmpty()) {
                    $.confirm("本节课需要解锁后才可以继续观看，是否要解锁？", new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {
                            buyButton.click();
                        }
                    }, new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {

                        }
                    });
                    return;
                }

                // The indexes must be updated before updateSwitchPlayer, so that its previous and
                // next flags describe the new position.
                sectionIndex = section - 1;
                itemIndex = item - 1;
                updateSwitchPlayer();
                videoLesson.setWatched(true);

                // The catalog adapter is refreshed so its list shows the new watched flags.
                if(catalogFragment != null) {
                    RecyclerView.Adapter adapter = catalogFragment.getAdapter();
                    if(adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                String videoUrl = videoLesson.getVideoUrl();

                if(AppServices.get($).storage().isCacheEnabled()) {
                    videoUrl = MainApplication.getProxy($.getContext()).getProxyUrl(videoUrl);
                }

                videoPlayer.setUp(videoUrl, videoLesson.getName(), 0);
                // The offset is set after setUp and before startVideo so that the player seeks
                // there on start. A value of 0, passed by the two-argument play, starts from the
                // beginning.
                videoPlayer.seekToInAdvance = currTime;
                videoPlayer.startVideo();


                // Saves one-based numbers, which initFragments feeds back into play the next time
                // the screen opens.
                LessonPlayHistoryModel progress = lesson.getOrCreateProgress();
                if(progress != null) {
                    progress.saveSession(section);
                    progress.saveItem(item);
                    progress.saveImage(lesson.getImage());
                    progress.saveTitle(lesson.getTitle());
                    progress.saveItemTitle(videoLesson.getName());
                    progress.savePlayTime($.util().date().time());
                }

                // Scrolls the header pager back to the top so the player is in view.
                headerPager.toView(HeaderViewPager.class).scrollTo(0, 0);
            }
        }
    }

    /**
     * Lets other code ask for a fresh load of the course at the next onResume.
     */
    public void setResumeReload(boolean resumeReload) {
        this.resumeReload = resumeReload;
    }

    void updateCollect() {
        // Uses the full star when the course is collected and the outline star otherwise.
        favoriteIcon.image(lesson.isCollected() ? com.mimevan.word.R.mipmap.icon_star_collect_full : com.mimevan.word.R.mipmap.icon_star_collect);
    }

    void updateNeedBuy(){
        if(lesson == null) return;

        // Hidden first so that a reload after an unlock removes the panel. It is shown again only
        // for a course that needs buying and can be purchased, and tapping it hides it.
        buyLayout.visible(View.GONE);
        if(lesson.isNeedBuy()){
            if(lesson.isPurchasable()) {
                buyLayout.visible(View.VISIBLE);
                buyLayout.click(new MQElement.MQOnClickListener() {
                    @Override
                    public void onClick(MQElement element) {
                        buyLayout.visible(View.GONE);
                    }
                });
            }

            buyButton.text(lesson.getExtendCount() + " 学习币解锁课程");

            changeUserLayout.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    AppServices.get($).analytics().logEvent("102", "点击视频页面VIP充值");
                    VipPurchasePage.open($);
                }
            });

            // The handler asks for confirmation and ensures login before unlocking. play's
            // locked-item dialog also triggers it through buyButton.click().
            buyButton.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    AppServices.get($).analytics().logEvent("103", "点击视频页面解锁");
                    // Checks isNeedBuy again at click time, because a reload may have replaced the
                    // lesson field since the listener was set.
                    if(lesson.isNeedBuy()){
                        $.confirm("确定要消耗" + lesson.getExtendCount() + "学习币解锁课程吗？", new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {
                                if(AppServices.get($).newSessionService().ensureLoggedIn()){
                                    $.openLoading();
                                    AppServices.get($).newSettingsService().unlockLesson(lesson.getId(), new ResponseCallback() {
                                        @Override
                                        public void onResult(Result res) {
                                            if(res.isSuccess()){
                                                AppServices.get($).analytics().logEvent("108", "成功消耗资源币解锁课程");
                                                // Reloads with showLoading false because this flow
                                                // already opened the loading indicator, which
                                                // closeLoading below dismisses for every response.
                                                loadData(false);
                                                $.toast(res.getMessage());
                                            }else if(res.isBalanceNotEnough()){
                                                AlertDialog.Builder builder = new AlertDialog.Builder($.getContext());
                                                builder.setCancelable(false);
                                                builder.setTitle("友情提示：")
                                                        .setMessage(res.getMessage());
                                                builder.setNeutralButton("去开通VIP", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        VipPurchasePage.open($);
                                                    }
                                                });
                                                builder.setPositiveButton("以后再说", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                    }
                                                });
                                                builder.setNegativeButton("去充值学习币", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        CoinRechargeActivity2.start(LessonVideoActivity.this);
                                                    }
                                                });
                                                builder.show();
                                            }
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

            showDownloadFile();
            // A course that needs buying shows the buy button and hides the unlock and register
            // buttons and the left overlay; the else branch shows the unlock button instead.
            buyButton.visible(View.VISIBLE);
            unlockButton.visible(View.GONE);
            registButton.visible(View.GONE);
            leftOverlay.visible(View.GONE);

            String text = $.util().str().get(lesson.isDownloaded() ? R.string.go_play : R.string.go_study);

        }else{
            unlockButton.visible(View.VISIBLE);
            buyButton.visible(View.GONE);
            registButton.visible(View.GONE);
            leftOverlay.visible(View.GONE);

            String text = $.util().str().get(lesson.isDownloaded() ? R.string.go_play : R.string.go_study);
        }
    }

    /**
     * Used by partial loads, which only hand the new data to the catalog. It does nothing before
     * the catalog fragment or the course exists.
     */
    void updateOutline(){
        if(catalogFragment == null || lesson == null) return;
        catalogFragment.setLesson(lesson);
    }

    /**
     * Previous is disabled only at section 0, item 0. Next is disabled only at the last item of
     * the last section. With sessions of 3 and 2 items, position (1, 1) disables next and position
     * (0, 2) keeps it enabled.
     */
    void updateSwitchPlayer(){
        $.util().log().debug(LessonVideoActivity.class, "updateSwitchPlayer");
        if(lesson == null) return;

        if(sectionIndex == 0 && itemIndex == 0){
            videoPlayer.setHasPrevious(false);
            $.util().log().debug(LessonVideoActivity.class, "setHasPrevious false");
        }else{
            videoPlayer.setHasPrevious(true);
            $.util().log().debug(LessonVideoActivity.class, "setHasPrevious true");
        }

        if(sectionIndex == lesson.getSessions().size() - 1 && itemIndex == lesson.getSessions().get(sectionIndex).getItems().size() - 1){
            videoPlayer.setHasNext(false);
            $.util().log().debug(LessonVideoActivity.class, "setHasNext false");
        }else{
            videoPlayer.setHasNext(true);
            $.util().log().debug(LessonVideoActivity.class, "setHasNext true");
        }
    }
}
