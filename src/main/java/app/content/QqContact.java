/*
 * Opens a chat with the service account named in the cached app config. When the target app is
 * installed it launches a view intent with a custom URI scheme; otherwise it shows a toast. A
 * missing cached config also ends in a toast without launching anything.
 */
package app.content;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.mimevan.ppt.main.activity.BaseActivity;
import com.mimevan.ppt.model.response.AppConfigModel;

import java.util.List;

import m.query.main.MQManager;

import app.request.AppServices;
import api.BaseApi;
import api.QqApi;

public class QqContact extends BaseApi implements QqApi {
    public QqContact(MQManager manager) {
        super(manager);
    }

    @Override
    public void openQqChat() {
        AppConfigModel appConfigModel = AppServices.get(manager).appManager().getCachedConfig();

        if (appConfigModel != null) {
            if (isQqInstalled()) {
                // The service number from the config fills the {0} placeholder of the chat URI.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(manager.util().str().format("mqqwpa://im/chat?chat_type=wpa&uin={0}", appConfigModel.getServiceQQ())));
                manager.getActivity(BaseActivity.class).startActivityAnimate(intent);
            } else {
                manager.toast("您没有安装QQ应用，安装后才可以联系客服");
            }
        } else {
            manager.toast("无法连接到QQ，请重试！");
        }
    }

    /**
     * Scans every installed package for an exact package-name match; a null list counts as not
     * installed.
     */
    private boolean isQqInstalled() {
        PackageManager packageManager = manager.getContext().getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfos = packageManager.getInstalledPackages(0);
        if (pinfos != null) {
            for (int i = 0; i < pinfos.size(); i++) {
                String pn = pinfos.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }
}
