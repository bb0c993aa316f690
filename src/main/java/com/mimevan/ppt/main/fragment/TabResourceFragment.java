/*
 * Lists resources from article category 65 in a vertical list. load asks for page 1 with a size of
 * 100. On success it builds a new ResourceListAdapter and sets both the layout manager and the
 * adapter on rv_main; a failure leaves the list as it was. load runs from onInit and again each
 * time the tab becomes visible.
 */
package com.mimevan.ppt.main.fragment;

import android.support.v7.widget.LinearLayoutManager;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.adapter.ResourceListAdapter;

import app.request.AppServices;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

import callback.ResultCallback;

import app.result.Result;

public class TabResourceFragment extends BaseTabFragment {
    @MQBindElement(R.id.rv_main)
    ProElement rv_main;

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_resource;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        initNav();

        load();
    }

    void initNav() {
        getBaseActivity().showNavBar("PPT资源", false);
        getBaseActivity().getNavBar().showShadow();
    }

    ResourceListAdapter resourceListAdapter;

    void load() {
        AppServices.get($).articleManager().loadCategoryArticles("65", -1,
                1, 100, new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if(result.isSuccess()) {
                    // A fresh adapter replaces the old one on each successful load, so the list is
                    // rebuilt in full rather than merged.
                    resourceListAdapter = new ResourceListAdapter($);
                    resourceListAdapter.setDataSource(result.getData(List.class));

                    rv_main.toMQRecycleView().setLayoutManager(new LinearLayoutManager($.getContext()));
                    rv_main.toMQRecycleView().setAdapter(resourceListAdapter);
                }
            }
        });
    }

    @Override
    public void onInit(MQElement element) {
        load();

        initNav();
    }
}
