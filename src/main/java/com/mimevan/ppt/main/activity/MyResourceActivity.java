/*
 * Lists the resources the user has obtained, in pages of 10, and opens ResourceActivity for a
 * tapped entry. onInit only sets up the list, the refresh manager and the item click handler; the
 * data itself is loaded from onResume. loadMyResource fetches resource orders through AppServices
 * and feeds them to the refresh manager. When a refresh comes back empty or fails, it replaces the
 * list with tvNodata text.
 */
package com.mimevan.ppt.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.adapter.MyResourceAdapter;
import com.mimevan.ppt.model.response.ResourceOrderModel;

import java.util.List;

import callback.ResultCallback;
import app.request.AppServices;
import m.query.annotation.MQBindElement;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.manager.MQRefreshManager;
import app.result.Result;

public class MyResourceActivity extends BaseMainActivity{

    MQRefreshManager<MyResourceAdapter> refreshManager;

    @MQBindElement(R.id.rv_my_resource)
    ProElement rvMyResource;

    @MQBindElement(R.id.rl_my_resource)
    ProElement rlMyResource;

    @MQBindElement(R.id.tv_nodata)
    ProElement tvNodata;

    public static void open(BaseActivity activity) {
        activity.startActivityAnimate(MyResourceActivity.class);
    }

    @Override
    protected void onInit() {

        AppServices.get($).analytics().logPageEvent("900", "进入我的秘籍页面");

        showNavBar("我的秘籍", true);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvMyResource.toRecycleView().setLayoutManager(manager);

        // The page size is 10 here. The arguments of loadMyResource are (refresh, loading), the
        // reverse order of load in the other list screens. A pull-to-refresh passes refresh true
        // with no overlay, and load-more passes false for both.
        refreshManager = $.createRefreshManager(MyResourceAdapter.class, rvMyResource, 10, new MQRefreshManager.MQRefreshListener() {

            @Override
            public void onLoadMore(MQRefreshManager refreshManager) {
                loadMyResource(false, false);
            }

            @Override
            public void onRefresh(MQRefreshManager refreshManager) {
                loadMyResource(true, false);
            }
        });

        // The handler receives the bound ResourceOrderModel, and its post id selects what
        // ResourceActivity opens.
        refreshManager.getAdapter().setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<ResourceOrderModel>(){

            @Override
            public void onItemClick(int position, ResourceOrderModel model) {
                AppServices.get($).analytics().logEvent("901", "点击我的秘籍内容");
                ResourceActivity.open(MyResourceActivity.this, model.getPostId());
            }
        });

    }

    @Override
    protected int onLayout() {
        return R.layout.activity_my_resource;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads as a refresh with the overlay. This relies on onInit having already
        // created refreshManager, because loadMyResource reads its page and page size.
        loadMyResource(true, true);

    }

    void loadMyResource(boolean refresh, boolean loading){
        if(loading) {
            $.openLoading();
        }
        AppServices.get($).getResourceApi().loadResourceOrders(refreshManager.getPage(), refreshManager.getPageSize(), new ResultCallback() {
            @Override
            public void onResult(Result result) {

                if(loading) {
                    $.closeLoading();
                }

                if(result.isSuccess()){

                    // Success first restores the list and hides the message, undoing any earlier
                    // empty or error state.
                    rlMyResource.visible(View.VISIBLE);
                    tvNodata.visible(View.GONE);

                    List data = result.getData(List.class);

                    // Only an empty refresh swaps in the message, so an empty load-more page
                    // leaves the list visible. For example, a refresh returning 0 items shows
                    // tvNodata, while a load-more returning 0 items does not. The data is still
                    // passed to the manager below in either case.
                    if(refresh && (data == null || data.size() == 0)){
                        tvNodata.visible(View.VISIBLE);
                        rlMyResource.visible(View.GONE);
                        tvNodata.text("您没有下载过任何秘籍~");
                    }

                    refreshManager.loadData(refresh, data);

                } else {

                    // A failed refresh shows the server message in place of the list; either
                    // failure is reported to the manager.
                    if(refresh){
                        tvNodata.visible(View.VISIBLE);
                        rlMyResource.visible(View.GONE);
                        tvNodata.text(result.getMessage());
                    }
                    refreshManager.error(refresh);

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppServices.get($).analytics().logPageEvent("900", "进入我的秘籍页面");
    }
}
