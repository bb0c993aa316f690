/*
 * Shows a modal consent dialog with two pages in one layout. The home page has links and
 * agree/decline buttons, and the other page has a title and a web view showing user-agreement or
 * privacy-policy HTML from AppManager. The links switch pages by toggling visibility, and the back
 * icon returns to the home page. Either button reports the choice to the optional OnAgreeListener
 * and then dismisses.
 */
package com.mimevan.ppt.main.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import app.request.AppServices;

import managers.AppManager;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class AgreeUserPrivacyDialog extends BaseDialog {


    @MQBindElement(R.id.tv_user)
    ProElement tv_user;

    @MQBindElement(R.id.tv_privacy)
    ProElement tv_privacy;

    @MQBindElement(R.id.btn_no_agree)
    ProElement btn_no_agree;


    @MQBindElement(R.id.btn_agree)
    ProElement btn_agree;

    @MQBindElement(R.id.wv_privacy)
    ProElement wv_privacy;

    @MQBindElement(R.id.ll_privacy)
    ProElement ll_privacy;


    @MQBindElement(R.id.ll_home)
    ProElement ll_home;


    @MQBindElement(R.id.iv_back)
    ProElement iv_back;


    @MQBindElement(R.id.tv_title)
    ProElement tv_title;


    /**
     * Reports every key as unhandled and never calls Dialog's own handler, so the back key does
     * not start Dialog's back-press tracking.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public AgreeUserPrivacyDialog(MQManager $) {
        super($, R.style.MQActionSheetDialog);

    }

    @Override
    protected int onLayout() {
        return R.layout.dialog_agree_user_privacy;
    }

    OnAgreeListener onAgreeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ll_home.visible(View.VISIBLE);
        ll_privacy.visible(View.GONE);
        wv_privacy.webResponsive();
        // Sizes the web view to the display height minus the status bar and a margin. With a
        // display height of 2000, a status height of 80 and $.px(120) returning 360, the height is
        // 1560.
        wv_privacy.height($.displaySize().getHeight() - $.statusHeight() - $.px(120));

        AppManager appManager = AppServices.get($).appManager();

        // Both links and this icon only toggle the same two containers, so exactly one page is
        // visible at a time.
        iv_back.click(element -> {
            ll_home.visible(View.VISIBLE);
            ll_privacy.visible(View.GONE);
        });


        tv_user.click(element -> {
            tv_title.text("用户协议");
            ll_home.visible(View.GONE);
            ll_privacy.visible(View.VISIBLE);

            wv_privacy.webLoadHtml(appManager.getUserPrivacyHtml());


        });

        tv_privacy.click(element -> {
            tv_title.text("隐私政策");
            ll_home.visible(View.GONE);
            ll_privacy.visible(View.VISIBLE);

            wv_privacy.webLoadHtml(appManager.getPrivacyPolicyHtml());
        });

        btn_no_agree.click(element -> {
            // The listener is optional; with none set, the dialog still dismisses and the choice
            // is dropped.
            if (onAgreeListener!=null) {
                onAgreeListener.onResult(false);
            }
            dismiss();
        });

        btn_agree.click(element -> {
            if (onAgreeListener!=null) {
                onAgreeListener.onResult(true);
            }
            dismiss();
        });

    }

    public void setOnAgreeListener(OnAgreeListener onAgreeListener) {
        this.onAgreeListener = onAgreeListener;
    }

    public interface OnAgreeListener {
        void onResult(boolean isAgree);
    }

}
