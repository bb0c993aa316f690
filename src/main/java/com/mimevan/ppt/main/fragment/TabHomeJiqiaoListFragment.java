/*
 * Shows tip categories as sliding tabs over a pager of CategoryListFragment pages. onInit fetches
 * the category list through ArticleManager behind a loading indicator. On success, each category
 * contributes one tab name and one fragment in matching order, and the pager and tab strip are
 * wired together; on failure the server message is shown as a toast. The nav bar is reset on each
 * visible callback.
 */
package com.mimevan.ppt.main.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.model.response.CategoryModel;

import app.request.AppServices;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.base.MQFragmentScrollable;

import callback.ResultCallback;

import manager.ArticleManager;

import app.result.Result;

public class TabHomeJiqiaoListFragment extends BaseTabFragment {
    @MQBindElement(R.id.tl_jiqiao_main)
    ProElement tl_jiqiao_main;
    @MQBindElement(R.id.vp_jiqiao_main)
    ProElement vp_jiqiao_main;
    /**
     * Filled in category order alongside the tab names, so fragment i sits under tab i; the list
     * is only appended to and never cleared.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<CategoryModel> mCategorys;
    ArticleManager articleManager;
    @Override
    public int onLayout() {
        return R.layout.fragment_home_jiqiao_list;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        initNav();
    }

    void initNav() {
        getBaseActivity().showNavBar("小技巧", false);
        getBaseActivity().getNavBar().hideShadow();
    }

    @Override
    public void onInit(MQElement element) {
        articleManager = AppServices.get($).articleManager();

        loadCategorys();

        initNav();
    }

    void loadCategorys() {
        $.openLoading();
        articleManager.loadCategories("67,67,87", new ResultCallback() {
            @Override
            public void onResult(Result result) {
                // The loading indicator closes on every result, before success is checked.
                $.closeLoading();

                if(result.isSuccess()) {
                    mCategorys = (List<CategoryModel>) result.getData(List.class);

                    List<String> tabNames = new ArrayList<>();
                    for(CategoryModel categoryModel : mCategorys) {
                        tabNames.add(categoryModel.getName());
                        mFragments.add(CategoryListFragment.instance(categoryModel.getId(), true));
                    }

                    // Fragments and titles are set on the pager before the tab strip is attached
                    // to it, so the strip finds its pages already in place.
                    vp_jiqiao_main.toView(MQFragmentScrollable.class).setFragments(mFragments, tabNames, 0);
                    tl_jiqiao_main.toView(SlidingTabLayout.class).setViewPager(vp_jiqiao_main.toView(ViewPager.class));
                } else {
                    // No retry is made; loadCategorys runs only from onInit, so the tabs stay
                    // empty until onInit runs again.
                    $.toast(result.getMessage());
                }
            }
        });
    }
}
