/*
 * Gates an action behind a login and membership check and adds shared behaviour for the activities
 * that extend it: a rating prompt on back, a loading overlay, list-image loading and install
 * checks. checkLoginAndVip chains two asynchronous loads: the config first, then, for logged-in
 * users who are not members, a free-use flag. Only after that does it run the caller's Runnable or
 * show a prompt. goAppStoreRating and onResume work as a pair: the first stores a timestamp when
 * it opens the store, and the second measures how long the user was away. From that it reports
 * success or failure to the registered RatingListener.
 */
package app.ui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mimevan.ppt.main.view.CustomLoadingView;

import app.data.DataLoader;
import app.result.Result;
import app.callback.ResponseCallback;
import app.api.AccountApi;

import app.model.AppConfig;
import app.model.FreeFlag;
import app.model.UserInfo;
import app.request.AppServices;
import app.service.DocumentService;

import java.util.Calendar;
import java.util.List;

import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.manager.MQProgressManager;
import m.query.model.MQImageRequestOption;
import m.query.module.alert.MQAlert;

public abstract class BaseActivity3 extends BaseActivity2 {

    /**
     * Uses the fixed purchase prompt and never finishes the activity when the user declines or a
     * load fails.
     */
    public void requireVip(Runnable runnable) {
        checkLoginAndVip(runnable, false, "您的免费使用次数已过，开通VIP后永久免费，是否去开通？");
    }

    /**
     * Same as requireVip, but when fin is true the activity is finished on any path that does not
     * run the Runnable.
     */
    public void requireVipOrFinish(Runnable runnable, boolean fin) {
        checkLoginAndVip(runnable, fin, "您的免费使用次数已过，开通VIP后永久免费，是否去开通？");
    }

    public void closeLoading() {
        $.closeLoading();
    }

    /**
     * Resolves in this order: if the config load fails, it toasts; if the open count is 0, it runs
     * at once; if the user is not logged in, it asks them to log in; if they are a member, it
     * runs; otherwise it runs or prompts according to the server's free flag. The Runnable runs at
     * most once and only from a success branch. No dialog button ever runs it. With
     * subscribeFinish true, every path that does not run it ends in finish().
     */
    public void checkLoginAndVip(Runnable runnable, boolean subscribeFinish, String msg) {
        if(runnable == null)
            return;

        DataLoader dataLoader = AppServices.get($).newAuthService();
        final AccountApi account = AppServices.get($).newSessionService();
        dataLoader.loadConfig(new ResponseCallback() {
            @Override
            public void onResult(Result apiResponse) {
                if (apiResponse.isSuccess()) {
                    AppConfig config = apiResponse.getData(AppConfig.class);
                    // A count of 0 turns the whole gate off, so even logged-out users get the
                    // Runnable.
                    if(config.getOpenexcelCount() != 0 ) {
                        if (account.isLoggedIn()) {
                            UserInfo userInfo = account.getMembership();
                            // Either membership flag is enough; no further request is made for
                            // members.
                            if (userInfo.isNvip() || userInfo.isVip()) {
                                runnable.run();
                            } else {
                                // The overlay is closed first thing in the callback, before the
                                // success check, so it never stays open on failure.
                                $.openLoading();
                                DocumentService.create($).loadList(false, new ResponseCallback() {
                                    @Override
                                    public void onResult(Result apiResponse) {
                                        $.closeLoading();
                                        if (apiResponse.isSuccess()) {
                                            FreeFlag free = apiResponse.getData(FreeFlag.class);
                                            if (free.isFree()) {
                                                runnable.run();
                                            }else {
                                                $.confirm(msg, new MQAlert.MQOnClickListener() {
                                                    @Override
                                                    public void onClick() {
                                                        VipPurchasePage.open($);
                                                        if (subscribeFinish) {
                                                            finish();
                                                        }
                                                    }
                                                }, new MQAlert.MQOnClickListener() {
                                                    @Override
                                                    public void onClick() {
                                                        if (subscribeFinish) {
                                                            finish();
                                                        }
                                                    }
                                                });
                                            }
                                        } else {
                                            $.toast("数据加载失败，请稍后再试！");
                                            if (subscribeFinish) {
                                                finish();
                                            }
                                        }
                                    }
                                });
                            }
                        } else {
                            // Both buttons only differ in opening the login screen; the Runnable
                            // is not retried after login.
                            $.confirm("登录后即可免费编辑Excel文件，是否去登录？", new MQAlert.MQOnClickListener() {
                                @Override
                                public void onClick() {
                                    LoginActivity2.open($.getActivity(BaseActivity2.class));
                                    if (subscribeFinish) {
                                        finish();
                                    }
                                }
                            }, new MQAlert.MQOnClickListener() {
                                @Override
                                public void onClick() {
                                    if (subscribeFinish) {
                                        finish();
                                    }
                                }
                            });
                        }
                    }else {
                        runnable.run();
                    }
                }else {
                    $.toast("App初始化失败！");
                    if (subscribeFinish) {
                        finish();
                    }
                }
            }
        });
    }

    public static boolean checkAliPayInstalled(Context context) {

        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * Scans every installed package with no extra flags for an exact name match. A null list, or
     * no match, gives false.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Set from outside, and cleared in onResume only after a successful grade check, so it fires
     * at most one onSuccess.
     */
    RatingListener ratingListener;

    public void setRatingListener(RatingListener ratingListener) {
        this.ratingListener = ratingListener;
    }

    public interface RatingListener {
        void onSuccess();
        void onFail();
    }

    /**
     * Non-null only between a logged-in goAppStoreRating call and the next onResume. Null means no
     * rating check is pending.
     */
    Calendar lastRatingTime;

    /**
     * Switches to animation type 5 when either the exit-confirm or rating-prompt mode is on,
     * before the base finish runs.
     */
    @Override
    public void finish() {
        if(exitConfirm || ratingPrompt) {
            setAnimateType(5);
        }

        super.finish();
    }

    /**
     * Loads with a fade-in and a fixed override size of 200 scaled through px, so list thumbnails
     * are decoded at a bounded size.
     */
    public void loadListImage(MQElement imageView, String url) {
        MQImageRequestOption option = new MQImageRequestOption(url);
        option.setFadeIn(true);
        option.setOverride($.px(200));
        imageView.loadImage(option);
    }

    /**
     * The same loading settings as onCreate installs: custom view, transparent background,
     * cancelable, dark status-bar text.
     */
    public void openLoading() {
        MQProgressManager.MQLoadingOption option = new MQProgressManager.MQLoadingOption();
        option.setCustomView(new CustomLoadingView($.getContext()));
        option.setBackgroundColor(Color.TRANSPARENT);
        option.setCancelable(true);
        option.setStatusBarTextColorDark(true);
        $.openLoading(option);
    }

    void clearAppStoreRating() {
        lastRatingTime = null;
    }

    /**
     * Only a logged-in user gets a timestamp. For others the pending check is cleared, so onResume
     * does nothing when they come back from the store.
     */
    public void goAppStoreRating() {
        AccountApi userService = AppServices.get($).newSessionService();
        if(userService.isLoggedIn()) {
            lastRatingTime = $.util().date().now();
        }else {
            clearAppStoreRating();
        }

        Uri uri=Uri.parse("market://details?id=" + $.packageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // NEW_TASK lets the store open in its own task. The timestamp above must be set before
        // this launch, because the return triggers onResume.
        startActivityAnimate(intent);
    }

    /**
     * Both flags start false. exitConfirm takes priority over ratingPrompt in onKeyDown.
     */
    boolean exitConfirm = false;
    boolean ratingPrompt = false;

    /**
     * Returns null when context is null or when no running process has this pid.
     */
    protected String getCurrentProcessName(Context context) {
        if (context == null) {
            return null;
        }

        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo app : activityManager.getRunningAppProcesses()) {
            if (app.pid == pid) {
                return app.processName;
            }
        }

        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is intercepted. Returning true consumes it, so the base
        // class never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK


                && event.getAction() == KeyEvent.ACTION_DOWN) {

            if(exitConfirm) {
                confirmFinish();
                return true;
            }

            if(ratingPrompt) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setTitle("确认退出：").setMessage("临走之前，麻烦去应用商店给我们一个评分好不好？");
                builder.setNeutralButton("去评分", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The app is marked as rated before the store opens, whether or not the
                        // user actually rates it.
                        AppServices.get($).newAccountService().setAppStoreRated(true);
                        goAppStoreRating();
                        finish();
                    }
                });
                builder.setPositiveButton("去意已决", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                // An empty handler: the dialog just closes and the activity stays.
                builder.setNegativeButton("再逛逛", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A stored time means the user is returning from the store after goAppStoreRating.
        if(lastRatingTime != null) {
            Calendar now = $.util().date().now();
             double time = now.getTimeInMillis() - lastRatingTime.getTimeInMillis();

            // Cleared before any branch, so each store visit is judged only once, even if onResume
            // runs again.
            clearAppStoreRating();

             // returning from the store in under 10 seconds counts as a failed rating
             if(time / 1000 < 10) {
                 $.alert("评论失败，请您认真填写评分内容！");
                 if(ratingListener != null) {
                     ratingListener.onFail();
                 }
                 return;
             }

             // The server decides the reward. Only a successful response marks the app rated and
             // notifies the listener. On failure the listener is kept and no callback fires.
             AppServices.get($).newFeedService().loadStoreGrade(new ResponseCallback() {
                 @Override
                 public void onResult(Result response) {
                     if(response.isSuccess()) {
                         AppServices.get($).newAccountService().setAppStoreRated(true);
                         $.alert("恭喜您评分成功，谢谢您的宝贵建议，首评学习币已奉上，请您查收！");

                         if(ratingListener != null) {
                             ratingListener.onSuccess();
                         }

                         ratingListener = null;
                     }else {
                         $.alert("评分成功，谢谢您的宝贵建议！");
                     }
                 }
             });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The loading option is installed on a new manager for this activity before
        // super.onCreate, with the same settings that openLoading builds.
        MQManager manager = new MQManager(this);
        MQProgressManager.MQLoadingOption option = new MQProgressManager.MQLoadingOption();
        option.setCustomView(new CustomLoadingView(this));
        option.setBackgroundColor(Color.TRANSPARENT);
        option.setStatusBarTextColorDark(true);
        option.setCancelable(true);
        manager.loadingOption(option);
        super.onCreate(savedInstanceState);
    }
}
