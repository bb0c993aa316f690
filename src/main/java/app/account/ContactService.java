/*
 * Helps the user reach customer service by WeChat or QQ. Each contact method copies the configured
 * id to the clipboard, scans the installed packages for the messaging app, and either opens it or
 * shows a toast. The config comes from the auth service, and when it is null only a toast is
 * shown. openHelpCenter just opens ContactServiceActivity.
 */
package app.account;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.util.List;

import app.data.DataLoader;
import app.model.AppConfig;
import app.request.AppServices;
import app.request.BaseService;
import app.ui.BaseActivity2;
import app.ui.ContactServiceActivity;

import m.query.main.MQManager;
import m.query.module.alert.MQAlert;

public class ContactService extends BaseService implements app.repository.ContactService {
    public ContactService(MQManager manager) {
        super(manager);
    }

    /**
     * Scans every installed package for the WeChat package name. A null list counts as not
     * installed.
     */
    private boolean hasWeChat() {
        List<PackageInfo> packages = manager.getContext().getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                if (packages.get(i).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as hasWeChat, for the QQ package name.
     */
    private boolean hasQQ() {
        List<PackageInfo> packages = manager.getContext().getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                if (packages.get(i).packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void copyWeChatId() {
        DataLoader service = AppServices.get(manager).newAuthService();
        AppConfig config = service.getConfig();
        if (config != null) {
            // The id is copied before the install check, so the user has it on both the launch
            // path and the toast path.
            manager.clipboardText(config.getServiceWechat());

            if (hasWeChat()) {
                // Only the component of the package's launch intent is reused. It is placed on a
                // fresh MAIN/LAUNCHER intent with FLAG_ACTIVITY_NEW_TASK.
                Intent i = manager.getContext().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                final Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(i.getComponent());

                // The app is launched only from the alert's click handler, so the message about
                // the copied id is shown first.
                manager.alert("客服小易的微信号已经自动复制，请进入微信添加小易好友即可联系客服小易哦！", new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        manager.getActivity(BaseActivity2.class).startActivityAnimate(intent);
                    }
                });
            } else {
                manager.toast("您没有安装微信，安装后才可以联系客服小易，或者你也可以自己添加客服好友，微信号已经自动复制！");
            }
        } else {
            manager.toast("无法连接到微信，请重试！你也可以自己添加微信客服好友，微信号已经自动复制！");
        }
    }

    @Override
    public void copyQQId() {
        DataLoader service = AppServices.get(manager).newAuthService();
        AppConfig config = service.getConfig();
        if (config != null) {
            manager.clipboardText(config.getServiceQq());

            if (hasQQ()) {
                // Opens a QQ chat through the mqqwpa scheme, with the configured QQ number
                // substituted for {0}.
                Intent intent = new Intent("android.intent.action.VIEW",
                        Uri.parse(manager.util().str().format("mqqwpa://im/chat?chat_type=wpa&uin={0}", config.getServiceQq())));
                manager.getActivity(BaseActivity2.class).startActivityAnimate(intent);
            } else {
                manager.toast("您没有安装QQ应用，安装后才可以联系客服，或者你也可以自己添加QQ客服好友，客服QQ已经自动复制");
            }
        } else {
            manager.toast("无法连接到QQ，请重试！你也可以自己添加QQ客服好友，客服QQ已经自动复制");
        }
    }

    @Override
    public void openHelpCenter() {
        ContactServiceActivity.open(manager);
    }
}
