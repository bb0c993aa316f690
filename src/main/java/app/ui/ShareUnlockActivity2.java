/*
 * Shows how far the user's share toward unlocking a course has come, and offers a share button.
 * The post id arrives as the int extra post_id, and 0 is used when it is missing. onInit loads the
 * share record for that id. The callback shows the step image, picks a progress message from the
 * finish flag and the click count, and wires the share button to that record. A failed load toasts
 * the message and closes the screen. Page events are logged when the screen is entered and when it
 * is destroyed.
 */
package app.ui;

import android.content.Intent;

import com.mimevan.word.R;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

import app.request.AppServices;
import app.result.Result;
import app.callback.ResponseCallback;
import app.service.ShareApi;
import app.model.ShareInfo;
import com.mimevan.ppt.main.ProElement;

public class ShareUnlockActivity2 extends BaseActivity3 {


    @MQBindElement(R.id.tv_share_info)
    ProElement shareInfoView;

    @MQBindElement(com.mimevan.ppt.R.id.ll_action_box)
    ProElement actionBoxView;

    @MQBindElement(com.mimevan.ppt.R.id.btn_regist)
    ProElement registerButton;
    /**
     * The id is stored as an int extra, which is how onInit reads it; the start goes through the
     * MQManager's activity so the animated transition is used.
     */
    public static void open(MQManager mq, int id) {
        Intent intent = new Intent(mq.getContext(), ShareUnlockActivity2.class);
        intent.putExtra("post_id", id);
        mq.getActivity(BaseActivity3.class).startActivityAnimate(intent);
    }

    @Override
    protected void onInit() {
        AppServices.get($).analytics().logPageEvent("2000", "进入分享免费解锁页面");
        showNavBar("分享免费解锁课程", true);

        $.openLoading();

        final int postId = getIntent().getIntExtra("post_id", 0);
        ShareApi.create($).loadRecords(postId, new ResponseCallback() {
            // Defined inside the callback so the button listener can pass on the ShareInfo just
            // loaded. The message from shareImage is toasted whether the share succeeded or
            // failed.
            private void onShareClick(final ShareInfo shareInfo, MQElement element) {
                AppServices.get($).analytics().logEvent("2001", "点击分享免费解锁");
                AppServices.get($).newLocationService().shareImage(shareInfo, new ResponseCallback() {
                    @Override
                    public void onResult(Result response) {
                        $.toast(response.getMessage());
                    }
                });
            }

            @Override
            public void onResult(Result response) {
                $.closeLoading();

                if(response.isSuccess()) {
                    ShareInfo shareInfo = response.getData(ShareInfo.class);
                    int clicks = shareInfo.getShareClick();
                    actionBoxView.loadImage(shareInfo.getStepImage());
                    actionBoxView.visible($.visible());

                    // The finish flag wins even when clicks is positive. Otherwise 0 clicks gives
                    // the prompt to start sharing, and, for example, 3 clicks gives the message
                    // that 3 friends have clicked.
                    if (shareInfo.isFinish()) {
                        shareInfoView.text("分享进度：您的分享已被" + clicks + "个朋友点击，课程已经解锁！");
                    } else if(shareInfo.getShareClick() == 0) {
                        shareInfoView.text("分享进度：还没有朋友点击你的分享哦，如果您还没有分享，抓紧点击下方的立即分享按钮开始把这个课程分享给朋友吧！");
                    } else {
                        shareInfoView.text("分享进度：您的分享已被" + clicks + "个朋友点击！");
                    }
                    shareInfoView.visible($.visible());
                    // The button is wired only after a successful load, so tapping it earlier does
                    // nothing.
                    registerButton.click(element -> onShareClick(shareInfo, element));
                } else {
                    $.toast(response.getMessage());
                    finish();
                }
            }
        });
    }

    @Override
    protected  int onLayout() {
        return com.mimevan.ppt.R.layout.activity_share_unlock2;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppServices.get($).analytics().logPageEvent("2000", "进入分享免费解锁页面");
    }
}
