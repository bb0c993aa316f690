/*
 * Runs a sign-up form. It reads four text fields, requires the agreement checkbox, and calls
 * register and then login, closing the page when both succeed. The submit click first checks the
 * checkbox. If it is unchecked, backgroundView is shown as a prompt and nothing is sent. Tapping
 * payButton or the checkbox hides that prompt again. The nav bar's right text closes this page and
 * opens the login page. Two text views open the user privacy policy and the privacy policy.
 */
package app.ui;

import android.view.View;
import android.widget.CheckBox;

import com.awen.photo.R;

import app.result.Result;
import app.callback.ResponseCallback;
import app.request.AppServices;
import app.api.AccountApi;
import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import com.mimevan.ppt.main.ProElement;

public class ResourcePayActivity extends BaseActivity3 {
    /**
     * Launches through the manager's current activity, which must be a BaseActivity2.
     */
    public static void open(MQManager $) {
        $.getActivity(BaseActivity2.class).startActivityAnimate(ResourcePayActivity.class);
    }

    /**
     * userAvatarView, fileListView, galleryView and fileSelectView act as text inputs read on
     * submit. They go to register in the order fileListView, galleryView, userAvatarView,
     * fileSelectView.
     */
    @MQBindElement(com.mimevan.ppt.R.id.giv_user)
    ProElement userAvatarView;

    @MQBindElement(com.mimevan.ppt.R.id.tv_pay_price)
    ProElement payPriceView;
    @MQBindElement(com.mimevan.ppt.R.id.tv_task_desp)
    ProElement taskDescView;

    @MQBindElement(com.mimevan.ppt.R.id.center_crop)
    ProElement centerCropView;

    @MQBindElement(com.mimevan.word.R.id.textView1)
    ProElement payButton;

    /**
     * Prompt that appears only after a submit with the agreement unchecked.
     */
    @MQBindElement(com.mimevan.ppt.R.id.iv_background)
    ProElement backgroundView;

    /**
     * Read as a CheckBox; submit is blocked until it is checked.
     */
    @MQBindElement(com.mimevan.ppt.R.id.clip_horizontal)
    ProElement agreementCheckBox;

    @MQBindElement(com.mimevan.ppt.R.id.hrv_file)
    ProElement fileListView;

    @MQBindElement(com.mimevan.ppt.R.id.fs_main)
    ProElement fileSelectView;

    @MQBindElement(R.id.gallery)
    ProElement galleryView;

    @MQBindElement(com.mimevan.word.R.id.user)
    ProElement userView;

    /**
     * Used only as the view passed when hiding the soft keyboard on submit.
     */
    @MQBindElement(R.id.never)
    ProElement neverView;
    @Override
    protected int onLayout() {
        return com.mimevan.ppt.R.layout.activity_resource_pay;
    }

    AccountApi resourceService;

    @Override
    protected void onInit() {
        // The same AccountApi instance serves both the register and the login calls.
        resourceService = AppServices.get($).newSessionService();

        showNavBar("", true);

        getNavBar().setRightText("登录");
        getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Finishes before opening the login page, so this form is not left in the back
                // stack beneath it.
                finish();

                LoginActivity2.open($.getActivity(BaseActivity2.class));
            }
        });

        payPriceView.visible(View.VISIBLE);

        // Hidden at start, so the prompt shows only after a blocked submit.
        backgroundView.visible(View.GONE);

        centerCropView.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // The keyboard is hidden even when the agreement check then stops the submit.
                $.inputHide(neverView);
                if (!agreementCheckBox.toView(CheckBox.class).isChecked()) {
                    backgroundView.visible(View.VISIBLE);
                    return;
                }

                // Every path after this point closes the overlay: a register failure, or either
                // login outcome.
                openLoading();

                // Read once at click time and captured by the callbacks, so later edits do not
                // affect the pending login.
                String resourceId = fileListView.text();
                String contactValue = galleryView.text();
                String avatar = userAvatarView.text();
                String captcha = fileSelectView.text();
                // register first, then sign in with the first two values
                resourceService.register(resourceId,contactValue, avatar, captcha, new ResponseCallback() {
                    @Override
                    public void onResult(Result apiResponse) {
                        if (apiResponse.isSuccess()) {
                            // Runs only inside the register success branch, so login never starts
                            // before registration succeeds.
                            resourceService.login(resourceId,contactValue, new ResponseCallback() {
                                @Override
                                public void onResult(Result apiResponse) {
                                    if (apiResponse.isSuccess()) {
                                        ResourcePayActivity.this.finish();
                                    } else {
                                        $.toast(apiResponse.getMessage());
                                    }

                                    // Closed after both login outcomes, including the one that has
                                    // just finished the activity.
                                    closeLoading();
                                }
                            });
                        } else {
                            // On register failure, login is not attempted and the overlay is
                            // closed before the message appears.
                            closeLoading();

                            $.toast(apiResponse.getMessage());
                        }
                    }
                });
            }
        });

        taskDescView.click(v -> {
            AppServices.get($).appManager().showUserPrivacyPolicy();
        });
        userView.click(v -> {
            AppServices.get($).appManager().showPrivacyPolicy();
        });

        // Tapping this label clears the prompt and clicks the checkbox in code, so the label acts
        // as part of the checkbox.
        payButton.click(v -> {
            backgroundView.visible(View.GONE);
            agreementCheckBox.click();
        });

        // Checking or unchecking the box directly also clears the prompt.
        agreementCheckBox.click(v -> {
            backgroundView.visible(View.GONE);
        });
    }
}
