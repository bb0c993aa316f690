/*
 * Shows a list of coin-earning tasks, plus an optional second list of new-user tasks, with the
 * coin-info header. onInit fires loadBasicGrades and then, without waiting, loadPremiumGrades
 * through updateNewUserTask, so both callbacks can arrive in either order. A single loading
 * overlay is opened, and each callback closes it. If either request fails, the page shows the
 * message and closes. The new-user section appears only when its list has entries. updateUserGold
 * reloads the header's coin figures on request.
 */
package app.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mimevan.ppt.R;
import com.mimevan.word.main.view.GoldInfoView;

import java.util.List;

import app.request.AppServices;
import app.adapter.TaskAdapter;
import app.result.Result;
import app.callback.ResponseCallback;
import app.api.GradeApi;
import m.query.annotation.MQBindElement;
import com.mimevan.ppt.main.ProElement;

public class CoinTaskActivity2 extends BaseActivity3 {
    /**
     * taskAdapter backs the titleView list and newUserTaskAdapter backs the vipView list. Each is
     * null until its own request succeeds.
     */
    TaskAdapter taskAdapter;

    TaskAdapter newUserTaskAdapter;

    GradeApi taskService;

    @MQBindElement(R.id.tv_title)
    ProElement titleView;

    @MQBindElement(R.id.iv_avatar)
    ProElement avatarView;

    @MQBindElement(R.id.picture_tv_cancel)
    ProElement cancelView;

    @MQBindElement(R.id.tv_vip)
    ProElement vipView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs the same page event code and label as onInit, so each visit records it twice.
        AppServices.get($).analytics().logPageEvent("500","点击收藏页面内容");
    }

    @Override
    protected void onInit() {
        AppServices.get($).analytics().logPageEvent("500","点击收藏页面内容");

        showNavBar("做任务，赢学习币", true);

        // The returned service is discarded; only the feed service below is kept.
        AppServices.get($).newSessionService();

        taskService = AppServices.get($).newFeedService();

        // Opened once but closed by both callbacks, so the overlay disappears when the first
        // response arrives, even if the other is still pending.
        openLoading();
        taskService.loadBasicGrades(new ResponseCallback() {
            @Override
            public void onResult(Result apiResponse) {
                closeLoading();
                if (apiResponse.isSuccess()) {
                    taskAdapter = new TaskAdapter($);
                    taskAdapter.setDataSource(apiResponse.getData(List.class));

                    titleView.toView(RecyclerView.class).setAdapter(taskAdapter);

                    // A vertical single-column list with nested scrolling off, so it scrolls with
                    // the page rather than by itself.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager($.getContext());
                    titleView.toView(RecyclerView.class).setLayoutManager(linearLayoutManager);
                    titleView.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                } else {
                    $.toast(apiResponse.getMessage());
                    finish();
                }
            }
        });

        // Started outside the first callback, so the two requests run at the same time rather than
        // one after the other.
        updateNewUserTask();
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_coin_task2;
    }

    /**
     * Public and re-runnable. Each call requests the new-user tasks again and, on a non-empty
     * result, replaces vipView's adapter with a new one.
     */
    public void updateNewUserTask() {
        taskService.loadPremiumGrades(new ResponseCallback() {
            @Override
            public void onResult(Result apiResponse) {
                $.closeLoading();
                if (apiResponse.isSuccess()) {
                    List tasks = apiResponse.getData(List.class);
                    // A null or empty list counts as "no new-user tasks". For example, 0 entries
                    // hides cancelView and leaves vipView without an adapter, while 2 entries
                    // shows cancelView and fills vipView.
                    if (tasks != null && tasks.size() > 0) {
                        cancelView.visible(View.VISIBLE);

                        newUserTaskAdapter = new TaskAdapter($);
                        newUserTaskAdapter.setDataSource(tasks);

                        vipView.toView(RecyclerView.class).setAdapter(newUserTaskAdapter);

                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager($.getContext());
                        vipView.toView(RecyclerView.class).setLayoutManager(linearLayoutManager);
                        vipView.toView(RecyclerView.class).setNestedScrollingEnabled(false);

                    } else {
                        cancelView.visible(View.GONE);
                    }
                } else {
                    $.toast(apiResponse.getMessage());
                    // A failure in this secondary list also closes the whole page, even if the
                    // main task list loaded.
                    finish();
                }
            }
        });
    }

    /**
     * Reaches the header through a cast to GoldInfoView and asks it to reload its coin figures.
     */
    public void updateUserGold() {
        avatarView.toView(GoldInfoView.class).reload();
    }
}
