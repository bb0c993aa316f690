/*
 * Resource download tab: onInit swaps a CategoryListFragment for category 65 into fl_main. Each
 * time the tab is visible, the nav bar shows a fixed title with a shadow and no right icon.
 */
package com.mimevan.ppt.main.fragment;

import com.mimevan.ppt.R;

import m.query.main.MQElement;

public class TabHomeResourceFragment extends BaseTabFragment {
    @Override
    public int onLayout() {
        return R.layout.fragment_tabhome_resource;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        initNav();
    }

    void initNav() {
        getBaseActivity().showNavBar("资源下载", false);
        getBaseActivity().getNavBar().showShadow();
        getBaseActivity().getNavBar().setRightIcon(0);
    }



    @Override
    public void onInit(MQElement element) {
        $.replaceFragment(R.id.fl_main, CategoryListFragment.instance(Integer.parseInt("65")));

        initNav();
    }
}
