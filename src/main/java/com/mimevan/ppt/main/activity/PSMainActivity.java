/*
 * Main screen with a tab strip over a fragment pager and a left drawer. onInit gets the article
 * manager, sets up the nav bar and history button, and locks the drawer. It then starts two async
 * loads. The app config reply decides whether the drawer and its user button are enabled. The
 * category reply builds one fragment and one tab title per category and hands them to the pager
 * and tab strip. The drawer's fragment is created by getLeftFragment and refreshed each time the
 * drawer opens.
 */
package com.mimevan.ppt.main.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.fragment.CategoryListFragment;
import com.mimevan.ppt.main.fragment.LessonListFragment;
import com.mimevan.ppt.main.fragment.MyFragment;
import com.mimevan.ppt.model.response.AppConfigModel;
import com.mimevan.ppt.model.response.CategoryModel;

import java.util.ArrayList;
import java.util.List;

import app.request.AppServices;
import app.result.Result;
import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.base.MQFragmentScrollable;
import callback.ResultCallback;
import manager.ArticleManager;

public class PSMainActivity extends BaseMainActivity {

    /**
     * Set only when the category load succeeds; it stays null otherwise.
     */
    private List<CategoryModel> mCategorys;
    @MQBindElement(R.id.tl_main)
    ProElement tlMain;
    @MQBindElement(R.id.vp_main)
    ProElement vpMain;

    /**
     * Pager pages, built in the same order as the titles in loadCategorys so that tab i matches
     * page i.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    MyFragment myFragment;

    ArticleManager articleManager;

    @Override
    public Fragment getLeftFragment() {
        // Keeps the created fragment so the drawer listener can call updateUserInfo on it later.
        return myFragment = new MyFragment();
    }

    void loadCategorys() {
        // The loading indicator opened here is closed first thing in the callback, on success and
        // on error alike.
        $.openLoading();
        articleManager.loadCategories("27", new ResultCallback() {
                    @Override
                    public void onResult(Result result) {
                        $.closeLoading();
                        if (result.isSuccess()) {
                            mCategorys = result.getData(List.class);

                            // 处理系统返回的数据
                            List<String> mTitles = new ArrayList<>();
                            for(CategoryModel categoryModel : mCategorys) {
                                mTitles.add(categoryModel.getName());
                                // category 17 shows the lesson list, all others a category list
                                if(categoryModel.getId()== Integer.parseInt("17"))
                                mFragments.add(new LessonListFragment());
                                else
                                mFragments.add(CategoryListFragment.instance(categoryModel.getId()));
                            }

                            // Opens on page 0. The titles list and mFragments have the same length
                            // and order, one entry per category.
                            vpMain.toView(MQFragmentScrollable.class).setFragments(mFragments, mTitles, 0);
                            // Attached only after the pager has its fragments, so the pages exist
                            // when the tabs are built from it.
                            tlMain.toView(SlidingTabLayout.class).setViewPager(vpMain.toView(ViewPager.class));
                        } else {
                            // On failure no fragments are added and the pager stays empty; only
                            // the server message is shown.
                            $.toast(result.getMessage());
                        }
                    }
                });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_ps_main;
    }

    @Override
    protected void onInit() {
        articleManager = AppServices.get($).articleManager();
        setPressBackTwiceFinishApp(true);
        showNavBar($.stringResId(R.string.app_name));
        showNavBarRightButton(R.mipmap.nav_icon_history_dark,
                new MQElement.MQOnClickListener() {
                    @Override
                    public void onClick(MQElement e) {
                        AppServices.get($).analytics().logEvent("11", "点击首页观看历史");
                        LessonPlayHistoryActivity.open($.getActivity(BaseActivity.class));
                    }
                });
        // Locked closed by default; only the config callback below can unlock it.
        getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        AppServices.get($).appManager().loadConfig(new ResultCallback() {
            @Override
            public void onResult(Result result) {
                // Short-circuits, so on an error the config data is never read. Example: an error
                // unlocks the drawer; a success with isReview() true leaves it locked with no user
                // button; a success with false unlocks it.
                if(result.isError() || !result.getData(AppConfigModel.class).isReview()) {
                    getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    getDrawerLayout().setEnabled(true);
                    showNavBarLeftButton(R.mipmap.nav_icon_user_dark,
                            new MQElement.MQOnClickListener() {
                                @Override
                                public void onClick(MQElement e) {
                                    AppServices.get($).analytics().logEvent("13", "点击首页用户");
                                    drawerMainLayout.toView(android.support.v4.widget.DrawerLayout.class).openDrawer(Gravity.LEFT);
                                }
                            });

                    getDrawerLayout().addDrawerListener(new android.support.v4.widget.DrawerLayout.DrawerListener() {
                        @Override
                        public void onDrawerSlide(View drawerView, float slideOffset) {
                        }

                        @Override
                        public void onDrawerOpened(View drawerView) {
                            // Refreshes the user info each time the drawer finishes opening;
                            // relies on myFragment having been assigned by getLeftFragment.
                            myFragment.updateUserInfo();
                        }

                        @Override
                        public void onDrawerClosed(View drawerView) {

                        }

                        @Override
                        public void onDrawerStateChanged(int newState) {
                        }
                    });
                    getDrawerLayout().setOnDragListener(new View.OnDragListener() {
                        @Override
                        public boolean onDrag(View v, DragEvent event) {
                            // Returning false declines drag events on the drawer layout.
                            return false;
                        }
                    });
                }
            }
        });

        // Runs right after the config request is sent, without waiting for its reply, so the two
        // replies may arrive in either order.
        loadCategorys();

    }

    /**
     * Empty body with no super call, so nothing is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Same as above for the persistable variant: no super call and no state is saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }
}
