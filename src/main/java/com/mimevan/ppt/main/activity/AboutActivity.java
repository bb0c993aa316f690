/*
 * Shows the About screen. After the layout is inflated, onInit fills the version label and, from
 * the app config already cached in AppManager, the support contact fields. It then wires the email
 * row to copy the address and the contact row to the support service.
 */
package com.mimevan.ppt.main.activity;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.model.response.AppConfigModel;

import managers.AppManager;
import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import app.request.AppServices;

public class AboutActivity extends BaseMainActivity {
    AppManager appManager;
    @MQBindElement(R.id.tv_version)
    ProElement tv_version;
    @MQBindElement(R.id.tv_qq)
    ProElement tv_qq;
    @MQBindElement(R.id.tv_email)
    ProElement tv_email;

    @MQBindElement(R.id.rl_action_email)
    ProElement rl_action_email;
    @MQBindElement(R.id.rl_action_connect_qqkefu)
    ProElement rl_action_connect_qqkefu;

    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(AboutActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void onInit() {
        appManager = AppServices.get($).appManager();
        showNavBar("关于我们", true);

        AppConfigModel appConfig = appManager.getCachedConfig();
        // The version label is set even without config; for example, appVersion "1.4.2" shows as
        // "V1.4.2".
        tv_version.text("V" + $.appVersion());
        // Only the cached config is read here and no request is made. When it is null the contact
        // labels keep their layout text and the email row gets no click handler.
        if (appConfig != null) {
            tv_qq.text(appConfig.getServiceQQ());
            tv_email.text(appConfig.getServiceEmail());

            rl_action_email.click(e -> {
                $.clipboardText(appConfig.getServiceEmail());
                $.toast("邮箱已复制到粘贴板！");
            });
        }

        rl_action_connect_qqkefu.click(e -> {
            AppServices.get($).support().openQqChat();
        });
    }
}
