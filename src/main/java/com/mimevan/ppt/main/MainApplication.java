/*
 * Application subclass that runs the app-wide setup in onCreate and hands out one ProxyServer per
 * process, created lazily. onCreate calls the base class first, then the startup initializer, and
 * registers ProElement as the element class through $. It then applies a VM policy, loads flags,
 * and configures the default Realm, the file downloader and the stats SDK. Last, it asks the auth
 * service to load its config.
 */
package com.mimevan.ppt.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.StrictMode;

import com.liulishuo.filedownloader.FileDownloader;

import app.request.AppServices;
import app.settings.AppFlags;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import startup.Initializer;

import m.query.application.MQApplication;

import app.util.StatsSdk;

import proxy.ProxyServer;

public class MainApplication extends MQApplication {

    /**
     * Any Context of this app works, since only its application context is read; the first call
     * builds the ProxyServer and stores it in the field, and later calls return that same
     * instance.
     */
    public static ProxyServer getProxy(Context context) {
        MainApplication mainApplication = (MainApplication) context.getApplicationContext();
        ProxyServer proxyServer = mainApplication.proxy;
        if (proxyServer == null) {
            proxyServer = mainApplication.newProxy();
            mainApplication.proxy = proxyServer;
        }
        return proxyServer;
    }
    private ProxyServer proxy;
    private ProxyServer newProxy() {
        return new ProxyServer(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();

        Initializer.start(this);

        $.binderElementClass(ProElement.class);

        vmp();
        AppFlags.load();

        Realm.init(this);

        // Realm.init above must run before this; deleteRealmIfMigrationNeeded makes a schema
        // change drop the stored Realm data instead of requiring a migration.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());


        FileDownloader.setup(this);
        StatsSdk.init(this, false);
        // group C's screens read its config (service QQ and WeChat ...) as loaded: it is loaded once the app starts
        AppServices.get($).newAuthService().loadConfig(null);
    }



    @TargetApi(18)
    void vmp() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

}
