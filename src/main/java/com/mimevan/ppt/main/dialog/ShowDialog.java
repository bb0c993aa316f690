/*
 * Shows a non-cancelable promotion dialog with a fixed message, a VIP button and a close button
 * that only works after a five-second countdown. The VIP button is hidden when the cached config
 * reports review mode. Otherwise, tapping it opens CoinChangeActivity for a logged-in user.
 * Closing calls the optional OnCloseListener and then dismisses.
 */
package com.mimevan.ppt.main.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.activity.BaseActivity;
import com.mimevan.ppt.main.activity.CoinChangeActivity;
import com.mimevan.ppt.model.response.AppConfigModel;

import app.request.AppServices;

import managers.AppManager;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class ShowDialog extends BaseDialog {


    @MQBindElement(R.id.tv_description) ProElement tvDescription;
    @MQBindElement(R.id.rl_main) ProElement rlMain;
    @MQBindElement(R.id.tv_kt_vip) ProElement tvKtVip;
    @MQBindElement(R.id.tv_close) ProElement tvClose;

    OnCloseListener onCloseListener;

    public ShowDialog(Context $) {
        super($, R.style.CommonDialog);
    }

    @Override
    protected int onLayout() {
        return R.layout.dialog_show;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The back key and outside taps cannot dismiss, so the dialog closes through the
        // countdown's close button.
        setCancelable(false);


        AppManager appManager = AppServices.get($).appManager();

        AppConfigModel appConfigModel = appManager.getCachedConfig();

        // A null config counts as not in review, so the VIP button is shown.
        if (appConfigModel != null && appConfigModel.isReview()) {
            tvKtVip.visible(View.GONE);
        } else {
            tvKtVip.visible(View.VISIBLE);
            tvKtVip.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement $) {
                    // ShowDialog.this.$ is needed because the click parameter named $ shadows the
                    // dialog's manager. Without a login, the tap does nothing.
                    boolean isLogin = AppServices.get(ShowDialog.this.$).user().isLoggedIn();
                    if (isLogin) {
                        CoinChangeActivity.open(ShowDialog.this.$.getActivity(BaseActivity.class));
                    }
                }
            });
        }

        tvDescription.text("温馨提示：开通VIP，享受无广告特权，并有海量炒股秘籍免费下载！");

        CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so +1 shows a whole-second count: ticks near 4999,
                // 3999, ..., 999 ms show 5, 4, ..., 1.
                long leftTimeSeconds = millisUntilFinished / 1000;
                tvClose.text((leftTimeSeconds + 1) + "后可关闭广告");
            }

            @Override
            public void onFinish() {
                tvClose.text("关闭");
                // The click handler is attached only here, so taps on tvClose do nothing until the
                // timer finishes.
                tvClose.click(new MQElement.MQOnClickListener() {
                    @Override
                    public void onClick(MQElement $) {
                        if (onCloseListener != null) {
                            onCloseListener.onClose();
                        }
                        ShowDialog.this.dismiss();
                    }
                });
            }
        };
        countDownTimer.start();
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    public interface OnCloseListener {
        void onClose();
    }
}
