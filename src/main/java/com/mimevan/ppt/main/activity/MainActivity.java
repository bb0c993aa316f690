/*
 * Home screen. onInit sets up a nav-bar history button and keeps the left drawer, which holds a
 * MyFragment, locked closed. It unlocks the drawer once the app config either fails to load or
 * loads and reports that the app is not in review. Once the drawer is unlocked, a user button
 * opens it, and each opening refreshes the fragment's user info. onInit then checks two runtime
 * permissions and, if either is denied, shows an alert whose confirmation requests both. Launch
 * analytics are logged at the end of onInit, whatever the config or permission outcome.
 */
package com.mimevan.ppt.main.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.fragment.MyFragment;
import com.mimevan.ppt.model.response.AppConfigModel;

import android.support.v4.content.ContextCompat;

import app.request.AppServices;

import app.result.Result;

import m.query.main.MQElement;
import m.query.module.alert.MQAlert;

import callback.ResultCallback;

import manager.UserAuthManager;

public class MainActivity extends BaseMainActivity {
    MyFragment myFragment;
    UserAuthManager userAuthManager;
    @Override
    public Fragment getLeftFragment() {
        // The field is assigned as the fragment is returned, so onDrawerOpened refreshes the same
        // instance that was handed to the caller.
        return myFragment = new MyFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onInit() {
        userAuthManager = AppServices.get($).user();

        setPressBackTwiceFinishApp(true);
        showNavBar("首页");
        showNavBarRightButton(R.mipmap.nav_icon_history_dark, new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement $) {
                // MainActivity.this.$ is needed because the listener's parameter is also named $
                // and shadows the activity's manager.
                AppServices.get(MainActivity.this.$).analytics().logEvent("11", "点击首页观看历史");
                LessonPlayHistoryActivity.open(MainActivity.this.$.getActivity(BaseActivity.class));
            }
        });

        // Locked closed first, so the drawer cannot be opened while the config request is still
        // pending.
        getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // 上架期间隐藏侧边栏
        AppServices.get($).appManager().loadConfig(new ResultCallback() {
            @Override
            public void onResult(Result result) {

                // Evaluation order matters here. On failure getData is never called, so the drawer
                // unlocks after a failed load and stays locked only when a loaded config reports
                // review.
                if (result.isFailure() || !result.getData(AppConfigModel.class).isReview()) {
                    getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    getDrawerLayout().setEnabled(true);
                    showNavBarLeftButton(R.mipmap.nav_icon_user_dark, new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement $) {
                            AppServices.get(MainActivity.this.$).analytics().logEvent("13", "点击首页用户");
                            // Opens the left drawer.
                            drawerMainLayout.toView(DrawerLayout.class).openDrawer(Gravity.LEFT);
                        }
                    });

                    // Of the four callbacks, only onDrawerOpened does any work.
                    getDrawerLayout().addDrawerListener(new DrawerLayout.DrawerListener() {
                        @Override
                        public void onDrawerSlide(View drawerView, float slideOffset) {

                        }

                        @Override
                        public void onDrawerOpened(View drawerView) {
                            myFragment.updateUserInfo();
                        }

                        @Override
                        public void onDrawerClosed(View drawerView) {

                        }

                        @Override
                        public void onDrawerStateChanged(int newState) {

                        }
                    });

                    // Returning false declines drag events on the drawer layout.
                    getDrawerLayout().setOnDragListener(new View.OnDragListener() {
                        @Override
                        public boolean onDrag(View v, DragEvent event) {
                            return false;
                        }
                    });

                }
                if (!result.isFailure() && result.getData(AppConfigModel.class).isShowAd()) {
                }
            }
        });

        // 请求权限
        String permission[] = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

        // Stops at the first denied permission, because one denial is enough to prompt for the
        // whole array.
        boolean isGranted = true;
        for (String s : permission) {
            if (ContextCompat.checkSelfPermission($.getContext(), s) == PackageManager.PERMISSION_DENIED) {
                isGranted = false;
                break;
            }
        }

        if (!isGranted) {
            // The message uses permission.length, which is 2 here, so the count shown follows the
            // array.
            $.alert("您需要同意获得" + permission.length + "项系统权限，才可以正常使用哦", new MQAlert.MQOnClickListener() {
                @Override
                public void onClick() {
                    // Requests both permissions, including one that is already granted, and
                    // ignores the result.
                    AppServices.get($).appManager().requestPermissions(permission, new ResultCallback() {
                        @Override
                        public void onResult(Result result) {

                        }
                    });
                }
            });
        }

        AppServices.get($).analytics().onAppLaunch();
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_main;
    }
}
