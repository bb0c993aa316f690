/*
 * Shows the coin task screen with two task lists from the task service, daily tasks and newbie
 * tasks, each in its own RecyclerView through a CoinTaskAdapter. onInit gets both services from
 * AppServices before either load starts, because both callbacks and updateNewUserTask use the
 * taskManager field. One loading indicator is opened and then closed by whichever callback
 * arrives. A failed result from either request toasts its message and closes the activity. The
 * user's gold display can be refreshed on its own through updateUserGold.
 */
package com.mimevan.ppt.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.adapter.CoinTaskAdapter;
import com.mimevan.ppt.main.view.GoldInfoView;

import java.util.List;

import app.result.Result;
import app.request.AppServices;
import m.query.annotation.MQBindElement;

import callback.ResultCallback;
import app.service.TaskService;
import manager.UserAuthManager;

public class CoinTaskActivity extends BaseMainActivity {

    UserAuthManager userAuthManager;
    TaskService taskManager;

    @MQBindElement(R.id.rv_day_task)
    ProElement rvDayTask;

    @MQBindElement(R.id.giv_user)
    ProElement givUser;

    @MQBindElement(R.id.ll_new_task)
    ProElement llNewTask;

    @MQBindElement(R.id.rv_newuser_task)
    ProElement rvNewUserTask;

    CoinTaskAdapter dayTaskAdapter;
    CoinTaskAdapter newUserTaskAdapter;

    public static void open(BaseActivity activity) {
        activity.startActivityAnimate(CoinTaskActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs the page event under the same code and label that onInit uses.
        AppServices.get($).analytics().logPageEvent("500", "点击收藏页面内容");
    }

    @Override
    protected void onInit() {
        AppServices.get($).analytics().logPageEvent("500", "点击收藏页面内容");
        showNavBar("做任务，赢学习币", true);

        userAuthManager = AppServices.get($).user();
        taskManager = AppServices.get($).taskManager();

        // This indicator is opened only once, but both request callbacks call closeLoading, so the
        // first reply to arrive hides it.
        openLoading();
        taskManager.loadDailyTasks(new ResultCallback() {
            @Override
            public void onResult(Result result) {
                closeLoading();

                if (result.isSuccess()) {
                    dayTaskAdapter = new CoinTaskAdapter($);
                    dayTaskAdapter.setDataSource(result.getData(List.class));
                    rvDayTask.toView(RecyclerView.class).setAdapter(dayTaskAdapter);
                    LinearLayoutManager layoutManager = new LinearLayoutManager($.getContext());
                    rvDayTask.toView(RecyclerView.class).setLayoutManager(layoutManager);
                    // Turning off nested scrolling keeps the list from taking part in nested
                    // scrolling with its parent.
                    rvDayTask.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                } else {
                    $.toast(result.getMessage());
                    finish();
                }
            }
        });

        updateNewUserTask();
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_coin_task;
    }

    /**
     * Loads the newbie tasks and shows the new-task section only when the list is non-empty. A
     * null or empty list hides the section with GONE. Each successful run builds a fresh adapter
     * for the list.
     */
    public void updateNewUserTask() {
        taskManager.loadNewbieTasks(new ResultCallback() {
            @Override
            public void onResult(Result result) {
                $.closeLoading();

                if (result.isSuccess()) {
                    List datas = result.getData(List.class);
                    if (datas != null && datas.size() > 0) {
                        llNewTask.visible($.VISIBLE);
                        newUserTaskAdapter = new CoinTaskAdapter($);
                        newUserTaskAdapter.setDataSource(datas);
                        rvNewUserTask.toView(RecyclerView.class).setAdapter(newUserTaskAdapter);
                        LinearLayoutManager layoutManager = new LinearLayoutManager($.getContext());
                        rvNewUserTask.toView(RecyclerView.class).setLayoutManager(layoutManager);
                        rvNewUserTask.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                    } else {
                        llNewTask.visible($.GONE);
                    }
                } else {
                    $.toast(result.getMessage());
                    finish();
                }
            }
        });
    }

    /**
     * Asks the GoldInfoView bound to givUser to reload its own data.
     */
    public void updateUserGold() {
        givUser.toView(GoldInfoView.class).reload();
    }
}
