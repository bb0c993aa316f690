/*
 * Adds app-wide behaviour on top of BaseActivity: a custom loading indicator, runtime storage and
 * camera permission checks, back-key exit modes, preset image loading, and an app-store rating
 * flow. The rating flow spans the lifecycle. goAppStoreRating stores a timestamp in
 * appRatingCalendar and opens the store, and onResume later reads and clears it, using the time
 * spent away to decide whether to report a completed rating to the task service. Back-key handling
 * reads two flags: one routes to confirmFinish, the other shows an exit dialog asking for a
 * rating. finish switches the close transition to type 5 when either flag is set.
 */
package com.mimevan.ppt.main.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.view.CustomLoadingView;

import java.util.Calendar;

import app.result.Result;
import android.support.v4.content.ContextCompat;
import app.request.AppServices;
import m.query.main.MQElement;
import m.query.manager.MQProgressManager;
import m.query.model.MQImageRequestOption;
import m.query.module.alert.MQAlert;
import callback.ResultCallback;

public abstract class BaseMainActivity extends BaseActivity {
    /**
     * When true, the back key must be pressed twice within 2000 ms to close, through
     * confirmFinish.
     */
    boolean isPressBackTwiceFinishApp = false;
    /**
     * When true, the back key opens a rating prompt before exit. setPressBackReviewFinishApp turns
     * this into two-press mode once the app is marked rated.
     */
    boolean isPressBackReviewFinishApp = false;
    /**
     * Minimum seconds spent away in the store for a return to count as a rating.
     */
    static final int APP_STORE_RATING_WAIT_TIME = 10;
    /**
     * Non-null only between goAppStoreRating for a logged-in user and the next onResume or
     * clearAppStoreRating.
     */
    Calendar appRatingCalendar;

    /**
     * Notified and then dropped after a successful rating; onFail leaves it registered.
     */
    OnAppStoreRatingListener onAppStoreRatingListener;
    int count=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MQProgressManager.MQLoadingOption loadingOption = new MQProgressManager.MQLoadingOption();
        loadingOption.setCustomView(new CustomLoadingView($.getContext()));
        loadingOption.setBackgroundColor(Color.TRANSPARENT);
        loadingOption.setStatusBarTextColorDark(STATUS_BAR_TEXT_COLOR_DARK);
        loadingOption.setCancelable(true);
        $.loadingOption(loadingOption);

        // Replaces the transparent bar set in initBase with a white bar and dark status text.
        mImmersionBar.barColorInt($.util().color().parse("#fff")).statusBarDarkFont(STATUS_BAR_TEXT_COLOR_DARK).init();
    }
    @Override
    public void finish() {
        // Type 5 goes into the shared animateType, which BaseActivity.finish then uses for this
        // close and resets afterwards.
        if (isPressBackTwiceFinishApp || isPressBackReviewFinishApp) {
            setAnimateType(5);
        }
        super.finish();
    }

    /**
     * The runnable runs after either button; on confirm it runs after the settings screen is
     * opened. A null runnable is skipped.
     */
    public void confirmEnablePermission(String message, Runnable runnable) {
        $.confirm(
                "",
                message,
                "设置",
                "取消",
                new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        gotoAppDetailIntent();
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                },
                new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                }
        );
    }

    public void confirmEnableStoragePermission(Runnable runnable) {
        confirmEnablePermission("需要开启存储权限才可以使用，您可在设置 > 应用 > 权限中手动开启。", runnable);
    }

    public void confirmEnableStoragePermission() {
        confirmEnableStoragePermission(null);
    }

    public void confirmEnableStorageAndCameraPermission() {
        confirmEnablePermission("需要开启存储和相机权限才可以使用，您可在设置 > 应用 > 权限中手动开启。", null);
    }

    /**
     * Requests the whole array if any listed permission is denied, and passes the request result
     * to the caller unchanged. When nothing is missing, the caller instead gets a state-0 result
     * directly.
     */
    public void gainStoragePermissions(final ResultCallback asyncManagerListener) {
        // 要申请的权限,可以添加多个
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        boolean result = false;
        // 检测权限
        for (String permission : permissions) {
            // 判断是否有相关权限
            if (ContextCompat.checkSelfPermission($.getContext(), permission) == PackageManager.PERMISSION_DENIED) {
                result = true;
                break;
            }
        }

        // 如果检测权限存在返回为true则表示需要去打开权限
        if (result) {
            AppServices.get($).appManager().requestPermissions(permissions, new ResultCallback() {
                @Override
                public void onResult(Result $result) {
                    asyncManagerListener.onResult($result);
                }
            });
        } else {
            // Every permission is already granted, so the callback gets success at once without a
            // request.
            Result result1 = new Result();
            result1.setState(0);
            result1.setMessage("用户已经同意获取存储权限");
            asyncManagerListener.onResult(result1);
        }
    }



    public void gainStorageAndTakePhotoPermissions(final ResultCallback asyncManagerListener) {
        // 要申请的权限,可以添加多个
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };

        // If either storage or camera is denied, both are requested together.
        boolean result = false;
        // 检测权限
        for (String permission : permissions) {
            // 判断是否有相关权限
            if (ContextCompat.checkSelfPermission($.getContext(), permission) == PackageManager.PERMISSION_DENIED) {
                result = true;
                break;
            }
        }

        // 如果检测权限存在返回为true则表示需要去打开权限
        if (result) {
            AppServices.get($).appManager().requestPermissions(permissions, new ResultCallback() {
                @Override
                public void onResult(Result $result) {
                    asyncManagerListener.onResult($result);
                }
            });
        } else {
            // Same immediate result as the storage-only variant, including its storage-only
            // message.
            Result result1 = new Result();
            result1.setState(0);
            result1.setMessage("用户已经同意获取存储权限");
            asyncManagerListener.onResult(result1);
        }
    }

    // 跳转到当前应用的设置界面
    public void gotoAppDetailIntent() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    public boolean isPressBackTwiceFinishApp() {
        return isPressBackTwiceFinishApp;
    }

    public void setPressBackTwiceFinishApp(boolean pressBackTwiceFinishApp) {
        isPressBackTwiceFinishApp = pressBackTwiceFinishApp;
    }

    public void setOnAppStoreRatingListener(OnAppStoreRatingListener onAppStoreRatingListener) {
        this.onAppStoreRatingListener = onAppStoreRatingListener;
    }

    /**
     * For a guest the pending timestamp is cleared, so onResume takes its no-pending-rating branch
     * instead of the reward check.
     */
    public void goAppStoreRating() {
        // The time is recorded only for a logged-in user; onResume uses it to judge how long the
        // user stayed in the store.
        boolean enabled = AppServices.get($).user().isLoggedIn();
        if (enabled) {
            appRatingCalendar = $.util().date().now();
        }else{
            clearAppStoreRating();
        }
        // 指定应用商店某个应用的包名,打开指定应用市场的指定app详情
        Uri uri = Uri.parse("market://details?id=" + $.packageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK starts the store in its own task; coming back resumes this activity, and
        // onResume runs the timing check.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityAnimate(intent);
    }

    /**
     * Empty in this class; onResume calls it on each resume with no pending rating, except in
     * MainTabActivity instances.
     */
    public void confirmGoAppStoreRating() {
    }

    void clearAppStoreRating() {
        appRatingCalendar = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (appRatingCalendar != null) {
            // Elapsed time is converted to seconds. For example, leaving at 0 ms and resuming at
            // 12500 ms gives 12.5, which passes the 10-second threshold and calls
            // completeStoreGrade. 4000 ms gives 4.0, which shows the failure alert and calls
            // onFail.
            long time = ($.util().date().now().getTimeInMillis() - appRatingCalendar.getTimeInMillis());
            double rt = (double)time / 1000;

            // Cleared before branching so each store visit is judged once; the next resume falls
            // to the else branch.
            clearAppStoreRating();
            if (rt >= APP_STORE_RATING_WAIT_TIME) {
                AppServices.get($).taskManager().completeStoreGrade(new ResultCallback() {
                    @Override
                    public void onResult(Result result) {
                        // Only on success is the rated flag saved and the listener notified and
                        // dropped. A failed server result still thanks the user but changes no
                        // state.
                        if (result.isSuccess()) {
                            AppServices.get($).storage().setAppStoreRated(true);
                            $.alert("恭喜您评分成功，谢谢您的宝贵建议，首评学习币已奉上，请您查收！");
                            if (onAppStoreRatingListener != null) {
                                onAppStoreRatingListener.onSuccess();
                            }
                            onAppStoreRatingListener = null;
                        }else{
                            $.alert("评分成功，谢谢您的宝贵建议！");
                        }
                    }
                });
            }else{
                $.alert("评论失败，请您认真填写评分内容！");
                if (onAppStoreRatingListener != null) {
                    onAppStoreRatingListener.onFail();
                }
            }
        }else{
            if (!(this instanceof MainTabActivity)) {
                confirmGoAppStoreRating();
            }
        }
    }

    public void openLoading() {
        MQProgressManager.MQLoadingOption loadingOption = new MQProgressManager.MQLoadingOption();
        loadingOption.setCustomView(new CustomLoadingView($.getContext()));
        loadingOption.setBackgroundColor(Color.TRANSPARENT);
        loadingOption.setCancelable(true);
        loadingOption.setStatusBarTextColorDark(STATUS_BAR_TEXT_COLOR_DARK);
        $.openLoading(loadingOption);
    }

    public void closeLoading() {
        $.closeLoading();
    }

    public interface OnAppStoreRatingListener {
        void onSuccess();
        void onFail();
    }


    /**
     * Declining clears any pending timestamp, so a later resume does not judge an earlier store
     * visit.
     */
    public void popAppStoreRating() {
        $.confirm("温馨提示：",
                "觉得我们的APP怎么样？给我们一个棒棒的评分吧！首次评分成功后将会送出大量学习币哦！", "现在就去APP商店评分", "以后再说吧",
                new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        goAppStoreRating();
                    }
                },
                new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        clearAppStoreRating();
                    }
                });
    }

    /**
     * If storage already says the app is rated, the request becomes two-press exit instead, so
     * rated users skip the rating prompt.
     */
    public void setPressBackReviewFinishApp(boolean isPressBackReviewFinishApp) {
        this.isPressBackReviewFinishApp = isPressBackReviewFinishApp;
        if (isPressBackReviewFinishApp) {
            if (AppServices.get($).storage().isAppStoreRated()) {
                this.isPressBackTwiceFinishApp = true;
                this.isPressBackReviewFinishApp = false;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back-key down events are handled here. Other keys, and back with both flags false,
        // go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isPressBackTwiceFinishApp) {
                confirmFinish();
                return true;
            }else if(isPressBackReviewFinishApp) {
                AlertDialog.Builder builder  = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setTitle("确认退出：" ).setMessage("临走之前，麻烦去应用商店给我们一个评分好不好？" );
                builder.setNeutralButton("去评分", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The app is marked rated before the store opens, regardless of the
                        // outcome there, so later calls to setPressBackReviewFinishApp(true)
                        // switch to two-press exit.
                        AppServices.get($).storage().setAppStoreRated(true);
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
                // Empty listener: the dialog just closes and the activity stays open.
                builder.setNegativeButton("再逛逛", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
                // Returning true consumes the key, so the default back action does not also close
                // the activity.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Circular avatar with the default avatar as both placeholder and error image, a 500 ms
     * fade-in, and a size override of $.px(64).
     */
    public void loadAvatar(MQElement image, String url) {
        MQImageRequestOption imageRequestOption = new MQImageRequestOption(url);
        imageRequestOption.setCircle(true);
        imageRequestOption.setError(R.mipmap.avatar_default);
        imageRequestOption.setPlaceHolder(R.mipmap.avatar_default);
        imageRequestOption.setOverride($.px(64));
        imageRequestOption.setFadeInDuration(500);
        image.loadImage(imageRequestOption);
    }

    /**
     * The grid and list presets differ only in their size override: $.px(80) here and $.px(200)
     * for lists.
     */
    public void loadGridImage(MQElement image, String url) {
        MQImageRequestOption imageRequestOption = new MQImageRequestOption(url);
        imageRequestOption.setFadeIn(true);
        imageRequestOption.setOverride($.px(80));
        image.loadImage(imageRequestOption);
    }

    public void loadListImage(MQElement image, String url) {
        MQImageRequestOption imageRequestOption = new MQImageRequestOption(url);
        imageRequestOption.setFadeIn(true);
        imageRequestOption.setOverride($.px(200));
        image.loadImage(imageRequestOption);
    }
}
