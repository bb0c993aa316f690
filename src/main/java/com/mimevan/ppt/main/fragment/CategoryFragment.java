/*
 * Category tab that fetches the category list for parent id "27" and builds one
 * CategoryListFragment per category, using the category names as tab titles. The fragments go into
 * the view pager, and the sliding tab strip is then linked to that pager. onInit must create
 * articleManager before loadCategorys uses it. The nav bar title is set in onInit and set again on
 * each onUserVisible, because other tabs change the shared nav bar.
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

import app.result.Result;
import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.base.MQFragmentScrollable;

import callback.ResultCallback;

import manager.ArticleManager;

public class CategoryFragment extends BaseTabFragment {
    private List<CategoryModel> mCategorys;
    private List<Fragment> mFragments = new ArrayList<>();

    MyFragment myFragment;

    @MQBindElement(R.id.tl_main)
    ProElement tlMain;

    @MQBindElement(R.id.vp_main)
    ProElement vpMain;

    ArticleManager articleManager;


    void initNav() {
        getBaseActivity().showNavBar("PS做图教程", false);

        getBaseActivity().getNavBar().hideShadow();
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_category;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        initNav();
    }

    void loadCategorys() {
        $.openLoading();

        articleManager.loadCategories("27", new ResultCallback() {
            @Override
            public void onResult(Result result) {
                $.closeLoading();

                if(result.isSuccess()) {
                    // The list elements are cast to CategoryModel by the loop below, so the
                    // response data must hold that type.
                    mCategorys = result.getData(List.class);

                    List<String> titles = new ArrayList<String>();
                    for(CategoryModel categoryModel : mCategorys) {
                        titles.add(categoryModel.getName());

                        // Each page gets the category's id, so page order and tab order both
                        // follow the server's list order.
                        mFragments.add(CategoryListFragment.instance(categoryModel.getId()));
                    }

                    // The pager is filled first, starting on page 0; setViewPager then reads that
                    // pager's pages and titles to build the tabs.
                    vpMain.toView(MQFragmentScrollable.class).setFragments(mFragments,  titles, 0);
                    tlMain.toView(SlidingTabLayout.class).setViewPager(vpMain.toView(ViewPager.class));
                }
                else {
                    // On failure no pages are built, and the server message is shown instead.
                    $.toast(result.getMessage());
                }
            }
        });
    }

    @Override
    public void onInit(MQElement element) {

        articleManager = AppServices.get($).articleManager();

        loadCategorys();

        initNav();
    }
}
