/*
 * Personal tab that hides the nav bar and hosts a MyV1Fragment in fl_main, added through a child
 * fragment transaction in onInit. Each later visible callback asks that fragment to refresh its
 * user info.
 */
package com.mimevan.ppt.main.fragment;

import android.support.v4.app.FragmentTransaction;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class TabMyFragment extends BaseTabFragment {
    @MQBindElement(R.id.fl_main)
    ProElement fl_main;
    MyV1Fragment myFragment;
    @Override
    public int onLayout() {
        return R.layout.fragment_tab_my;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        initNav();

        // myFragment is null until onInit runs, so a visibility callback before that skips the
        // refresh.
        if(myFragment != null) {
            myFragment.updateUserInfo();
        }
    }

    void initNav() {
        getBaseActivity().hideNavBar();
        getBaseActivity().getNavBar().setRightIcon(0);
    }

    @Override
    public void onInit(MQElement element) {
        initNav();

        myFragment = new MyV1Fragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_main, myFragment);
        transaction.commit();
    }
}
