/*
 * Splash screen that holds entry into the main tabs until the remote app config and privacy
 * consent allow it. onInit first reports consent as not granted to MobSDK and PrivacySdk, then
 * reloads the app config after a 500 ms delay. If the config requires consent and none is stored,
 * a dialog chooses between openActivity and finish. A failed load still goes on when consent was
 * stored earlier; otherwise it shows a network alert whose OK finishes the screen. In the code
 * shown, openActivity is the only place that initialises the SDKs and reports consent as granted.
 */
package com.mimevan.ppt.main.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.gyf.barlibrary.ImmersionBar;
import com.mob.MobSDK;
import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.dialog.AgreeUserPrivacyDialog;
import com.mimevan.ppt.model.response.AppConfigModel;

import manager.AppPropManager;
import app.request.AppServices;
import callback.ResultCallback;
import app.result.Result;

import m.query.activity.MQActivity;
import m.query.annotation.MQBindElement;
import m.query.module.alert.MQAlert;
import m.query.utils.ThreadUtils;

import sdk.PrivacySdk;

public class LaunchActivity extends MQActivity {

    @MQBindElement(R.id.iv_desp)
    ProElement ivDesp;

    /**
     * Animation type passed when MainTabActivity is started.
     */
    final int LAUNCH_ANIMATE = 5;

    /**
     * Set by finish so the delayed start-up callback can tell the screen is already closing.
     */
    boolean isFinish = false;

    @Override
    public void finish() {
        super.finish();
        isFinish = true;
    }

    /**
     * Returns false when there is no active network; otherwise it returns whether the active
     * network is available. Its only use is choosing the wording of the failure alert.
     */
    boolean isNetworkAvailable(){
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager.getActiveNetworkInfo() != null) {
            return manager.getActiveNetworkInfo().isAvailable();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()) { //判断该Activity是不是任务空间的源Activity，“非”也就是说是被系统重新实例化出来

            Intent intent = getIntent(); //获取Intent
            String action = intent.getAction();
            // Only a launcher MAIN intent on an instance that is not the task root is finished
            // here; any other intent carries on normally.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && action.equals(Intent.ACTION_MAIN)) { //判断Intent是“干什么”的
                finish();  //finish当前重新实例化出来的Activity，避免重复启动
                return;
            }

        }
    }

    @Override
    protected void onInit() {
        // Consent is reported as not granted first, so neither SDK treats it as given before the
        // user has agreed or a stored agreement is confirmed.
        MobSDK.submitPolicyGrantResult(false, null);
        PrivacySdk.setPrivacyGranted(this, false);
        ImmersionBar.with(this).transparentBar().statusBarDarkFont(true).init();
        // Pushes the image down by the status bar height, because the bar is made transparent over
        // the layout just above.
        ivDesp.marginTop($.statusHeight());

        $.util().thread().delayed(500, new ThreadUtils.MQThreadDelayedListener() {
            @Override
            public void onFinish() {
                // If finish ran during the 500 ms wait, the config request is skipped entirely.
                if(isFinish) { return; }
                BaseActivity.setAnimateType(8);
                AppPropManager appPropManager = AppServices.get($).storage();
                AppServices.get($).appManager().reloadConfig(true, new ResultCallback() {
                    @Override
                    public void onResult(Result result) {
                        if(result.isSuccess()) {
                            AppConfigModel configModel = result.getData(AppConfigModel.class);
                            // The dialog appears only when the config requires consent and none is
                            // stored. Agreeing saves the flag, so on later launches this check is
                            // false and openActivity runs straight away.
                            if(configModel.enableStartAppAgreePrivacy() && !appPropManager.isPrivacyAgreed()) {
                                AgreeUserPrivacyDialog dialog = new AgreeUserPrivacyDialog($);
                                dialog.setOnAgreeListener(new AgreeUserPrivacyDialog.OnAgreeListener() {
                                    @Override
                                    public void onResult(boolean agree) {
                                        if(agree) {
                                            appPropManager.setPrivacyAgreed(true);
                                            openActivity();
                                        } else {
                                            finish();
                                        }
                                    }
                                });
                                dialog.show();
                            } else {
                                openActivity();
                            }
                        } else {
                            // 配置加载失败且尚未同意隐私协议时，提示网络问题并退出
                            if(!appPropManager.isPrivacyAgreed()) {
                                // The network check only chooses the message: with a network the
                                // alert points to blocking or data permissions, without one it
                                // asks the user to connect. Both alerts finish the screen on OK.
                                if (isNetworkAvailable()) {
                                    $.alert("网络连接失败，你当前连接的网络可能屏蔽了本软件，也可能是你禁止了本软件使用移动数据或WLAN读取网络，请确认后再打开本软件！", new MQAlert.MQOnClickListener() {
                                        @Override
                                        public void onClick() {
                                            finish();
                                        }
                                    });
                                 } else {
                                    $.alert("网络连接失败，请检测你的设备是否联网，请确认后再打开本软件！", new MQAlert.MQOnClickListener() {
                                        @Override
                                        public void onClick() {
                                            finish();
                                        }
                                    });
                                }
                            } else {
                                // A stored agreement lets the app start even when the config could
                                // not be loaded.
                                openActivity();
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * Runs only after consent was given now or earlier, or when the config does not require it. It
     * initialises MobSDK, launch analytics and storage, switches both consent flags to granted,
     * then starts MainTabActivity with LAUNCH_ANIMATE.
     */
    void openActivity() {
        MobSDK.init(this);
        AppServices.get($).analytics().onAppLaunch();
        AppServices.get($).storage().init();
        PrivacySdk.setPrivacyGranted(this, true);
        MobSDK.submitPolicyGrantResult(true, null);
        $.startActivity(MainTabActivity.class, LAUNCH_ANIMATE);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_launch;
    }

}
