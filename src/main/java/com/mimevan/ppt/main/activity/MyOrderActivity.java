/*
 * Lists the user's orders in pages of 20 with pull-to-refresh and load-more. It switches to a
 * no-data view whenever the adapter ends up empty. onInit wires the recycler view and refresh
 * manager, routing both gestures into load, then loads the first page with a loading overlay. Each
 * load asks OrderService for the manager's current page, passes the result or the error to the
 * manager, and then toggles between the list container and the empty view.
 */
package com.mimevan.ppt.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.adapter.MyOrderAdapter;
import com.mimevan.ppt.main.widget.JPFooterView;
import com.mimevan.ppt.main.widget.JPHeaderView;

import java.util.List;

import callback.ResultCallback;
import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.manager.MQRefreshManager;
import m.query.widget.refresh.MQRefreshLayout;
import app.result.Result;
import app.ppt.service.OrderService;

public class MyOrderActivity extends BaseMainActivity{

	MQRefreshManager<MyOrderAdapter> refreshManager;

	@MQBindElement(R.id.rv_main)
	ProElement rv_main;
	@MQBindElement(R.id.rl_main)
	ProElement rl_main;
	@MQBindElement(R.id.ll_no_data)
	ProElement ll_no_data;

	public static void open(MQManager $) {
		$.<BaseActivity>getActivity(BaseMainActivity.class).startActivityAnimate(MyOrderActivity.class);
	}

	int pageSize = 20;

	@Override
	protected int onLayout() {
		return R.layout.activity_my_order;
	}

	@Override
	protected void onInit() {
		showNavBar("我的订单", true);

		rv_main.toMQRecycleView().setLayoutManager(new LinearLayoutManager($.getContext()));

		// Only the first call from onInit shows the overlay. The refresh and load-more gestures
		// call load without it, since the refresh layout shows its own header and footer.
		refreshManager = $.createRefreshManager(MyOrderAdapter.class, rv_main, pageSize, new MQRefreshManager.MQRefreshListener() {

			@Override
			public void onLoadMore(MQRefreshManager refreshManager) {
				load(false, false);
			}

			@Override
			public void onRefresh(MQRefreshManager refreshManager) {
				load(false, true);
			}
		}, new JPFooterView($.getContext()));

		rl_main.toView(MQRefreshLayout.class).setCustomHeaderView(new JPHeaderView($.getContext()));

		load(true, true);
	}

	void load(boolean showLoading, final boolean refresh) {

		if(showLoading) {
			openLoading();
		}

		OrderService.create($).loadOrders(refreshManager.getPage(), refreshManager.getPageSize(), new ResultCallback() {
			@Override
			public void onResult(Result result) {

				if(showLoading) {
					closeLoading();
				}

				// On failure the data is left as it was, and the manager stops the matching indicator.
				if(result.isSuccess()) {
					refreshManager.loadData(refresh,
							result.getData(List.class));
				} else {
					refreshManager.error(refresh);
				}

				// This check runs after both success and failure, so a failed first load with no
				// earlier data also shows the empty view. For example, a data size of 0 hides
				// rl_main and shows ll_no_data, while any positive size does the reverse.
				if(refreshManager.getAdapter().getDataSize() ==0){
					ll_no_data.visible(View.VISIBLE);
					rl_main.visible(View.GONE);
				}else{
					ll_no_data.visible(View.GONE);
					rl_main.visible(View.VISIBLE);
				}

			}
		});
	}

}
