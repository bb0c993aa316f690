/*
 * Base activity that wraps each subclass layout inside a shared base layout, adds an optional nav
 * bar, pins font scale and styles the status bar. setContentView picks one of four base layouts
 * from getLeftFragment and getRightFragment, runs initBase to look up shared elements, then
 * inflates the subclass layout into the progressBar container. The nav bar is created lazily by
 * showNavBar; the other nav bar helpers do nothing until it exists. Transitions use a static
 * animation type shared by all instances, which finish resets.
 */
package app.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.gyf.barlibrary.ImmersionBar;
import com.mimevan.ppt.R;

import m.query.activity.MQActivity;
import m.query.main.MQElement;
import m.query.widget.base.MQNavBar;

import ui.ImmerseHelper;

public abstract class BaseActivity2 extends MQActivity {
    MQElement progressBar;
    MQElement previewElement;
    MQElement backElement;
    MQElement menuContainer;
    MQElement navBarElement;
    MQElement expandedMenuElement;
    /**
     * Shared by every instance: startActivityAnimate always uses it, and finish sets it back to 8,
     * so a value from setAnimateType lasts only until the next finish of any BaseActivity2.
     */
    static int animateType2 = 8;
    int animateType = -1;
    boolean navBarShown = false;
    private long lastBackPressTime = 0;
    protected ImmersionBar immersionBar;

    private int getCurrentAnimateType() {
        return animateType == -1 ? animateType2 : animateType;
    }

    public static void restoreAnimateType() {
        BaseActivity2.animateType2 = 8;
    }

    public static void setAnimateType(int animateType) {
        BaseActivity2.animateType2 = animateType;
    }

    /**
     * Double-press exit. A call more than 2000 ms after the last recorded one only shows a toast
     * and records the time; a second call within 2000 ms finishes. Because the field starts at 0,
     * the first press always shows the toast.
     */
    public void confirmFinish() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            $.toast("再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // The close animation uses the instance override when it is not -1, otherwise the shared
        // type. It is applied before super.finish, and the shared type is restored only
        // afterwards.
        $.activityAnimateType(getCurrentAnimateType(), true);

        super.finish();

        restoreAnimateType();
    }

    public Fragment getLeftFragment() {
        return null;
    }

    public MQNavBar getNavBar() {
        return navBarElement.toNavBar();
    }

    /**
     * Forces fontScale to 1.0 so text ignores the system font size. On API 17 and above, new
     * Resources are built from a configuration context and scaledDensity is reset to density ×
     * 1.0. Older versions update the existing Resources in place.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();

        if (config.fontScale != 1.0f) {
            config.fontScale = 1.0f;

            if (Build.VERSION.SDK_INT >= 17) {
                res = createConfigurationContext(config).getResources();
                dm.scaledDensity = dm.density * config.fontScale;
            } else {
                res.updateConfiguration(config, dm);
            }
        }
        return res;
    }

    public Fragment getRightFragment() {
        return null;
    }

    void initBase() {
        progressBar = $.element(R.id.duration_progressbar);
        menuContainer = $.element(R.id.rl_action_setting_user);
        $.element(R.id.rl_action_fankui);
        backElement = $.element(R.id.picture_left_back);
        previewElement = $.element(R.id.picture_id_preview);
        $.element(com.mimevan.word.R.id.topAdContainer);
        $.element(R.id.tv_folder_name);
        expandedMenuElement = $.element(m.query.R.id.expanded_menu);

        // isImmerseStatus is true unless a subclass overrides it. In that mode the back element is
        // fitted to the status bar, ImmersionBar makes the bars transparent with dark icons, and
        // KitKat and later also get a translucent status bar. Otherwise only API 23 and later
        // request a light status bar.
        if (isImmerseStatus()) {
            ImmerseHelper.fitStatusBar(backElement.toView());
            previewElement.toView().setBackgroundColor($.util().color().parse("#ffffff"));

            immersionBar = ImmersionBar.with(this)
                    .transparentBar()
                    .keyboardEnable(true);

            immersionBar.statusBarDarkFont(true);

            immersionBar.init();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        // Fragments are placed only when the base layout has the expanded menu. Each side is
        // replaced only when its getter returns non-null, and the transaction is committed even if
        // neither side was.
        if (expandedMenuElement != null) {
            Fragment leftFragment = getLeftFragment();
            FragmentTransaction ft = $.supportFragmentManager().beginTransaction();
            if (leftFragment != null) {
                ft.replace(R.id.ll_new_task, leftFragment);
            }
            Fragment rightFragment = getRightFragment();
            if (rightFragment != null) {
                ft.replace(R.id.rv_lesson_session, rightFragment);
            }

            ft.commit();
        }
    }

    public boolean isImmerseStatus() {
        return true;
    }

    /**
     * Adds the bar to menuContainer, so initBase must already have run. showNavBar calls this at
     * most once per activity.
     */
    void loadNavBar(int bgcolor) {
        navBarElement = $.element(new MQNavBar(this));
        menuContainer.add(navBarElement);

        navBarElement.toNavBar().setBackgroundResource(bgcolor);
        navBarElement.toNavBar().setTitleColorRes(m.query.R.color.switch_thumb_material_dark);
        navBarElement.toNavBar().setRightTextColorRes(m.query.R.color.switch_thumb_material_dark);
        navBarElement.toNavBar().showStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (immersionBar != null)
            immersionBar.destroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        int res = R.layout.activity_base2;

        // With neither fragment the layout is activity_base2. Only right gives the sliding-right
        // layout, only left gives the sliding-left layout, and both give the full sliding layout.
        if (getLeftFragment() == null && getRightFragment() != null)
            res = R.layout.activity_base2_sliding_right;
        else if (getLeftFragment() != null && getRightFragment() == null)
            res = R.layout.activity_base2_sliding_left;
        else if (getLeftFragment() != null && getRightFragment() != null)
            res = R.layout.activity_base2_sliding;

        super.setContentView(res);

        // initBase must run after the base layout is set, so that its lookups find views. It must
        // also run before inflation, because the subclass layout is inflated into progressBar.
        initBase();

        $.layoutInflateResId(layoutResID, progressBar.toView(ViewGroup.class));
    }

    public void setNavBarTitle(String title) {
        if (navBarShown) {
            navBarElement.toNavBar().setTitle(title);
        }
    }

    /**
     * navBarShown keeps repeated calls on the same bar; later calls only make it visible again.
     */
    public void showNavBar() {
        if (!navBarShown) {
            loadNavBar(m.query.R.color.colorPrimaryDark);

            navBarShown = true;
        }

        navBarElement.visible(0);
    }

    public void showNavBar(String title, boolean showNavBarBack) {
        showNavBar();

        setNavBarTitle(title);

        if (showNavBarBack)
            showNavBarBack();

        // The status area follows isImmerseStatus, overriding the showStatus call made in
        // loadNavBar when immersive mode is off.
        if (!isImmerseStatus()) {
            getNavBar().hideStatus();
        } else {
            getNavBar().showStatus();
        }
    }

    public void showNavBarBack() {
        if (navBarShown) {
            navBarElement.toNavBar().setLeftIcon(com.mimevan.word.R.mipmap.nav_icon_back_dark);
            navBarElement.toNavBar().setLeftIconClickListener(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement ele) {
                    finish();
                }
            });
        }
    }

    public void showNavBarLeftButton(int resId, MQElement.MQOnClickListener listener) {
        if (navBarShown) {
            navBarElement.toNavBar().setLeftIcon(resId);
            navBarElement.toNavBar().setLeftIconClickListener(listener);
        }
    }

    public void showNavBarRightButton(int resId, MQElement.MQOnClickListener listener) {
        if (navBarShown) {
            navBarElement.toNavBar().setRightIcon(resId);
            navBarElement.toNavBar().setRightIconClickListener(listener);
        }
    }

    public void startActivityAnimate(Intent intent) {
        $.startActivity(intent, animateType2);
    }

    public void startActivityAnimate(Class<?> cls) {
        $.startActivity(cls, animateType2);
    }

}
