/*
 * Tab-page base that returns 0 as the lazy-loading layout and asks the host activity for an
 * app-store rating on each onUserVisible.
 */
package com.mimevan.ppt.main.fragment;

abstract public class BaseTabFragment extends BaseFragment {
    @Override
    public int getLazyLoadingLayout() {
        return 0;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        getBaseActivity().confirmGoAppStoreRating();
    }
}
