/*
 * Feedback form whose nav bar submit text sends the content field through FeedbackService. A
 * loading overlay covers the request. Success closes the screen and toasts a thank-you; failure
 * toasts the server's message and leaves the typed text in place so the user can try again.
 */
package com.mimevan.ppt.main.activity;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

import app.ppt.service.FeedbackService;

public class FeedbackActivity extends BaseMainActivity{

    @MQBindElement(R.id.et_content)
    ProElement et_content;

    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(FeedbackActivity.class);
    }

    @Override
    protected void onInit() {
        showNavBar("意见反馈", true);
        getNavBar().setRightText("提交");
        getNavBar().setRightTextClickListener(element -> {

            openLoading();
            // A new service instance is created on every tap, so nothing is kept between
            // submissions.
            FeedbackService feedbackService = FeedbackService.create($);

            feedbackService.submitFeedback(et_content.text(),  result-> {
                closeLoading();
                if(result.isSuccess()) {
                    finish();
                    $.toast("意见反馈成功，谢谢您的支持！");
                }
                else {
                    $.toast(result.getMessage());
                }
            });

        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_feedback;
    }

}
