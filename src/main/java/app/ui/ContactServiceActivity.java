/*
 * Shows the customer-service QQ and WeChat contacts from the app config and lets the user copy
 * either one. onInit does all the work: it takes a ContactService, fills the two text views from
 * the config that is already loaded, and attaches two click handlers that each hand a copy call to
 * that service. open starts this screen from the activity that belongs to the given MQManager.
 */
package app.ui;

import com.mimevan.ppt.R;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

import app.request.AppServices;
import app.repository.ContactService;
import app.model.AppConfig;
import com.mimevan.ppt.main.ProElement;

public class ContactServiceActivity extends BaseActivity3 {
    @MQBindElement(R.id.sharesdk_agreement_dialog_reject_tv)
    ProElement rejectView;

    @MQBindElement(com.mimevan.word.R.id.tv_qq)
    ProElement qqView;

    @MQBindElement(R.id.tv_author_nickname)
    ProElement nicknameView;

    @MQBindElement(com.mimevan.word.R.id.tv_weixin)
    ProElement weixinView;

    ContactService contactService;

    public static void open(MQManager mq) {
        mq.getActivity(BaseActivity2.class).startActivityAnimate(ContactServiceActivity.class);
    }

    @Override
    protected void onInit() {
        showNavBar("联系客服", true);

        // contactService is assigned before the click listeners below are attached, so neither
        // handler can see it unset.
        contactService = AppServices.get($).newOrderService();

        // The config is loaded as the app starts (MainApplication); the getters below assume it is
        // present.
        AppConfig config = AppServices.get($).newAuthService().getConfig();
        qqView.text(config.getServiceQq());
        weixinView.text(config.getServiceWechat());

        // This view copies the QQ id; the handler on the next view copies the WeChat id instead.
        rejectView.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                contactService.copyQQId();
            }
        });

        nicknameView.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                contactService.copyWeChatId();
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.banner;
    }
}
