/*
 * Shows one downloadable resource, fetched by the id passed in the launch intent: title, author,
 * download count, coin price, VIP pricing text and an HTML detail page, with download, collect and
 * share actions. onInit gets the shared managers. Each onResume calls loadData, which stores the
 * fetched ResourceModel in the model field; inView then fills the views and initEvent attaches the
 * click handlers. A paid download goes through a confirmation and buyResource, then reloads with
 * auto-download so download reads the refreshed model. The model field stays null until the first
 * successful load, and the views and handlers read it.
 */
package com.mimevan.ppt.main.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;

import com.liulishuo.filedownloader.FileDownloadListener;
import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.model.response.AppConfigModel;
import com.mimevan.ppt.model.response.ResourceModel;
import com.mimevan.ppt.model.response.UserModel;

import share.QqShareHelper;
import app.settings.AppFlags;
import app.request.AppServices;
import app.result.Result;
import callback.ResultCallback;
import api.AdManager;
import manager.CollectionManager;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.module.alert.MQAlert;

public class ResourceActivity extends BaseMainActivity {
    /**
     * Intent extra key shared by open, which writes the id, and getId, which reads it back.
     */
    private static final String KEY_ID = "KEY_ID";

    CollectionManager collectionManager;
    AdManager gdManager;
    FileDownloadListener fileDownloadListener;

    /**
     * Only the resource id is passed, and nothing else is carried over; without the extra, getId
     * returns null.
     */
    public static void open(BaseActivity activity, String id) {
        Intent toMain = new Intent(activity, ResourceActivity.class);
        toMain.putExtra(KEY_ID, id);
        activity.startActivityAnimate(toMain);
    }

    @MQBindElement(R.id.rl_download)
    ProElement rlDownload;
    @MQBindElement(R.id.tv_collection)
    ProElement tvCollection;
    @MQBindElement(R.id.iv_collection)
    ProElement ivCollection;
    @MQBindElement(R.id.tv_download)
    ProElement tvDownload;
    @MQBindElement(R.id.tv_title)
    ProElement tvTitle;
    @MQBindElement(R.id.tv_user_nickname)
    ProElement tvUserNickname;
    @MQBindElement(R.id.tv_download_count)
    ProElement tvDownloadCount;
    @MQBindElement(R.id.tv_consume)
    ProElement tvConsume;
    @MQBindElement(R.id.tv_kt_vip)
    ProElement tvKtVip;
    @MQBindElement(R.id.ll_collect)
    ProElement llCollect;
    @MQBindElement(R.id.wv_resource_detail)
    ProElement wvResourceDetail;
    @MQBindElement(R.id.ll_share)
    ProElement llShare;

    /**
     * Stays false until the first loadData call, so onResume shows the loading spinner only on the
     * first load and reloads silently on later resumes.
     */
    boolean isLoad = false;

    @Override
    protected int onLayout() {
        return R.layout.activity_resource;
    }

    @Override
    protected void onInit() {
        gdManager = AppServices.get($).adManager();
        collectionManager = AppServices.get($).collectionManager();
        showNavBar($.stringResId(R.string.resource_detail_title), true);
        AppServices.get($).analytics().logPageEvent("200", "进入秘籍页面");

        gdManager.onReset();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume, so price and VIP text reflect changes made in other screens,
        // such as CoinChangeActivity opened from the VIP link.
        loadData(!isLoad, false);
    }

    /**
     * The same showLoading flag opens and closes the spinner, so every caller that opens it
     * through this method gets it closed in the callback. isAutoDownload runs download after the
     * views refresh, and the purchase flow uses it.
     */
    void loadData(boolean showLoading, boolean isAutoDownload) {
        if (showLoading) {
            $.openLoading();
        }
        // Set before the request returns, so another resume while this load is still pending does
        // not show a second spinner.
        isLoad = true;
        AppServices.get($).getResourceApi().loadResource(getId(), new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if (showLoading) {
                    $.closeLoading();
                }

                if (result.isSuccess()) {
                    // Each successful load replaces the model, and set$ gives the new instance the
                    // activity's manager.
                    model = result.getData(ResourceModel.class);
                    model.set$($);

                    inView();

                    if (isAutoDownload) {
                        download();
                    }
                } else {
                    $.toast(result.getMessage());

                    // On failure the activity closes after the toast, because there is no model to
                    // show.
                    finish();
                }
            }
        });
    }

    public String getId() {
        return getIntent().getStringExtra(KEY_ID);
    }

    ResourceModel model;

    /**
     * The result callback can arrive after the user has left, so nothing is touched once the
     * activity is finishing.
     */
    void inView() {
        if (isFinishing()) {
            return;
        }
        tvTitle.text(model.getTitle());
        updateCollect();

        if (model.getAuthor() != null) {
            tvUserNickname.text(model.getAuthor().getName());
        }

        AppServices.get($).appManager().getCachedConfig();

        tvDownloadCount.text(model.getHits() + "人下载");
        // A resource that still needs coins shows its final price twice. For example, a final
        // consume coin of 30 gives "30学习币" and "30学习币下载资源". Otherwise it is shown as already
        // bought.
        if (model.isNeedConsumeResource()) {
            tvConsume.text(model.getExtend().getFinalConsumeCoin() + "学习币");
            rlDownload.visible(View.VISIBLE);
            tvDownload.text(model.getExtend().getFinalConsumeCoin() + "学习币下载资源");
        } else {
            tvConsume.text("已购买");
            tvDownload.text("下载资源");
            rlDownload.visible(View.VISIBLE);
        }

        // The VIP line is shown and then hidden for resources that need no coins; the branches
        // below still set its text and may bind its click while it is hidden.
        tvKtVip.visible(View.VISIBLE);

        if (!model.isNeedConsumeResource()) {
            tvKtVip.visible(View.GONE);
        }

        if (model.getExtend().getVipConsumeResource() == 0) { //不消费资源
            tvKtVip.text("开通VIP后免费下载 >");
            bindVipEvent();
        } else {
            UserModel userModel = AppServices.get($).user().getUser();

            // A VIP user sees the VIP price followed by the regular price struck through in small
            // type. For example, a VIP price of 20 and a regular price of 30 render "20学习币" then a
            // struck-out "30学习币".
            if (userModel != null && userModel.isVip()) { //是vip
                if (model.isNeedConsumeResource()) {
                    tvConsume.text(Html.fromHtml(model.getExtend().getVipConsumeCoin()
                            + "学习币 <strike><small>"
                            + model.getExtend().getConsumeCoin()
                            + "学习币</small></strike>"));
                } else {
                    tvConsume.text("已购买");
                }

                tvKtVip.text("已开通VIP 享受特惠价");
            } else {
                // Users who are not VIP get the VIP price pitch, and tapping it opens the VIP
                // page.
                tvKtVip.text("开通VIP后仅需" + model.getVipConsumeCoin() + "学习币 >");
                bindVipEvent();
            }
        }

        // Handlers are attached only after model is assigned, because every listener reads it when
        // clicked.
        initEvent();

        // The detail.html asset is a template in which every {CONTENT} is replaced by the resource
        // content; String.replace throws a NullPointerException if getContent returns null.
        String html = $.assetsFile("detail.html").replace("{CONTENT}", model.getContent());

        wvResourceDetail.webResponsive();
        // The JS bridge is registered under the AppFlags.JS_INTERFACE name before the HTML loads,
        // so scripts in the page can call it.
        wvResourceDetail.webJSInterface(AppServices.get($).jsBridge(), AppFlags.JS_INTERFACE);

        wvResourceDetail.webLoadHtml(html);
    }

    void initEvent() {
        rlDownload.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                AppServices.get($).analytics().logEvent("203", "点击秘籍页面下载");

                AppConfigModel app = AppServices.get($).appManager().getCachedConfig();

                // The download proceeds only when requireLogin returns true.
                if (AppServices.get($).user().requireLogin()) {
                    if (model.isNeedConsumeResource()) {
                        UserModel userModel = AppServices.get($).user().getUser();

                        boolean isVip = userModel.isVip();

                        //消费资源下载提示
                        $.confirm("需要消耗" + model.getExtend().getFinalConsumeCoin() + "个学习币，确定要下载吗？", new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {
                                $.openLoading();
                                // On success, loadData(true, true) reloads the model with the
                                // spinner still up, closes it, and then calls download on the
                                // refreshed model; only the failure path closes the spinner here.
                                AppServices.get($).getWalletManager().buyResource(model.getId(), new ResultCallback() {
                                    @Override
                                    public void onResult(Result result) {
                                        if (result.isSuccess()) {
                                            AppServices.get($).analytics().logEvent("204", "成功消耗资源币下载秘籍");

                                            loadData(true, true);
                                        } else {
                                            $.closeLoading();

                                            $.toast(result.getMessage());
                                        }
                                    }
                                });
                            }
                        }, null);
                    } else {
                        if (model.getExtend().getConsumeResource() == 0) { //下载需要广告是否开启
                            if (app != null) {
                                if (app.isShowAd()) { //开启了
                                }
                            }
                        }

                        // Resources that are free or already bought go straight to download, with
                        // no confirmation or payment.
                        download();
                    }
                }
            }
        });

        llCollect.visible(View.VISIBLE);

        tvCollection.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Refreshes the icon and label from the current model before branching on its
                // collected state.
                updateCollect();

                if (!model.isCollected()) { //需要Add
                    AppServices.get($).analytics().logEvent("201", "点击秘籍页面收藏");

                    $.openLoading();

                    collectionManager.collect(model, new ResultCallback() {
                        @Override
                        public void onResult(Result result) {
                            if (result.isSuccess()) {
                                // The flag flips only on success, but updateCollect runs in both
                                // cases, so after a failure the icon still shows the stored state.
                                model.setCollected(true);
                            }
                            updateCollect();
                            $.closeLoading();

                            $.toast(result.getMessage());
                        }
                    });
                } else {
                    AppServices.get($).analytics().logEvent("205", "点击秘籍页面移除收藏");

                    $.openLoading();
                    collectionManager.removeFavorite(model.getId(), new ResultCallback() {
                        @Override
                        public void onResult(Result result) {
                            if (result.isSuccess()) {
                                // Same pattern as collecting: the state is cleared only when the
                                // server confirms the removal.
                                model.setCollected(false);
                            }
                            updateCollect();
                            $.closeLoading();

                            $.toast(result.getMessage());
                        }
                    });
                }
            }
        });

        llShare.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                AppServices.get($).analytics().logEvent("202", "点击秘籍页面分享");

                // Whatever the share result, its message is shown as a toast.
                AppServices.get($).shareService().shareArticle(model, new ResultCallback() {
                    @Override
                    public void onResult(Result result) {
                        $.toast(result.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Opens CoinChangeActivity only for logged-in users; returning from it triggers onResume,
     * which reloads the prices.
     */
    void bindVipEvent() {
        tvKtVip.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                if (AppServices.get($).user().requireLogin()) {
                    CoinChangeActivity.open(ResourceActivity.this);
                }
            }
        });
    }

    /**
     * Derives both the star image and the label from model.isCollected, so model must be loaded
     * before this is called.
     */
    void updateCollect() {
        if (model.isCollected()) {
            ivCollection.image(R.mipmap.icon_star_collect_full);
            tvCollection.text("已收藏");
        } else {
            tvCollection.text("收藏");
            ivCollection.image(R.mipmap.icon_star_collect);
        }
    }

    /**
     * Copies the file URL to the clipboard and records the download before asking anything, so
     * both happen even if the user picks "一会儿再说". The QQ option sends the same URL as text.
     */
    public void download() {
        String downUrl = model.getFileUrl();
        $.clipboardText(downUrl);

        AppServices.get($).getResourceApi().recordDownload(getId());

        $.confirm("提示：",
                "下载地址已经复制，您现在要发送到QQ吗？",
                "发送到QQ",
                "一会儿再说",
                new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        // sendText returning false is treated as QQ being unavailable, and a toast
                        // reports it.
                        if (!QqShareHelper.sendText($.getContext(), downUrl)) {
                            $.toast("发送失败，请确认是否安装QQ应用。");
                        }
                    }
                },
                new MQAlert.MQOnClickListener() {
                    // The second button only dismisses the dialog.
                    @Override
                    public void onClick() {
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Logs the same page event id and text as onInit.
        AppServices.get($).analytics().logPageEvent("200", "进入秘籍页面");
    }
}
