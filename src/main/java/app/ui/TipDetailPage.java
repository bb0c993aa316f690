/*
 * Shows one tip, chosen by the "id" intent extra, as a page with tabbed fragments, a hit count, a
 * favorite toggle and a share action, and guards the lesson tab behind an unlock dialog. onInit
 * styles the bars and wires the tab layout listener. Once the tabs are set up, the page reports a
 * view and calls load, whose callback stores the fetched LockedArticle in tipInfo and pushes it
 * into the two fragments and the header controls. tipInfo is shared by the tab guard, the click
 * handlers, updateCollect and showUnlockDialog. needReload makes onResume fetch the tip again
 * after the login or share-unlock flows.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.flyco.tablayout.CommonTabLayout;
import com.mimevan.word.R;
import com.mimevan.word.main.widget.tab.header.HeaderTabLayout;

import app.request.AppServices;
import app.result.Result;
import app.callback.ResponseCallback;
import app.service.FavoriteService;
import app.service.TipRepo;
import com.mimevan.ppt.main.ProElement;

import java.util.List;

import app.model.LockedArticle;
import app.lesson.LessonContentFragment;
import app.lesson.VideoPlayerFragment;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.module.alert.MQAlert;
import m.query.widget.tab.MQTabBarLayout;

public class TipDetailPage extends BaseActivity3 {

    @MQBindElement(R.id.tv_title)
    ProElement titleText;

    @MQBindElement(com.mimevan.ppt.R.id.iv_task_image)
    ProElement taskImage;

    @MQBindElement(com.mimevan.ppt.R.id.tv_ok)
    ProElement okButton;

    /**
     * Filled by onSetItems from the tab items. It stays null if no tab hosts a
     * VideoPlayerFragment, and load checks for that before passing data.
     */
    VideoPlayerFragment infoFragment;
    /**
     * Filled by onSetItems. load gives it the article only when the response is a full load.
     */
    LessonContentFragment videoFragment;


    @MQBindElement(R.id.tab_bar_main)
    ProElement tabBar;
    @MQBindElement(com.mimevan.ppt.R.id.longImg)
    ProElement longImage;

    @MQBindElement(m.query.R.id.left)
    ProElement likeIcon;

    @MQBindElement(R.id.tv_hits)
    ProElement hitsText;

    @MQBindElement(R.id.tv_collect)
    ProElement collectText;

    @MQBindElement(com.mimevan.ppt.R.id.replay_text)
    ProElement replayText;

    /**
     * Null until the first successful load, and replaced on every reload.
     */
    LockedArticle tipInfo;


    @Override
    protected void onInit() {
        AppServices.get($).analytics().logPageEvent("3000", "进入技巧视频页面");

        collectApi = AppServices.get($).newProfileService();

        immersionBar.barColorInt($.util().color().parse("#000"))
                .statusBarDarkFont(false)
                .init();

        // Moves the close button below the status bar, because the immersion bar lets content draw
        // under it. The offset is the status height plus 10 scaled by $.px.
        okButton.marginTop($.statusHeight() + $.px(10.0F));

        tabBar.toView(HeaderTabLayout.class).getHeaderView().setPadding(0,0,0,$.px(40.0F));
        tabBar.toView(HeaderTabLayout.class).setTabBarLayoutListener(new MQTabBarLayout.MQTabBarLayoutListener(){

            @Override
            public boolean onSelectItem (int index, MQTabBarLayout.MQTabBarItem item) {

                // Returning false refuses the tab switch. When a tip is loaded and its
                // isLockedFlag is false, picking the LessonContentFragment tab opens the unlock
                // dialog instead. Before load finishes, tipInfo is null and every tab is allowed.
                if (item.getFragment() instanceof LessonContentFragment && tipInfo != null && !tipInfo.isLockedFlag()) {
                    showUnlockDialog();

                    return false;
                }

                return true;
            }

            @Override
            public void onSelectedItem (int index, MQTabBarLayout.MQTabBarItem item) {

            }

            @Override
            public void onSetItems (List<MQTabBarLayout.MQTabBarItem> items) {


                // Keeps the fragment instances so load can hand them the article. If several tabs
                // share a type, the last one wins.
                for (MQTabBarLayout.MQTabBarItem item : items) {

                    if (item.getFragment() instanceof VideoPlayerFragment) {
                        infoFragment = (VideoPlayerFragment) item.getFragment();
                    }
                    if (item.getFragment() instanceof LessonContentFragment) {
                        videoFragment = (LessonContentFragment) item.getFragment();
                    }
                }

            }

            @Override
            public void onSetItemsFinish (CommonTabLayout tabLayout) {

                // Runs after onSetItems, so the fragment fields are already set when load's
                // callback uses them. Because this call opens the overlay itself, load is called
                // with false so it does not open a second one.
                openLoading();

                AppServices.get($).newRequestService().reportView(getId());
                load(false);
            }
        });

        taskImage.click(v -> {

            finish();
        });
    }

    FavoriteService collectApi;

    @Override
    protected int onLayout() {
        return com.mimevan.ppt.R.layout.activity_tip_detail;
    }


    /**
     * The id extra is the only input the page reads, through getId.
     */
    public static void open (MQManager $, String id) {
        Intent intent = new Intent($.getContext(), TipDetailPage.class);
        intent.putExtra("id", id);
        $.getActivity(BaseActivity2.class).startActivityAnimate(intent);
    }

    String getId () {
        return getIntent().getStringExtra("id");
    }

    /**
     * showLoading is true for reloads from onResume and after an unlock. In every case the
     * callback closes the overlay.
     */
    void load (boolean showLoading) {
        if (showLoading) {
            $.openLoading();
        }
        TipRepo.create($).load(getId(), new ResponseCallback() {
            @Override
            public void onResult(Result response) {
                $.closeLoading();

                // The close button appears whether or not the request succeeded.
                okButton.visible(View.VISIBLE);

                if (response.isSuccess()) {
                    $.closeLoading();

                    tipInfo = response.getData(LockedArticle.class);

                    // Tab content scrolling follows the same flag that the tab guard checks.
                    tabBar.toView(HeaderTabLayout.class).setTabContentScroll(tipInfo.isLockedFlag());

                    hitsText.text(tipInfo.getHitsText());

                    if(infoFragment != null) {
                        infoFragment.setVideo(tipInfo, response.isFullLoad());
                    }

                    // isFullLoad is also passed to the video fragment. The lesson fragment gets
                    // the article only when it is true.
                    if(response.isFullLoad()) {
                        if (videoFragment != null) {
                            videoFragment.setLesson(tipInfo);
                        }
                    }

                    updateCollect();

                    titleText.text(tipInfo.getTitle());

                    // The handlers are set again on each successful load. They read the tipInfo
                    // field at click time, so they use the latest article.
                    replayText.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick (MQElement element) {
                            AppServices.get($).analytics().logEvent("3002", "点击技巧视频页面分享");
                            AppServices.get($).newLocationService().shareArticle(tipInfo, new ResponseCallback() {
                                @Override
                                public void onResult(Result response) {
                                    $.toast(response.getMessage());
                                }
                            });
                        }
                    });

                    longImage.click(new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick (MQElement element) {

                            // ensureLoggedIn gates both branches; when it returns false, nothing
                            // is sent.
                            if (AppServices.get($).newSessionService().ensureLoggedIn()) {

                                // Toggles by the local collected flag. The flag changes only when
                                // the server reports success, and updateCollect redraws either
                                // way, so a failed request keeps the old icon and label.
                                if (!tipInfo.isCollected()) {

                                    $.openLoading();

                                    AppServices.get($).analytics().logEvent("3004", "点击技巧视频页面收藏");

                                    collectApi.fetchPostOf(tipInfo, new ResponseCallback() {
                                        @Override
                                        public void onResult(Result response) {
                                            if (response.isSuccess()) {
                                                tipInfo.setCollected(true);
                                            }
                                            updateCollect();
                                            $.closeLoading();
                                            $.toast(response.getMessage());
                                        }
                                    });
                                }
                                else {

                                    AppServices.get($).analytics().logEvent("3005", "点击技巧视频页面取消收藏");

                                    $.openLoading();
                                    collectApi.removeFavorite(tipInfo.getId(), new ResponseCallback() {
                                        @Override
                                        public void onResult(Result response) {
                                            if (response.isSuccess()) {
                                                tipInfo.setCollected(false);
                                            }
                                            updateCollect();
                                            $.closeLoading();
                                            $.toast(response.getMessage());
                                        }
                                    });
                                }
                            }
                        }
                    });


                } else {
                    $.toast(response.getMessage());

                    // A failed load shows the server message and closes the page, since nothing
                    // else can work without tipInfo.
                    finish();
                }
            }
        });
    }

    /**
     * Set before handing off to share-unlock or login, so the tip state is fetched again when this
     * page resumes.
     */
    boolean needReload = false;

    @Override
    protected void onResume() {
        super.onResume();

        if (needReload) {
            // Cleared before loading, so one return triggers exactly one reload.
            needReload = false;
            load(true);
        }
    }


    public void showUnlockDialog () {

        // Called from the tab guard. Without a loaded tip, there is no price to show.
        if (tipInfo == null) {
            return;
        }

        if (AppServices.get($).newSessionService().isLoggedIn()) {
            tipInfo.isShareFree();
            // For logged-in users, the dialog always offers a coin unlock and the VIP page. The
            // share option is added only when isShareFree is true. With getLockedCount() of 5, the
            // positive button reads "5学习币解锁".
            AlertDialog.Builder builder = new AlertDialog.Builder($
                    .getContext()).setTitle("免费次数已耗尽：")
                    .setPositiveButton(tipInfo.getLockedCount() + "学习币解锁", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick (DialogInterface dialog, int which) {
                            $.openLoading();
                            AppServices.get($).newSettingsService().unlock(getId(), new ResponseCallback() {
                                @Override
                                public void onResult(Result response) {
                                    if (response.isSuccess()) {
                                        AppServices.get($).analytics().logEvent("3001", "成功购买小技巧");
                                        // On success, the tip reloads with the overlay still open,
                                        // and load's callback closes it. On failure, the overlay
                                        // is closed here.
                                        load(true);
                                    }
                                    else {
                                        $.closeLoading();
                                        $.toast(response.getMessage());
                                    }
                                }
                            });
                        }
                    });

            if (tipInfo.isShareFree()) {
                builder.setMessage("您可以消耗" + tipInfo.getLockedCount() + "学习币或者开通超级VIP特权或者分享到朋友圈被朋友查看即可解锁这个小技巧！")
                        .setNegativeButton("分享免费解锁", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick (DialogInterface dialog, int which) {
                                AppServices.get($).analytics().logEvent("3003", "点击技巧视频页面分享免费解锁");

                                // ShareUnlockActivity gets the numeric id, not the string id from
                                // the intent.
                                ShareUnlockActivity.open($, tipInfo.getIdNumber());

                                needReload = true;
                            }
                        });
            }
            else {
                builder.setMessage("您可以消耗" + tipInfo.getLockedCount() + "学习币或者开通超级VIP特权即可解锁这个小技巧！");
            }

            builder.setNeutralButton("开通超级VIP特权", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick (DialogInterface dialog, int which) {
                            AppServices.get($).analytics().logEvent("3008", "点击技巧视频页面兑换VIP");
                            CoinExchangeActivity.openPage(TipDetailPage.this);
                        }
                    })
                    .create()
                    .show();
        }
        else {
            // Guests get a confirm prompt instead. Confirming sets needReload so the page
            // refreshes after login; cancelling does nothing.
            $.confirm("登录即可免费看小技巧，是否去登录？", new MQAlert.MQOnClickListener() {

                @Override
                public void onClick () {
                    needReload = true;
                    AppServices.get($).newSessionService().ensureLoggedIn();
                }
            }, new MQAlert.MQOnClickListener() {

                @Override
                public void onClick () {

                }
            });
        }
    }


    @Override
    protected void onDestroy () {
        super.onDestroy();

        AppServices.get($).analytics().logPageEvent("3000", "进入技巧视频页面");
    }


    /**
     * Reads tipInfo without a null check, so it must run only after a successful load. That holds
     * for its calls from load and from the favorite callbacks.
     */
    void updateCollect () {
        if (tipInfo.isCollected()) {
            likeIcon.image(R.mipmap.icon_video_action_like_yes);

            collectText.text("已收藏");
        } else {
            collectText.text("收藏");

            likeIcon.image(R.mipmap.icon_video_action_like_no);

        }
    }
}
