/*
 * Shows the user's own articles in a paged list with pull-to-refresh and load-more. onInit sets up
 * the recycler view and creates a refresh manager that routes both gestures into load. It then
 * performs the first load with a loading overlay. load asks ArticleService for the manager's
 * current page and page size, then hands the list or the error back to the manager along with the
 * refresh flag, so a reload can be told apart from a further page.
 */
package com.mimevan.ppt.main.activity;

import android.support.v7.widget.LinearLayoutManager;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.adapter.MyCreatorAdapter;
import com.mimevan.ppt.main.widget.JPFooterView;
import com.mimevan.ppt.main.widget.JPHeaderView;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.manager.MQRefreshManager;
import m.query.widget.refresh.MQRefreshLayout;
import app.ppt.service.ArticleService;

public class MyCreatorActivity extends BaseMainActivity{

	MQRefreshManager<MyCreatorAdapter> refreshManager;

	@MQBindElement(R.id.rv_main)
	ProElement rv_main;
	@MQBindElement(R.id.rl_main)
	ProElement rl_main;

	public static void open(MQManager $) {
		$.<BaseActivity>getActivity(BaseMainActivity.class).startActivityAnimate(MyCreatorActivity.class);
	}

	int pageSize = 20;

	@Override
	protected int onLayout() {
		return R.layout.activity_my_creator;
	}

	@Override
	protected void onInit() {
		showNavBar("我的作品", true);

		rv_main.toMQRecycleView().setLayoutManager(new LinearLayoutManager($.getContext()));
		// The item-view cache is as large as one page, 20 here, so changing pageSize also changes
		// this cache size.
		rv_main.toMQRecycleView().setItemViewCacheSize(pageSize);

		// refreshManager must be assigned before the first load call below, because load reads the
		// page and page size from it.
		refreshManager = $.createRefreshManager(MyCreatorAdapter.class, rv_main, pageSize, new MQRefreshManager.MQRefreshListener() {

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

		ArticleService.create($).loadArticles(refreshManager.getPage(), refreshManager.getPageSize(), result -> {

			if(showLoading) {
				closeLoading();
			}

			if(result.isSuccess()) {
				refreshManager.loadData(refresh,
						result.getData(List.class));
			} else {
				refreshManager.error(refresh);
			}
		});
	}

}
