/*
 * Shows a paged, pull-to-refresh list of articles selected by the type, cate and title extras that
 * start() puts on the launching Intent. onInit creates the repository and a refresh manager around
 * descriptView's RecyclerView, sets up the adapter and nav bar from the type, then calls
 * load(true, true) for the first page. Later refresh and load-more events from the manager call
 * load again. load asks the repository for the manager's current page and page size, and hands the
 * data or the failure back to the manager.
 */
package app.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.widget.JPFooterView;
import com.mimevan.ppt.main.widget.JPHeaderView;

import java.util.List;

import app.adapter.GuideListAdapter;
import app.callback.ResponseCallback;
import app.request.AppServices;
import app.result.Result;
import app.repository.ArticleRepository;
import com.mimevan.ppt.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.manager.MQRefreshManager;
import m.query.widget.refresh.MQRefreshLayout;

public class ArticleListActivity2 extends BaseActivity3 {
    @MQBindElement(R.id.tv_name)
    ProElement nameView;
    @MQBindElement(R.id.tv_user_descript)
    ProElement descriptView;
    MQRefreshManager<GuideListAdapter> refreshManager;
    int pageSize = 10;
    ArticleRepository repository;

    public static void start(BaseActivity2 activity, String title, int type, String cate) {
        Intent intent = new Intent(activity, ArticleListActivity2.class);

        intent.putExtra("type", type);
        intent.putExtra("cate", cate);
        intent.putExtra("title", title);

        activity.startActivityAnimate(intent);
    }

    public String getCate() {
        return getIntent().getStringExtra("cate");
    }

    public String getNavTitle() {
        return getIntent().getStringExtra("title");
    }

    public int getType() {
        return getIntent().getIntExtra("type", 0);
    }

    /**
     * The loading flag only decides whether openLoading is called. The clear flag marks a first
     * page or a refresh, and is passed through to loadData and error so the manager knows whether
     * to replace or append. A blank or missing cate falls back to "13": start(a, t, 2, null)
     * requests cate "13" with type "2".
     */
    void load(boolean loading, boolean clear) {
        if (loading) {
            $.openLoading();
        }

        int type = getType();
        String cate = $.util().str().isNotBlank(getCate()) ? getCate() : "13";
        // type 100 is served as type 0 of category 14
        if (type == 100) {
            type = 0;
            cate = "14";
        }

        // The type is sent as a string, and paging comes from refreshManager, so this must not run
        // before onInit has created the manager.
        repository.requestArticleNoCache(cate, type + "", refreshManager.getPage(), refreshManager.getPageSize(), new ResponseCallback() {
            @Override
            public void onResult(Result response) {
                if (clear) {
                    $.closeLoading();
                }
                if (response.isSuccess()) {
                    List items = response.getData(List.class);

                    refreshManager.loadData(clear, items);
                } else {
                    refreshManager.error(clear);
                }
            }
        });
    }

    @Override
    protected void onInit() {
        repository = AppServices.get($).newRequestService();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        descriptView.toRecycleView().setLayoutManager(linearLayoutManager);

        refreshManager = $.createRefreshManager(GuideListAdapter.class, descriptView, pageSize, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onLoadMore(MQRefreshManager refreshManager) {
                load(false, false);
            }

            @Override
            public void onRefresh(MQRefreshManager refreshManager) {
                load(false, true);
            }
        }, new JPFooterView($.getContext()));
        nameView.toView(MQRefreshLayout.class).setCustomHeaderView(new JPHeaderView($.getContext()));

        refreshManager.getAdapter().setHideTag(true);
        refreshManager.getAdapter().setHideType(true);

        // Each known type sets the adapter's type value and a default nav title; type 100 reuses
        // 178 like type 3. Any other type shows no nav bar here and keeps the default adapter
        // type.
        if (getType() == 0) {
            refreshManager.getAdapter().setType(179);
            showNavBar("攻略", true);
        }

        if (getType() == 2) {
            refreshManager.getAdapter().setType(177);
            showNavBar("课程", true);
        }

        if (getType() == 3) {
            refreshManager.getAdapter().setType(178);
            showNavBar("秘籍", true);
        }

        if (getType() == 100) {
            refreshManager.getAdapter().setType(178);
            showNavBar("每日早盘", true);
        }

        // Only type -1 turns the type display back on after setHideType(true) above.
        if (getType() == -1) {
            refreshManager.getAdapter().setHideType(false);
        }

        // A non-blank title extra replaces the default title set above, because showNavBar only
        // updates the title of a bar that is already shown.
        if ($.util().str().isNotBlank(getNavTitle())) {
            showNavBar(getNavTitle(), true);
        }

        load(true, true);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_article_list2;
    }
}
