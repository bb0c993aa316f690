/*
 * Shows one article's product detail, loaded by the id passed in the Intent. It fills in the
 * image, title, hit count, prices, and an HTML body rendered from an asset template in a web view.
 * The buy row copies a value from the model's extend data to the clipboard and, when a given
 * package is installed, launches it behind a loading overlay. `onResume` hides that overlay again
 * once the user comes back. The order is: `open` stores the id, then `onInit`, then `loadData`,
 * then the callback sets `model`, then `inView`. `model` is null until that callback succeeds.
 */
package com.mimevan.ppt.main.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.view.View;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.model.response.ArticleModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

import app.request.AppServices;
import callback.ResultCallback;
import app.settings.AppFlags;
import app.result.Result;

public class TaoDetailActivity extends BaseMainActivity {

    /**
     * This Intent extra key is written by `open` and read back by `getId`.
     */
    private static final String KEY_ID = "KEY_ID";

    @MQBindElement(R.id.rl_taobao_loading)
    ProElement rlTaobaoLoading;

    @MQBindElement(R.id.iv_image)
    ProElement ivImage;

    @MQBindElement(R.id.tv_click)
    ProElement tvClick;

    @MQBindElement(R.id.tv_titile)
    ProElement tvTitile;

    @MQBindElement(R.id.tv_price)
    ProElement tvPrice;

    @MQBindElement(R.id.rl_buy)
    ProElement rlBuy;

    @MQBindElement(R.id.wv_tao_detail)
    ProElement wvTaoDetail;

    @MQBindElement(R.id.tv_old_price)
    ProElement tvOldPrice;

    @MQBindElement(R.id.tv_quan)
    ProElement tvQuan;

    /**
     * Stays null until `loadData` succeeds. `inView` and the buy click handler dereference it, so
     * they must run only after the load.
     */
    ArticleModel model;

    /**
     * 判断系统是否已经安装该软件
     */
    private boolean isAppInstalled(String packageName){
        // Probes for the package by asking `PackageManager` for its info. `NameNotFoundException`
        // means "not installed", and any normal return counts as installed.
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static void open(BaseActivity $, String id) {
        Intent intent = new Intent($, TaoDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        $.startActivityAnimate(intent);
    }

    public String getId() {
        return getIntent().getStringExtra(KEY_ID);
    }

    void inView() {
        ivImage.loadImageFadeIn(model.getImage());
        tvTitile.text(model.getTitle());
        // `getHits()` is concatenated directly into the label between the fixed prefix and suffix.
        tvClick.text("浏览量 " + model.getHits() + "次");
        // The current price is shown without a currency sign, while the old price below gets a "¥"
        // prefix and `tvQuan` gets a unit suffix.
        tvPrice.text("" + model.getExtend().getVipConsumeResource());

        // Loads the `detail.html` asset and puts the article content in place of every `{CONTENT}`
        // marker. The JS interface is registered before the HTML is loaded, so it is already
        // attached when the page loads.
        String html = $.assetsFile("detail.html").replace("{CONTENT}", model.getContent());
        wvTaoDetail.webResponsive();
        wvTaoDetail.webJSInterface(AppServices.get($).jsBridge(), AppFlags.JS_INTERFACE);
        wvTaoDetail.webLoadHtml(html);

        // Draws the old price struck through, then makes it visible.
        tvOldPrice.toTextView().setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        tvOldPrice.text("¥" + model.getExtend().getConsumeResource());
        tvOldPrice.visible(View.VISIBLE);

        tvQuan.text(model.getExtend().getFilesize() + "元");

        rlBuy.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // The clipboard is written before the install check, so it is set even when the
                // target app is missing.
                $.clipboardText(model.getExtend().getFile());

                PackageManager packageManager = getPackageManager();
                if (isAppInstalled("com.taobao.taobao")) {
                    // The overlay is shown just before leaving for the other app. `onResume` hides
                    // it when this screen comes back.
                    rlTaobaoLoading.visible(View.VISIBLE);
                    Intent taobao = packageManager.getLaunchIntentForPackage("com.taobao.taobao");
                    startActivity(taobao);
                }
                else {
                    $.toast("抱歉，您没有安装淘宝客户端，无法享受优惠");
                }
            }
        });
    }

    void loadData() {
        $.openLoading();
        String id = getId();
        AppServices.get($).articleManager().loadArticleDetail(id, true, new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if (result.isSuccess()) {
                    // After a successful load, this id is removed from the article manager's cache
                    // before the model is used.
                    AppServices.get($).articleManager().removeCache(id);

                    $.closeLoading();
                    model = result.getData(ArticleModel.class);
                    model.set$($);

                    inView();
                }
                else {
                    // On failure, the message is toasted and the screen closes, since there is no
                    // model to show.
                    $.toast(result.getMessage());
                    finish();
                }
            }
        });
    }

    @Override
    protected void onInit() {
        // The overlay starts hidden. It gets a click handler that does nothing, so a tap on it
        // runs no action.
        rlTaobaoLoading.visible(View.GONE);
        rlTaobaoLoading.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
            }
        });
        showNavBar("商品详情", true);
        loadData();
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_tao_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns, for example after the other app was opened from the
        // buy row, so the overlay never stays up.
        rlTaobaoLoading.visible(View.GONE);
    }
}
