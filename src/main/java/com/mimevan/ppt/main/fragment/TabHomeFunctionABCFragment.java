/*
 * Inflates fragment_tab_home_function_abc and nothing more; onInit leaves the layout as it was
 * inflated.
 */
package com.mimevan.ppt.main.fragment;

import com.mimevan.ppt.R;

import m.query.main.MQElement;

public class TabHomeFunctionABCFragment extends BaseFragment {

    @Override
    public void onInit(MQElement element) {
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_home_function_abc;
    }
}
