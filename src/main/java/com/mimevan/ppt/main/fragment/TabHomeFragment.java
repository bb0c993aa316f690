/*
 * Builds the home tab: rl_main holds a pull-to-refresh view around content, which is a
 * HomeContentView. onInit sets up refreshing, loads the content once, and each pull-down reloads
 * it. onUserVisible resets the shared nav bar title, shadow and right icon.
 */
package com.mimevan.ppt.main.fragment;

import com.andview.refreshview.XRefreshView;
import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.view.HomeContentView;
import com.mimevan.ppt.main.widget.JPHeaderView;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.utils.ThreadUtils;
import m.query.widget.refresh.MQRefreshLayout;
import m.query.widget.refresh.MQRefreshViewHeader;

public class TabHomeFragment extends BaseTabFragment {

    @MQBindElement(R.id.content) ProElement content;
    @MQBindElement(R.id.rl_main) ProElement rl_main;

    void initNav() {
        getBaseActivity().showNavBar("首页", false);
        getBaseActivity().getNavBar().showShadow();
        getBaseActivity().getNavBar().setRightIcon(0);
    }

    @Override
    public void onInit(MQElement element) {
        XRefreshView refreshView = rl_main.toView(XRefreshView.class);

        refreshView.setCustomHeaderView(new MQRefreshViewHeader($.getContext()));

        // Only pull-down refresh is enabled, with pinned content and a 500 ms pin time.
        refreshView.setPinnedContent(true);
        refreshView.setPinnedTime(500);
        refreshView.setEnableScrollPullUp(false);
        refreshView.setEnableScrollPullDown(true);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);

                content.toView(HomeContentView.class).reload();

                // The refresh indicator stops on a 500 ms timer after the reload call, not when
                // the reload actually finishes.
                $.util().thread().delayed(500, new ThreadUtils.MQThreadDelayedListener() {
                    @Override
                    public void onFinish() {
                        rl_main.refreshStop();
                    }
                });
            }
        });

        content.toView(HomeContentView.class).reload();

        // Sets a JPHeaderView on the same rl_main element, viewed as an MQRefreshLayout, after the
        // MQRefreshViewHeader set at the top of onInit.
        rl_main.toView(MQRefreshLayout.class).setCustomHeaderView(new JPHeaderView($.getContext()));
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_home;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        initNav();
    }
}
