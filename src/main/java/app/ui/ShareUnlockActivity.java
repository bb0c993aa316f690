/*
 * Shows how far a post's share-to-unlock progress has gone and lets the user share it again. open
 * passes the post id as the "post_id" extra. onInit reads it and calls loadPages under a loading
 * overlay. On success, the result fills the step image and a progress message and binds the share
 * button. On failure, the page shows the message and closes. A share click logs an event, sends
 * loadCategory with its result ignored, and shares an image, showing a toast with that call's
 * message.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.mimevan.word.R;

import app.request.AppServices;
import app.model.ShareInfo;
import app.result.Result;
import app.callback.ResponseCallback;
import app.service.ShareApi;
import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import com.mimevan.ppt.main.ProElement;

public class ShareUnlockActivity extends BaseActivity3 {
    /**
     * The id travels as the "post_id" int extra that onInit reads back.
     */
    public static void open(MQManager $, int postId) {
        Intent intent = new Intent($.getContext(), ShareUnlockActivity.class);
        intent.putExtra("post_id", postId);
        $.getActivity(BaseActivity3.class).startActivityAnimate(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs the same page event code and label as onInit, so each visit records it twice.
        AppServices.get($).analytics().logPageEvent("3006","进入分享免费解锁技巧页面");
    }

    @Override
    protected void onInit() {
        AppServices.get($).analytics().logPageEvent("3006","进入分享免费解锁技巧页面");

        showNavBar("分享免费解锁技巧", true);
        $.openLoading();

        // Falls back to 0 when the extra is absent, and that 0 is still sent to loadPages.
        int postId = getIntent().getIntExtra("post_id", 0);
        ShareApi.create($).loadPages(postId, new ResponseCallback() {
            // Kept inside the callback so each click uses the ShareInfo from the load that bound
            // the button.
            private void onShareClick(int postId, ShareInfo shareInfo, MQElement element) {
                AppServices.get($).analytics().logEvent("3007","在分享解锁页面点击分享");

                // The callback body is empty, so the outcome is ignored, and sharing starts
                // without waiting for it.
                ShareApi.create($).loadCategory(String.valueOf(postId), new ResponseCallback() {
                    @Override
                    public void onResult(Result apiResponse) {

                    }
                });

                // The response message is shown for both success and failure.
                AppServices.get($).newLocationService().shareImage(shareInfo, new ResponseCallback() {
                    @Override
                    public void onResult(Result apiResponse) {
                        $.toast(apiResponse.getMessage());
                    }
                });
            }

            @Override

            public void onResult(Result apiResponse) {

                $.closeLoading();
                // Returns after finishing, so nothing below runs without a ShareInfo.
                if (!apiResponse.isSuccess()) {
                    $.toast(apiResponse.getMessage());
                    finish();

                    return;
                }
                ShareInfo shareInfo = apiResponse.getData(ShareInfo.class);

                int shareClicks = shareInfo.getShareClick();

                actionBoxView.loadImage(shareInfo.getStepImage());
                actionBoxView.visible(View.VISIBLE);

                // Finished shows the unlocked text with the count. Unfinished with 0 clicks urges
                // the user to share. Otherwise the count is shown; for example, unfinished with 3
                // clicks gives "您的分享已被3个朋友点击！".
                if (shareInfo.isFinish()) {
                    shareInfoView.text("分享进度：您的分享已被" + shareClicks + "个朋友点击，小技巧已经解锁！");
                } else {
                    if (shareInfo.getShareClick() == 0) {
                        shareInfoView.text("分享进度：还没有朋友点击你的分享哦，如果您还没有分享，抓紧点击下方的立即分享按钮开始把这个课程分享给朋友吧！");
                    } else {
                        shareInfoView.text("分享进度：您的分享已被" + shareClicks + "个朋友点击！");
                    }
                }

                // Both the progress text and the action box become visible only after a successful
                // load.
                shareInfoView.visible(View.VISIBLE);

                // The share button gets its handler only here, after data has arrived.
                registButton.click(element -> {
                    onShareClick(postId, shareInfo, element);
                });
            }
        });
    }

    /**
     * shareInfoView holds the progress text, actionBoxView the step image, and registButton
     * triggers the share.
     */
    @MQBindElement(R.id.tv_share_info)
    ProElement shareInfoView;

    @MQBindElement(com.mimevan.ppt.R.id.ll_action_box)
    ProElement actionBoxView;

    @MQBindElement(com.mimevan.ppt.R.id.btn_regist)
    ProElement registButton;

    @Override
    protected int onLayout() {
        return com.mimevan.ppt.R.layout.activity_share_unlock;
    }
}
