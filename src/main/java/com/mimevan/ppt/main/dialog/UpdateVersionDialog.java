/*
 * Offers an update to the version named in the cached app config, then downloads and installs it.
 * onCreate anchors the window to the bottom with a transparent status bar, shows the version and
 * wires the buttons. Later dismisses; update deletes any earlier file at the same path and starts
 * a FileDownloader task. The task's callbacks swap the button row for a progress bar, advance it
 * as bytes arrive, and on completion hand the file to install and dismiss the dialog.
 */
package com.mimevan.ppt.main.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.model.response.AppConfigModel;

import app.request.AppServices;

import java.io.File;
import java.lang.reflect.Field;

import managers.AppManager;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class UpdateVersionDialog extends BaseDialog {

    @MQBindElement(R.id.ll_action_box)
    ProElement ll_action_box;

    @MQBindElement(R.id.pbUpdate)
    ProElement pbUpdate;

    @MQBindElement(R.id.tv_version)
    ProElement tv_version;

    @MQBindElement(R.id.btn_later)
    ProElement btn_later;


    @MQBindElement(R.id.btn_update)
    ProElement btn_update;

    public UpdateVersionDialog(Context $) {
        super($, R.style.CommonDialog);
    }

    public UpdateVersionDialog(MQManager $) {
        super($, R.style.CommonDialog);
    }

    /**
     * Assigned in onCreate, where it supplies the cached config used for the version text, file
     * name and download URL.
     */
    AppManager appManager;

    @Override
    protected int onLayout() {
        return R.layout.dialog_updater_version;
    }

    /**
     * Opens the system installer for the APK at filePath. From Android 7.0 the file is passed as a
     * FileProvider URI whose authority is the package name plus .fileprovider; earlier versions
     * use a plain file URI.
     */
    private void install(String filePath) {
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data;
        // 判断版本大于等于7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 给目标应用一个临时授权
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // authority 需与清单文件中配置的一致
            data = FileProvider.getUriForFile(getContext(), $.packageName() + ".fileprovider", file);
            intent.setData(data);
        } else {
            data = Uri.fromFile(file);
            intent.setData(Uri.fromFile(file));
        }
        // setData and setType each clear the other, so the URI and the APK MIME type are set
        // together here, last.
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        getContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //android 6.0
                }
                // Drawing system bar backgrounds is what lets setStatusBarColor apply; the color
                // set below is fully transparent.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(0x00000000);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //android 7.0
                    // Sets the decor view's private mSemiTransparentStatusBarColor field to
                    // transparent by reflection. Any failure, such as the class or field being
                    // absent, is ignored so the dialog still opens.
                    try {
                        Class decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                        Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                        field.setAccessible(true);
                        field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);
                    } catch (Exception e) {
                    }
                }
            }

            appManager = AppServices.get($).appManager();

            AppConfigModel appConfigModel = appManager.getCachedConfig();

            // The config is used without a null check, so a cached config must exist before this
            // dialog is created.
            tv_version.text("V" + appConfigModel.getCurrentVersion());

            // Starts with the buttons shown and progress hidden; the pending callback reverses
            // this once the download begins.
            pbUpdate.visible(View.GONE);

            ll_action_box.visible(View.VISIBLE);

            btn_later.click(element -> {

                dismiss();

            });


            // 加载下载缓存目录

            btn_update.click(element -> {

                // The path depends only on the version. For example, cache dir /c, package a.b and
                // version 1.2 give /c/a.b_1.2.apk, so repeated taps reuse one file.
                String filePath =  $.dirCache()+"/"+$.packageName()+"_"+appConfigModel.getCurrentVersion()+".apk";

                File apkFile = new File(filePath);

                // An old file at the path is deleted first so the download starts fresh. If
                // deletion fails, the user is shown the location and nothing is downloaded.
                if (apkFile.exists() && apkFile.isFile()) {

                    boolean deleteFile = apkFile.delete();

                    if (!deleteFile) {
                        $.alert("抱歉，之前更新下载的文件删除失败，请手动删除！\n文件位置："+filePath);
                        return;
                    }

                    $.util().log().debug(UpdateVersionDialog.class,"之前更新下载的文件删除成功！"); // 提示删除成功
                }

                // Downloads the config's URL into filePath. Only pending, progress and completed
                // change the dialog; the other callbacks just log or do nothing.
                BaseDownloadTask task = FileDownloader.getImpl().create(appConfigModel.getDownloadUrl()).setPath(filePath).setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        //如果要显示进度条，则，设置如下流程：

                        //1、显示进度条，隐藏底部箱
                        //2、设置百分比为0
                        //3、设置最大值为100
                        UpdateVersionDialog.this.ll_action_box.visible(View.GONE);
                        UpdateVersionDialog.this.pbUpdate.visible(View.VISIBLE);
                        UpdateVersionDialog.this.pbUpdate.progress(0, false);
                        // The bar runs from 0 to 100 to match the percentage computed in progress.
                        UpdateVersionDialog.this.pbUpdate.progressMax(100);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Fraction of bytes received, scaled to a percent: 512 of 2048 bytes gives
                        // 0.25, shown as 25.
                        float progress = (float) soFarBytes / totalBytes;
                        UpdateVersionDialog.this.$.util().log().debug(UpdateVersionDialog.class, "progress " + progress);

                        UpdateVersionDialog.this.pbUpdate.progress((int) (100 * progress), false);
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {
                    }

                    @Override
                    protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {

                        //将下载的文件弹到安装页面，并关闭当前window

                        install(filePath);

                        // The installer is started before dismissing, so the dialog goes away once
                        // the install screen has been requested.
                        dismiss();

                        UpdateVersionDialog.this.$.util().log().debug(UpdateVersionDialog.class, "completed");
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // Errors are only logged; the dialog keeps showing the progress bar.
                        UpdateVersionDialog.this.$.util().log().debug(UpdateVersionDialog.class, "error");
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        UpdateVersionDialog.this.$.util().log().debug(UpdateVersionDialog.class, "warn");
                    }


                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        UpdateVersionDialog.this.$.util().log().debug(UpdateVersionDialog.class, "connected");
                    }
                });

                // start returns at once, and the download and its callbacks proceed
                // asynchronously.
                task.start();
            });
        }
    }
}
