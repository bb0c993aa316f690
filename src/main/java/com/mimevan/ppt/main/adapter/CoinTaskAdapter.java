/*
 * Shows coin reward tasks as a list and runs a task's action when its button is tapped. onBind
 * fills each row from a TaskModel, builds a reward and progress line, and shows either a finished
 * label or an active button. The button branches on the task's action string: it completes a
 * sign-in through TaskService, shows hints, copies an activation code and opens another app,
 * shares through the share service, or starts app store rating. Several branches report back to
 * CoinTaskActivity so it can refresh the user's coin total.
 */
package com.mimevan.ppt.main.adapter;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.activity.BaseMainActivity;
import com.mimevan.ppt.main.activity.CoinTaskActivity;
import com.mimevan.ppt.model.response.TaskModel;

import app.request.AppServices;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.module.alert.MQAlert;

import callback.ResultCallback;

import app.service.TaskService;

import app.result.Result;

public class CoinTaskAdapter extends MQRecyclerViewAdapter<CoinTaskAdapter.TaskViewHolder, TaskModel> {
    /**
     * Field initializers run after super($) returns, so $ here is the value the superclass
     * constructor left. The service is fetched once per adapter and reused for every sign-in.
     */
    TaskService taskManager = AppServices.get($).taskManager();

    public CoinTaskAdapter(MQManager $) {
        super($);
    }

    /**
     * Starts the launcher activity named by this ComponentName in a new task. If that app is
     * missing, startActivity throws ActivityNotFoundException, which is caught and turned into a
     * toast.
     */
    private void getWechatApi() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cn = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cn);
            $.getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            $.toast("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    @Override
    public void onBind(TaskViewHolder holder, int index, TaskModel taskModel) {
        holder.tvName.text(taskModel.getName());
        holder.tvDescription.text(taskModel.getDescription());
        // Example: coin 5, rewardNumber 3, complete 2 gives the reward text followed by the
        // completed count of 2. With coin 0 the reward part is dropped, and with rewardNumber 1 no
        // count is added, so the line can end up empty.
        String detail = "奖励  " + taskModel.getCoin() + "学习币/次  ";

        if(taskModel.getCoin() == 0)
            detail = "";

        if(taskModel.getRewardNumber() > 1) {
            detail += "已完成" + taskModel.getComplete() + "次";
        }

        holder.tvDetail.text(detail);

        // 0 and 8 are View.VISIBLE and View.GONE. A finished task shows only the finished label.
        if(taskModel.isFinish()) {
            holder.tvFinish.visible(0);
            holder.btnDo.visible(8);

            // A finished row's button gets a listener that does nothing.
            holder.btnDo.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                }
            });
        } else {
            holder.btnDo.visible(0);
            holder.tvFinish.visible(8);

            holder.btnDo.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    // Actions are matched by exact string. An action that matches no branch does
                    // nothing on tap.
                    if(taskModel.getAction().equals("sign_in")) {
                        // The sign-in event is logged only when the hosting activity is a
                        // CoinTaskActivity.
                        if($.getActivity() instanceof CoinTaskActivity)
                            AppServices.get($).analytics().logEvent("503", "点击任务页面签到");

                        // Loading opens before the request, and the callback closes it first, on
                        // success and on failure alike.
                        $.openLoading();
                        taskManager.completeTask(taskModel.getAction(), new ResultCallback() {
                            @Override
                            public void onResult(Result result) {
                                $.closeLoading();
                                if(result.isSuccess()) {
                                    // Marking the model finished and redrawing the whole list
                                    // makes this row switch to the finished label on the next
                                    // onBind. The host activity is then asked to refresh the coin
                                    // total.
                                    taskModel.setFinish(true);
                                    notifyDataSetChanged();
                                    $.getActivity(CoinTaskActivity.class).updateUserGold();

                                    $.toast("签到成功，" + taskModel.getCoin() + "学习币奉上！");
                                } else {
                                    $.toast(result.getMessage());
                                }
                            }
                        });
                    } else if(taskModel.getAction().equals("share_article")) {
                        AppServices.get($).analytics().logEvent("504", "点击任务页面分享内容");

                        // Sharing an article is not done here. The branch only shows an alert and
                        // sends no request.
                        $.alert("温馨提示：", "请在攻略、视频或者秘籍详情页，点击分享按钮，成功分享到朋友圈即可获取学习币奖励！");
                    } else if(taskModel.getAction().equals("add_wechat")) {
                        // The code goes to the clipboard before the dialog opens, so it is there
                        // whichever button the user picks. Confirming runs getWechatApi, and
                        // cancelling does nothing.
                        String code = AppServices.get($).user().getUser().getAddWechatCode();

                        $.clipboardText(code);

                        $.confirm("激活码" + code + "已复制，请在打开微信添加微信客服好友，粘贴发送激活码即可！是否立刻跳转到微信？", new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {
                                getWechatApi();
                            }
                        }, new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {
                            }
                        });
                    } else if(taskModel.getAction().equals("share_app")) {
                        AppServices.get($).analytics().logEvent("505", "点击任务页面分享APP");

                        // The result message is shown as a toast whether the share succeeded or
                        // failed.
                        AppServices.get($).shareService().shareApp(new ResultCallback() {
                            @Override
                            public void onResult(Result result) {
                                $.toast(result.getMessage());
                            }
                        });
                    } else if(taskModel.getAction().equals("store_grade")) {
                        AppServices.get($).analytics().logEvent("506", "点击任务页面应用评分");

                        // The rating flow starts first and the listener is set afterwards. On
                        // success the activity refreshes both the coin total and the new user task
                        // list. On failure the event is only logged.
                        $.getActivity(BaseMainActivity.class).goAppStoreRating();
                        $.getActivity(BaseMainActivity.class).setOnAppStoreRatingListener(new BaseMainActivity.OnAppStoreRatingListener() {
                            @Override
                            public void onFail() {
                                AppServices.get($).analytics().logEvent("508", "应用评分任务失败");
                            }

                            @Override
                            public void onSuccess() {
                                AppServices.get($).analytics().logEvent("507", "应用评分任务成功");
                                $.getActivity(CoinTaskActivity.class).updateUserGold();
                                $.getActivity(CoinTaskActivity.class).updateNewUserTask();
                            }
                        });
                    } else if(taskModel.getAction().equals("invite_friend") || taskModel.getAction().equals("friend_buy_gold")) {
                        AppServices.get($).analytics().logEvent("509", "点击任务页面邀请好友");
                        AppServices.get($).shareService().shareInviteFriend(new ResultCallback() {
                            @Override
                            public void onResult(Result result) {
                                $.toast(result.getMessage());
                            }
                        });
                    }
                }
            });
        }

        // The task image loads for every row, finished or not.
        holder.ivTaskImage.loadImageFadeIn(taskModel.getImage());
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_coin_task;
    }

    /**
     * Fields are filled by CoinTaskAdapter$TaskViewHolder$MQBinder from the ids given in each
     * annotation.
     */
    public static class TaskViewHolder extends MQRecyclerViewHolder {
        public TaskViewHolder(MQElement $) { super($); }

        @MQBindElement(R.id.iv_task_image) ProElement ivTaskImage;
        @MQBindElement(R.id.tv_name) ProElement tvName;
        @MQBindElement(R.id.tv_detail) ProElement tvDetail;
        @MQBindElement(R.id.tv_description) ProElement tvDescription;
        @MQBindElement(R.id.btn_do) ProElement btnDo;
        @MQBindElement(R.id.tv_finish) ProElement tvFinish;
    }
}
