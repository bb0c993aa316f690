/*
 * Shows a CategoryFragment in fl_main through the child fragment manager, so the nested fragment
 * follows this tab's lifecycle rather than the activity's.
 */
package com.mimevan.ppt.main.fragment;

import android.support.v4.app.FragmentTransaction;

import com.mimevan.ppt.R;

import m.query.main.MQElement;

public class TabBookFragment extends BaseTabFragment {

    @Override
    public void onInit(MQElement element) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_main, new CategoryFragment());
        transaction.commit();
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_book;
    }
}
