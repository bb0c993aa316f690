/*
 * Wraps every screen's layout in a shared frame that holds a lazily created title bar, optional
 * left and right drawers, and status-bar styling, and applies a common transition style when
 * screens open and close. Subclasses call setContentView with their page layout. It picks a frame
 * based on which drawer fragments the subclass returns, runs initBase to bind the frame's views
 * and apply status-bar settings, then inflates the page into the frame's container. The title-bar
 * helpers all act on the single navTitleBar built by the first showNavBar call. A static
 * animateType is shared by all instances and reset to its default after each close.
 */
package com.mimevan.ppt.main.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.gyf.barlibrary.ImmersionBar;
import com.mimevan.ppt.R;

import java.lang.reflect.Method;

import ui.ImmerseHelper;

import m.query.activity.MQActivity;
import m.query.main.MQElement;
import m.query.widget.base.MQNavBar;

public abstract class BaseActivity extends MQActivity {
    // 当前Activity渐入渐出类型
    int currentAnimateType = -1;

    // 默认Activity切换动画
    static final int ANIMATE_TYPE = 8;
    /**
     * Static, so a value set through setAnimateType applies to whichever screen next opens or
     * closes, until restoreAnimateType puts back ANIMATE_TYPE.
     */
    static int animateType = ANIMATE_TYPE;

    // 当且仅当该activity使用了barlibrary
    protected ImmersionBar mImmersionBar;

    // 主要组件
    MQElement drawerMainLayout;
    MQElement container;
    MQElement navTitleBarContainer;
    MQElement navTitleBar;
    MQElement mainContainer;
    MQElement llMainBox;
    MQElement llMainBg;
    MQElement topAdContainer;

    /**
     * Must run after the frame layout is set, because every lookup reads views from it. In
     * immersive mode, llMainBox is fitted to the status bar by ImmerseHelper, and the bar is made
     * transparent with dark text. Otherwise, on API 23 and up, the light-status-bar flag gives
     * dark icons.
     */
    void initBase() {
        container = $.element(R.id.container);
        navTitleBarContainer = $.element(R.id.navTitleBarContainer);
        mainContainer = $.element(R.id.mainContainer);
        llMainBox = $.element(R.id.ll_main_box);
        llMainBg = $.element(R.id.ll_main_bg);
        topAdContainer = $.element(R.id.topAdContainer);
        drawerMainLayout = $.element(R.id.drawer_main_layout);
        boolean immerseStatus = isImmerseStatus();
        if (immerseStatus) {
            ImmerseHelper.fitStatusBar(llMainBox.toView());
            llMainBg.toView().setBackgroundColor($.util().color().parse("#000"));
            mImmersionBar = ImmersionBar.with(this).transparentBar().keyboardEnable(true);
            mImmersionBar.statusBarDarkFont(STATUS_BAR_TEXT_COLOR_DARK);
            mImmersionBar.init();
            if (Build.VERSION.SDK_INT >= 19) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 透明状态栏
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        // Drawer fragments are attached only when the drawer element exists. Both fragments share
        // one transaction, so a single commit attaches them, and a null fragment leaves its slot
        // empty.
        if (drawerMainLayout != null) {
            Fragment leftFragment = getLeftFragment();
            FragmentTransaction transaction = $.supportFragmentManager().beginTransaction();
            if (leftFragment != null) {
                transaction.replace(R.id.left_drawer, leftFragment);
            }

            Fragment getRightFragment = getRightFragment();
            if (getRightFragment != null) {
                transaction.replace(R.id.right_drawer, getRightFragment);
            }
            transaction.commit();
        }

    }

    /**
     * An override returning false switches initBase and showNavBar(title, showBack) to the
     * non-immersive branch.
     */
    public boolean isImmerseStatus() {
        return true;
    }

    /**
     * A non-null return here or in getRightFragment selects a drawer frame in setContentView. Both
     * methods are called again in initBase, so their answers are expected to stay the same between
     * calls.
     */
    public Fragment getLeftFragment() {
        return null;
    }

    public Fragment getRightFragment() {
        return null;
    }

    /**
     * Set once loadNavBar has built navTitleBar; the guarded setters below do nothing while it is
     * false.
     */
    boolean isLoadNavBar = false;
    static final boolean STATUS_BAR_TEXT_COLOR_DARK = true;

    @Override
    public void setContentView(int layoutResID) {
        // No fragments gives the normal frame, left only gives the left-sliding frame, right only
        // gives the right-sliding frame, and both give the two-sided frame.
        int frameLayout;
        if (getLeftFragment() == null && getRightFragment() != null){
            frameLayout = R.layout.activity_navigation_sliding_right;
        }else if (getLeftFragment() != null && getRightFragment() == null) {
            frameLayout = R.layout.activity_navigation_sliding_left;
        }else if (getLeftFragment() != null && getRightFragment() != null) {
            frameLayout = R.layout.activity_navigation_sliding;
        }else{
            frameLayout = R.layout.activity_navigation_normal;
        }
        super.setContentView(frameLayout);
        // initBase must follow super.setContentView so the frame's views exist, and must precede
        // the inflate, which targets container.
        initBase();

        $.layoutInflateResId(layoutResID, container.toView(ViewGroup.class));
    }

    /**
     * 0 makes the first call always show the toast, because the gap from 0 far exceeds 2000 ms.
     */
    private long exitTime = 0;
    /**
     * Finishes only when called again within 2000 ms of the last toast. For example, presses at
     * 10000 and 11500 ms finish, while a second press at 12500 ms shows the toast again and
     * restarts the window.
     */
    public void confirmFinish() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            $.toast("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        }else{
            finish();
        }
    }


    void loadNavBar(int resId) {
        navTitleBar = $.element(new MQNavBar(this));
        navTitleBarContainer.add(navTitleBar);

        navTitleBar.toNavBar().setBackgroundResource(resId);
        navTitleBar.toNavBar().setTitleColorRes(R.color.statusBarTextColorDark);
        navTitleBar.toNavBar().setRightTextColorRes(R.color.statusBarTextColorDark);

        navTitleBar.toNavBar().showStatus();
    }

    /**
     * Builds the bar with the primary colour on first use and afterwards only changes its
     * visibility.
     */
    public void showNavBar() {
        if (!isLoadNavBar) {
            loadNavBar(R.color.colorPrimary);
            isLoadNavBar = true;
        }
        navTitleBar.visible(View.VISIBLE);
    }

    public void showNavBar(String title) {
        showNavBar();
        setNavBarTitle(title);
    }

    /**
     * The back arrow calls finish, so the shared close transition applies.
     */
    public void showNavBarBack() {
        if (isLoadNavBar) {
            navTitleBar.toNavBar().setLeftIcon(R.mipmap.nav_icon_back_dark);
            navTitleBar.toNavBar().setLeftIconClickListener(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement $el) {
                    finish();
                }
            });
        }
    }

    public void showNavBar(String title, boolean showBack) {
        showNavBar();
        setNavBarTitle(title);
        if (showBack) {
            showNavBarBack();
        }
        // The bar's status area follows isImmerseStatus: shown in immersive mode, hidden
        // otherwise.
        if (!isImmerseStatus()) {
            getNavBar().hideStatus();
        }else{
            getNavBar().showStatus();
        }
    }

    /**
     * navTitleBar is set only by loadNavBar, so this method and getNavBar need showNavBar to have
     * run first.
     */
    public void hideNavBar() {
        navTitleBar.visible(View.GONE);
    }

    public void setNavBarTitle(String title) {
        if (isLoadNavBar) {
            navTitleBar.toNavBar().setTitle(title);
        }
    }

    public MQNavBar getNavBar() {
        return navTitleBar.toNavBar();
    }

    public void showNavBarRightButton(int iconRes, MQElement.MQOnClickListener clickListener) {
        if (isLoadNavBar) {
            navTitleBar.toNavBar().setRightIcon(iconRes);
            navTitleBar.toNavBar().setRightIconClickListener(clickListener);
        }
    }

    public void showNavBarLeftButton(int iconRes, MQElement.MQOnClickListener clickListener) {
        if (isLoadNavBar) {
            navTitleBar.toNavBar().setLeftIcon(iconRes);
            navTitleBar.toNavBar().setLeftIconClickListener(clickListener);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    private int getCurrentAnimateType() {
        return currentAnimateType == -1 ? animateType : currentAnimateType;
    }

    public static void setAnimateType(int animateType) {
        BaseActivity.animateType = animateType;
    }

    public static void restoreAnimateType() {
        BaseActivity.animateType = ANIMATE_TYPE;
    }

    /**
     * Freezes the shared type onto this instance and resets the shared one, so later changes from
     * other screens do not alter this screen's close transition.
     */
    private void setCurrentAnimateType() {
        currentAnimateType = animateType;
        restoreAnimateType();
    }

    @Override
    public void finish() {
        // The transition is chosen before super.finish, and the shared type is restored afterwards
        // so a one-off setAnimateType affects only this close.
        $.activityAnimateType(getCurrentAnimateType(), true);
        super.finish();
        restoreAnimateType();
    }

    /**
     * 获取准确屏幕尺寸
     */
    public int[] getAccurateScreenDpi() {
        // Stays {0, 0} if the reflective getRealMetrics call fails, since the array is filled only
        // after invoke returns.
        int[] screenWH = new int[2];
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            screenWH[0] = dm.widthPixels;
            screenWH[1] = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return screenWH;
    }

    public void startActivityResultAnimate(Class<?> clazz, int requestCode) {
        Intent intent = new Intent(this, clazz);
        startActivityForResult(intent, requestCode);
        // Applies the shared transition type after starting; unlike finish, it leaves animateType
        // unchanged.
        $.activityAnimateType(animateType);
    }

    public void startActivityResultAnimate(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        $.activityAnimateType(animateType);
    }

    public void startActivityAnimate(Class<?> clazz) {
        $.startActivity(clazz, animateType);
    }

    public void startActivityAnimate(Intent intent) {
        $.startActivity(intent, animateType);
    }

    public DrawerLayout getDrawerLayout() {
        if (drawerMainLayout != null) {
            return drawerMainLayout.toView(DrawerLayout.class);
        }
        return null;
    }

    @Override
    public Resources getResources() {
        // 调节系统字体的时候app内部字体大小不随之改变

        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics metrics = res.getDisplayMetrics();
        // Pins font scale to 1 so text ignores the system font setting. For example, at system
        // scale 1.3 the config becomes 1, and on API 17 and up scaledDensity equals density, so sp
        // sizes render like dp sizes.
        if (config.fontScale != 1) {
            config.fontScale = 1; // 设置正常字体大小的倍数
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Context configurationContext = createConfigurationContext(config);
                res = configurationContext.getResources();
                metrics.scaledDensity = metrics.density * config.fontScale;
            } else {
                res.updateConfiguration(config, metrics);
            }
        }
        return res;
    }

}
