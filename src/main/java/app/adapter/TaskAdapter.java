/*
 * Lists reward tasks with a title, a description, a reward summary and either a finished label or
 * an action button. The button's handler switches on the task type string. Sign-in calls the grade
 * service and marks the task finished on success. The other types log analytics, then do one of
 * these: show a hint, copy an activation code and offer to open a messaging app, start sharing or
 * inviting, or open app-store rating with a listener that refreshes the host's coin and new-user
 * task views. Unmatched types do nothing when tapped.
 */
package app.adapter;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.mimevan.ppt.R;

import app.api.GradeApi;
import app.callback.ResponseCallback;
import app.model.TaskItem;
import app.result.Result;
import app.request.AppServices;
import app.ui.BaseActivity3;
import app.ui.CoinTaskActivity2;
import com.mimevan.ppt.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.module.alert.MQAlert;

public class TaskAdapter extends MQRecyclerViewAdapter<TaskAdapter.TaskViewHolder, TaskItem> {
    public TaskAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_task;
    }

    /**
     * Built once per adapter instance. Field initializers run after the constructor's super($)
     * call, so $ has already been passed to the superclass.
     */
    GradeApi userService = AppServices.get($).newFeedService();

    @Override
    public void onBind(TaskViewHolder holder, int position, final TaskItem item) {
        holder.nameText.text(item.getTitle());
        holder.descriptionText.text(item.getDescription());
        // Example: 10 coins, a maximum of 3 times and 1 finished gives the reward text followed by
        // "已完成1次". A task worth 0 coins that can be done only once ends up with an empty line.
        String afterText = "奖励  " + item.getRewardCoins() + "学习币/次  ";

        if (item.getRewardCoins() == 0) {
            afterText = "";
        }
        if (item.getMaxTimes() > 1) {
            afterText += "已完成" + item.getFinishedTimes() + "次";
        }
        holder.detailText.text(afterText);

        if (item.isFinish()) {
            holder.finishText.visible(View.VISIBLE);
            holder.actionButton.visible(View.GONE);

            // Finished rows get an empty listener, so a recycled holder cannot keep the action of
            // the item it showed before.
            holder.actionButton.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {

                }
            });
        } else {
            holder.actionButton.visible(View.VISIBLE);
            holder.finishText.visible(View.GONE);
            holder.actionButton.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    if (item.getType().equals("sign_in")) {
                        // The analytics event is logged only when the host is CoinTaskActivity2.
                        // The request below runs regardless of the host.
                        if ($.getActivity() instanceof CoinTaskActivity2) {
                            AppServices.get($).analytics().logEvent("503", "点击任务页面签到");
                        }
                        // The loading overlay opens before the request and is closed first in the
                        // callback, whether the request succeeded or failed.
                        $.openLoading();
                        userService.loadGradeByKey(item.getType(), new ResponseCallback() {
                            @Override
                            public void onResult(Result res) {
                                $.closeLoading();
                                // Setting the item finished and redrawing every row swaps its
                                // button for the finished label. The coin total is then refreshed
                                // on the host, taken as CoinTaskActivity2. A failure just shows
                                // the server message.
                                if (res.isSuccess()) {
                                    item.setFinish(true);
                                    notifyDataSetChanged();
                                    $.getActivity(CoinTaskActivity2.class).updateUserGold();
                                    $.toast("签到成功，" + item.getRewardCoins() + "学习币奉上！");
                                } else {
                                    $.toast(res.getMessage());
                                }
                            }
                        });
                    } else if (item.getType().equals("share_article")) {
                        AppServices.get($).analytics().logEvent("504", "点击任务页面分享内容");
                        $.alert("温馨提示：", "请在攻略、视频或者秘籍详情页，点击分享按钮，成功分享到朋友圈即可获取学习币奖励！");
                    } else if (item.getType().equals("add_wechat")) {
                        // The activation code is put on the clipboard before the dialog appears,
                        // so it is copied whether or not the user chooses to jump. The cancel
                        // choice does nothing.
                        String kefuCode = AppServices.get($).newSessionService().getMembership().getActivationCode();
                        $.clipboardText(kefuCode);
                        $.confirm("激活码" + kefuCode + "已复制，请在打开微信添加微信客服好友，粘贴发送激活码即可！是否立刻跳转到微信？", new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {
                                getWechatApi();
                            }
                        }, new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {

                            }
                        });
                    } else if (item.getType().equals("share_app")) {
                        AppServices.get($).analytics().logEvent("505", "点击任务页面分享APP");
                        AppServices.get($).newLocationService().shareApp(new ResponseCallback() {
                            @Override
                            public void onResult(Result res) {
                                $.toast(res.getMessage());
                            }
                        });
                    } else if (item.getType().equals("store_grade")) {
                        AppServices.get($).analytics().logEvent("506", "点击任务页面应用评分");
                        $.getActivity(BaseActivity3.class).goAppStoreRating();

                        // The listener is registered right after the rating flow starts. Success
                        // logs an event and refreshes coins and the new-user task list; failure
                        // only logs an event.
                        $.getActivity(BaseActivity3.class).setRatingListener(new BaseActivity3.RatingListener() {
                            @Override
                            public void onFail() {
                                AppServices.get($).analytics().logEvent("508", "应用评分任务失败");
                            }

                            @Override
                            public void onSuccess() {
                                AppServices.get($).analytics().logEvent("507", "应用评分任务成功");
                                $.getActivity(CoinTaskActivity2.class).updateUserGold();
                                $.getActivity(CoinTaskActivity2.class).updateNewUserTask();
                            }
                        });
                    } else if (item.getType().equals("invite_friend") || item.getType().equals("friend_buy_gold")) {
                        AppServices.get($).analytics().logEvent("509", "点击任务页面邀请好友");
                        AppServices.get($).newLocationService().inviteFriends(new ResponseCallback() {
                            @Override
                            public void onResult(Result res) {
                                $.toast(res.getMessage());
                            }
                        });
                    }
                }
            });
        }
        holder.iconImage.loadImageFadeIn(item.getIcon());
    }

    /**
     * Opens the messaging app's launcher activity through an explicit component, in a new task. If
     * that component is missing, ActivityNotFoundException is caught and a toast asks the user to
     * install the app.
     */
    private void getWechatApi() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            $.getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            $.toast("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    public static class TaskViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.ll_duihuan_box)
        ProElement iconImage;

        @MQBindElement(com.mimevan.word.R.id.tv_name)
        ProElement nameText;

        @MQBindElement(com.mimevan.word.R.id.tv_detail)
        ProElement detailText;

        @MQBindElement(com.mimevan.word.R.id.tv_description)
        ProElement descriptionText;

        @MQBindElement(R.id.btn_no_agree)
        ProElement actionButton;

        @MQBindElement(com.mimevan.word.R.id.tv_finish)
        ProElement finishText;

        protected TaskViewHolder() {
            super(null);
        }
    }
}
