/*
 * Shows the locally stored collection. onInit reads every CollectionModel, switches between the
 * empty-state text and the list, then hands the same list to a LocalCollectionListAdapter inside a
 * vertical LinearLayoutManager.
 */
package com.mimevan.ppt.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.adapter.LocalCollectionListAdapter;
import com.mimevan.ppt.model.realm.CollectionModel;

import java.util.List;

import m.query.annotation.MQBindElement;

public class LocalCollectionActivity extends BaseMainActivity {
    @MQBindElement(R.id.tv_empty)
    ProElement tvEmpty;
    @MQBindElement(R.id.rv_main)
    ProElement rvMain;
    LocalCollectionListAdapter mAdapter;
    @Override
    protected void onInit() {
        showNavBar("收藏",true);

        List<CollectionModel> all = CollectionModel.get();
        // Null and empty are treated alike here. setDataSource below still receives the same
        // value, which may be null.
        if (all==null || all.size()==0) {
            tvEmpty.visible(View.VISIBLE);
            rvMain.visible(View.GONE);
        } else {
            tvEmpty.visible(View.GONE);
            rvMain.visible(View.VISIBLE);
        }
        mAdapter = new LocalCollectionListAdapter($);
        mAdapter.setDataSource(all);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvMain.toRecycleView().setLayoutManager(layoutManager);
        rvMain.toRecycleView().setAdapter(mAdapter);
    }


    @Override
    protected int onLayout() {
        return R.layout.activity_local_collection;
    }
}
