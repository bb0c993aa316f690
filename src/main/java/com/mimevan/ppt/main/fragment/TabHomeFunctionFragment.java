/*
 * Shows a remote web page inside the mv_main web element as the function reference tab. onInit
 * loads the page and keeps the element hidden behind a loading indicator. When loading finishes,
 * it sends a series of javascript: URLs that remove page parts by id or class, then reveals the
 * element. Each time the tab becomes visible, the nav bar is reset with a fixed title and no right
 * icon.
 */
package com.mimevan.ppt.main.fragment;

import android.view.View;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.web.MQWebLayout;

public class TabHomeFunctionFragment extends BaseTabFragment {
    @MQBindElement(R.id.mv_main)
    ProElement mv_main;
    MQWebLayout outView;
    @Override
    public int onLayout() {
        return R.layout.fragment_tab_home_function;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Both visibility callbacks reset the nav bar, so coming back to this tab restores its
        // title after another tab has changed it.
        initNav();
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        initNav();
    }

    void initNav() {
        getBaseActivity().showNavBar("函数大全", false);
        getBaseActivity().getNavBar().setRightIcon(0);
    }

    @Override
    public void onInit(MQElement element) {
        // The underlying MQWebLayout is kept in outView so that refresh can be switched off once
        // the load listener is in place.
        outView = mv_main.toView(MQWebLayout.class);
        mv_main.webLoadUrl("https://support.office.com/zh-cn/article/excel-%E5%87%BD%E6%95%B0%EF%BC%88%E6%8C%89%E5%AD%97%E6%AF%8D%E9%A1%BA%E5%BA%8F%EF%BC%89-b3944572-255d-4efb-bb96-c6d90033e188");
        mv_main.webResponsive();

        // Keep the page hidden until the surrounding site chrome has been stripped
        mv_main.visible(View.GONE);
        $.openLoading();
        mv_main.webOnLoadFinishListener(new MQWebLayout.OnLoadFinishListener() {
            @Override
            public void onLoadFinish(MQElement v) {
                // The loading indicator opened in onInit closes as soon as the page reports it has
                // finished, before any cleanup script is sent.
                $.closeLoading();

                 mv_main.webLoadUrl("javascript:document.getElementById(\"headerArea\").remove();");
                 mv_main.webLoadUrl("javascript:document.getElementsByClassName(\"supBreadcrumbContainer\")[0].remove();");
                 mv_main.webLoadUrl("javascript:document.getElementById(\"supAppliesToList\").remove();");
                 mv_main.webLoadUrl("javascript:document.getElementsByClassName(\"ocpTopOfPage\")[0].remove();");

                 mv_main.webLoadUrl("javascript:document.getElementsByClassName(\"ocpSection\")[0].remove();");

                 // Each call queries the page afresh after the earlier removals, so [1] here picks
                 // what was originally the third ocpSection element and [2] on the next call the
                 // fifth.
                 mv_main.webLoadUrl("javascript:document.getElementsByClassName(\"ocpSection\")[1].remove();");

                 mv_main.webLoadUrl("javascript:document.getElementsByClassName(\"ocpSection\")[2].remove();");

                 mv_main.webLoadUrl("javascript:document.getElementsByClassName(\"supArticleContentFooterWrapper\")[0].remove();");
                 mv_main.webLoadUrl("javascript:document.getElementById(\"ocFooterWrapper\").remove();");

                // The element is made visible right after the last removal script has been issued.
                mv_main.visible(View.VISIBLE);

            }
        });
        // Pull-to-refresh is turned off on the web layout, so the user cannot reload the page by
        // pulling it down.
        outView.setRefreshEnable(false);
    }
}
