/*
 * Shows a fixed category list, id 63, in the fl_ppt_main container and sets the activity's nav
 * bar. It sets the bar again each time the tab becomes visible, since other tabs change the same
 * bar.
 */
package com.mimevan.ppt.main.fragment;

import com.mimevan.ppt.R;

import m.query.main.MQElement;

public class PPTListFragment extends BaseTabFragment {

    @Override
    public void onInit(MQElement element) {
        CategoryListFragment categoryListFragment = CategoryListFragment.instance(Integer.parseInt("63"));
        $.replaceFragment(R.id.fl_ppt_main, categoryListFragment);

        initNav();
    }

    void initNav() {
        getBaseActivity().showNavBar("PPT经验分享", false);
        getBaseActivity().getNavBar().hideShadow();
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_ppt_list;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        initNav();
    }
}
