/*
 * Sells VIP plans. It loads the plan list into priceAdapter and tracks the chosen payment method
 * in payType (1 for WeChat, 2 for Alipay). The order button places an order for the selected plan
 * and passes the returned order id to payByWechat or payByAlipay. Alongside this, a ticker cycles
 * through recent purchase records every 5000 ms, a recommendation list loads, and an intro video
 * plays when the config supplies a URL. finish is overridden to ask for confirmation first, so
 * paths that must close directly call super.finish: payment success, a failed plan load and the
 * "order_pay_success" event.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;

import cn.jzvd.Jzvd;

import com.mimevan.ppt.R;
import com.mimevan.word.main.view.GoldInfoView;
import com.mimevan.ppt.main.widget.AngleImageView;
import com.mimevan.word.main.widget.MQVideoPlayer;

import java.util.List;

import app.model.AppConfig;
import app.model.OrderInfo;
import app.model.PayRecord;
import app.model.ShopItem;
import app.model.UserSession;

import app.adapter.TagAdapter;
import app.adapter.TopTabAdapter;

import com.mimevan.ppt.main.ProElement;
import app.request.AppServices;
import app.result.Result;
import app.callback.ResponseCallback;
import app.api.OrderApi;
import app.service.ProductApi;
import app.alipay.AlipayPayer;
import app.alipay.PayResult;
import app.wechat.WechatPayer;
import app.dialog.ExitConfirmDialog;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.manager.MQEventManager;
import m.query.utils.ThreadUtils;

public class VipPurchaseActivity extends BaseActivity3 {
    /**
     * The default of 1 matches WeChat. The option click handlers set this value, and the order
     * callback reads it when choosing the payer.
     */
    int payType = 1;

    TopTabAdapter priceAdapter;
    OrderApi paymentService;

    @MQBindElement(com.mimevan.word.R.id.tv_order_remind)
    ProElement orderNoticeView;
    List<PayRecord> orderList;
    /**
     * A value of -1 means the ticker has not shown anything yet. Otherwise it is the index of the
     * next record to show, and it returns to 0 once it reaches orderList.size().
     */
    int noticeIndex = -1;

    void scrollOrderNotice() {
        // Stops the self-rescheduling loop once the screen is closing. Without this check the
        // delayed callbacks would keep calling back into a finished activity.
        if(isFinishing()) {
            return;
        }
        // With a null or empty list nothing is shown and nothing is scheduled, so the loop rests
        // until loadOrderList runs again.
        if(orderList != null && orderList.size() > 0) {
            // First run only: the first record is shown without a fade, the label is made visible,
            // and the next step is queued 5000 ms later.
            if(noticeIndex == -1) {
                noticeIndex = 0;
                playNextTextView.visible(View.VISIBLE);
                PayRecord item = orderList.get(noticeIndex);
                MQElement element = orderNoticeView;
                element.text(item.getPayTime() + "【" + item.getShortNickname() + "】购买了" + item.getTitle());
                noticeIndex ++;

                $.util().thread().delayed(5000, new ThreadUtils.MQThreadDelayedListener() {
                    @Override
                    public void onFinish() {
                        scrollOrderNotice();
                    }
                });
                return ;
            }

            // every record has been shown, fetch the list again
            if(noticeIndex == orderList.size()) {
                // Worked example with 3 records: 0 is shown on the first run, then 1 and 2 with
                // fades, and the next call finds index 3 equal to the size, resets to 0 and
                // reloads. Because the index is now 0 rather than -1, the reloaded list starts
                // with a fade. If the reload fails, its callback does nothing and the ticker stops
                // on the last record.
                noticeIndex = 0;
                loadOrderList();
                return ;
            }
            // The text is replaced only after the fade-out ends, and the next 5000 ms wait starts
            // only after the fade-in ends, so steps never overlap.
            orderNoticeView.fadeOut(0, 500, new MQElement.MQAnimationListener() {
                @Override
                public void onAnimationStart(MQElement element, Animation animation) {

                }

                @Override
                public void onAnimationEnd(MQElement element, Animation animation) {
                    PayRecord item = orderList.get(noticeIndex);
                    MQElement element2 = orderNoticeView;
                    element2.text(item.getPayTime() + "【" + item.getShortNickname() + "】购买了" + item.getTitle());
                    noticeIndex ++;

                    orderNoticeView.fadeIn(1, 500, new MQElement.MQAnimationListener() {
                        @Override
                        public void onAnimationStart(MQElement element, Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(MQElement element3, Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(MQElement element3, Animation animation) {
                            $.util().thread().delayed(5000, new ThreadUtils.MQThreadDelayedListener() {
                                @Override
                                public void onFinish() {
                                    scrollOrderNotice();
                                }
                            });
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(MQElement element, Animation animation) {

                }
            });
        }
    }

    void loadOrderList() {
        ProductApi.create($).loadProfile(new ResponseCallback() {
            @Override
            public void onResult(Result ret) {
                if(ret.isSuccess()) {
                    // Replaces the whole list. getData(List.class) yields a raw list whose
                    // elements scrollOrderNotice reads as PayRecord.
                    orderList = ret.getData(List.class);
                    scrollOrderNotice();
                }
            }
        });
    }

    void initIntroVideo() {
        // The box stays hidden unless the config request succeeds and supplies a usable URL.
        videoSurfaceBox.visible(View.GONE);
        AppServices.get($).newAuthService().loadConfig(new ResponseCallback() {
            @Override
            public void onResult(Result ret) {
                if(!ret.isSuccess()) {
                    return;
                }
                AppConfig config = ret.getData(AppConfig.class);
                String url = config.getVipOrderVideoUrl();
                // The URL must be non-blank and begin with "http", which covers both http and
                // https. Any other value leaves the video hidden.
                if($.util().str().isNotBlank(url) && url.indexOf("http") == 0) {
                    // The player is the view inside nextButtonView. Setting videoPlayer here
                    // enables the Jzvd calls in onPause, onResume and onDestroy.
                    videoPlayer = nextButtonView.toView(MQVideoPlayer.class);
                    videoPlayer.setRecyclePlay(true);
                    videoPlayer.setUp(url, "", 0);
                    videoPlayer.startVideo();
                    Jzvd.setVideoImageDisplayType(0);
                    videoSurfaceBox.visible(View.VISIBLE);

                    // A tap opens the full player screen with the same URL and clears videoPlayer,
                    // so the lifecycle methods skip Jzvd afterwards. It then shrinks the box to 50
                    // by 50 and resets all videos.
                    picBoxView.click(element -> {
                        videoPlayer = null;
                        VideoPlayActivity.start($, url, "APP视频简介");
                        videoSurfaceBox.height($.px(50f));
                        videoSurfaceBox.width($.px(50f));
                        Jzvd.resetAllVideos();
                    });
                }
            }
        });
    }

    @Override
    public void finish() {
        // Every ordinary finish call, whether from this class or the base class, shows the
        // confirmation dialog. Only the dialog's finish listener actually ends the screen through
        // super.finish.
        ExitConfirmDialog dlg = new ExitConfirmDialog($);
        dlg.setFinishListener(new ExitConfirmDialog.FinishListener() {
            @Override
            public void onFinish() {
                VipPurchaseActivity.super.finish();
            }
        });
        dlg.show();
    }

    @MQBindElement(R.id.tv_ok)ProElement okView;
    @MQBindElement(R.id.iv_avatar)ProElement avatarView;
    @MQBindElement(R.id.tv_titile)ProElement titleView;
    TagAdapter recommendAdapter;
    @MQBindElement(R.id.play_next_text)ProElement playNextTextView;
    @MQBindElement(R.id.rl_next_button)
    ProElement nextButtonView;
    MQVideoPlayer videoPlayer;
    @MQBindElement(com.mimevan.word.R.id.video_surface_box)ProElement videoSurfaceBox;
    @MQBindElement(R.id.rl_pic_box)ProElement picBoxView;

    void payByAlipay(String orderId) {
            // Runs while the loading indicator opened by the order button is still showing. On
            // success the indicator stays open through the membership refresh. Failure and cancel
            // close it directly.
            AlipayPayer alipayPayer = new AlipayPayer($);
            alipayPayer.setOrderId(orderId);
            alipayPayer.pay(new AlipayPayer.AlipayPayCallback() {
                @Override
                public void onPayResult(int payStatus, PayResult ret) {
                    if(payStatus == 1) {
                        // 支付宝支付成功
                        $.openLoading();
                        // The refresh result is not checked. Whatever it returns, the indicator
                        // closes and the screen ends through super.finish, skipping the exit
                        // dialog.
                        AppServices.get($).newSessionService().refreshMembership(new ResponseCallback() {
                            @Override
                            public void onResult(Result resultMessage) {
                                $.closeLoading();
                                $.toast("支付成功");
                                VipPurchaseActivity.super.finish();
                            }
                        });
                    }
                    else if(payStatus == 0) {
                        // 支付宝支付失败
                        $.closeLoading();
                        $.toast("支付失败，请重试");
                    }
                    else if(payStatus == -1) {
                        // 支付宝支付取消
                        $.closeLoading();
                        $.toast("取消支付");
                    }
                }
            });
    }

    void payByWechat(String orderId) {
        // Only the failure listener closes the loading indicator opened before placeOrder. The
        // listener is set through the class before pay starts.
        WechatPayer wechatPayer = WechatPayer.getInstance($);
        WechatPayer.setFailListener(new WechatPayer.WechatFailListener() {
            @Override
            public void onFailure() {
                $.closeLoading();
                $.toast("支付失败，请重试");
            }
        });
        wechatPayer.pay(orderId);
    }

    @MQBindElement(R.id.iv_public)
    ProElement bannerView;
    /**
     * Loading stays open until the plan list answers. okView stays hidden until the plan list is
     * ready, and a failed load closes the screen without the exit dialog.
     */
    @Override
    protected void onInit() {
        showNavBar("开通VIP特权", true);
        showNavBarRightButton(com.mimevan.word.R.mipmap.nav_icon_service_dark, (element) -> {
            AppServices.get($).support().openQqChat();
        });

        // Gives all four corners the same 6-unit radius after converting with $.px.
        AngleImageView imageView = bannerView.toView(AngleImageView.class);
        imageView.initRoundAngle(
                $.px(6f),
                $.px(6f),
                $.px(6f),
                $.px(6f)
        );

        privacyView.visible(View.GONE);

        paymentService = AppServices.get($).newSettingsService();

        avatarView.goldInfo().showUserInfo();
        avatarView.goldInfo().setOnLoadListener(new GoldInfoView.LoadCallback() {
            @Override
            public void onLoaded(UserSession session) {
                // Results that arrive while the screen is closing are ignored.
                if($.getActivity().isFinishing()) {
                    return;
                }

                // The due date is shown only when there is a session, the user is VIP and
                // hasValidMembership is false. For example, isVip true with hasValidMembership
                // false shows the date, and isVip false clears the text.
                if(session == null || (session.getUserInfo().hasValidMembership() || !session.getUserInfo().isVip())) {
                    vipDueView.text("");
                }
                else {
                    vipDueView.text("（VIP到期时间：" + session.getUserInfo().getVipDatetime() + "）");
                }
            }
        });

        // OrderPayActivity fires this event after an Alipay success. Closing through super.finish
        // skips the exit dialog.
        $.setEvent("order_pay_success", new MQEventManager.MQEventListener(){
            @Override
            public void onEvent(MQEventManager.MQEventOption ret) {
                VipPurchaseActivity.super.finish();
            }
        });

        okView.visible(View.GONE);
        $.openLoading();
        // Each option sets payType and swaps the radio images on child 1 of both rows, so exactly
        // one looks selected.
        wechatOptionView.click((element)->{
            payType = 1;
            wechatOptionView.childAt(1).image(com.mimevan.word.R.mipmap.radio_button_yes);
            alipayOptionView.childAt(1).image(com.mimevan.word.R.mipmap.radio_button_no);
        });

        alipayOptionView.click((element)->{
            payType = 2;
            wechatOptionView.childAt(1).image(com.mimevan.word.R.mipmap.radio_button_no);
            alipayOptionView.childAt(1).image(com.mimevan.word.R.mipmap.radio_button_yes);
        });

        paymentService.loadTopicList(new ResponseCallback() {
            @Override
            public void onResult(Result ret) {
                // Returns before closing the loading indicator when the screen is already closing.
                if($.getActivity().isFinishing()) {
                    return;
                }
                $.closeLoading();
                if(ret.isSuccess()){
                    priceAdapter = new TopTabAdapter($, true);
                    // A raw list whose elements the adapter and the click listener treat as
                    // ShopItem.
                    List<ShopItem> items = ret.getData(List.class);
                    priceAdapter.setDataSource(items);
                    priceListView.toView(RecyclerView.class).setAdapter(priceAdapter);
                    LinearLayoutManager layoutManager = new LinearLayoutManager($.getContext());
                    priceListView.toView(RecyclerView.class).setLayoutManager(layoutManager);
                    priceListView.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                    priceAdapter.setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<ShopItem>(){
                        @Override
                        public void onItemClick(int index, ShopItem item) {
                            priceAdapter.selectIndex(index);
                            orderButtonView.childAt(0).text("需支付" + item.getCost() + "元，点击立即下单 >>");
                        }
                    });

                    // Depends on the adapter reporting a selected item right after setDataSource,
                    // before any tap. The adapter is constructed with true.
                    orderButtonView.childAt(0).text("需支付" + priceAdapter.getSelectedItem().getCost() + "元，点击立即下单 >>");
                    orderButtonView.click(new MQElement.MQOnClickListener(){
                        @Override
                        public void onClick(MQElement element) {
                            // The app check runs before placeOrder, so no order is created for a
                            // payment app that cannot open.
                            if(payType == 1 && !isWeixinAvilible($.getContext())) {
                                $.alert("检测到您没有安装微信，无法使用微信付款。");
                                return;
                            }

                            if(payType == 2 && !checkAliPayInstalled($.getContext())) {
                                $.alert("检测到您没有安装支付宝，无法使用支付宝付款。");
                                return;
                            }
                            // Loading is closed here only on error. On success, loading stays open
                            // while the payer runs, and the payer result paths close it.
                            $.openLoading();
                            // payType is read again when the order reply arrives, so changing the
                            // option while the request is in flight changes the payer. The two
                            // checks are separate ifs, and this class only ever sets 1 or 2.
                            paymentService.placeOrder(priceAdapter.getSelectedItem().getAction(), new ResponseCallback() {
                                @Override
                                public void onResult(Result ret) {
                                    if (ret.isSuccess()) {
                                        String orderId = ret.getData(OrderInfo.class).getOrderId();
                                        if(payType == 1) {
                                            payByWechat(orderId);
                                        }
                                        if(payType == 2) {
                                            payByAlipay(orderId);
                                        }
                                    }
                                    else {
                                        $.closeLoading();
                                        $.toast(ret.getMessage());
                                    }
                                }
                            });
                        }
                    });
                    // okView appears only in the success branch. The failure branch closes the
                    // screen instead.
                    okView.visible(View.VISIBLE);
                }
                else{
                    $.toast(ret.getMessage());
                    VipPurchaseActivity.super.finish();
                }
            }
        });

        // Starts without waiting for the plan list, so recommendations, the ticker and the video
        // load in parallel with it.
        initRecommend();
    }

    @SuppressLint("NotifyDataSetChanged")
    void initRecommend() {
        // Stays hidden unless a non-empty list arrives.
        this.recommendContainer.visible(View.GONE);
        // The adapter and layout manager are created only on the first call. Later calls reuse
        // them and only reload the data.
        if (recommendAdapter == null) {
            recommendAdapter = new TagAdapter($);

            this.titleView.toRecycleView().setAdapter(recommendAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager($.getContext());

            this.titleView.toRecycleView().setLayoutManager(layoutManager);
        }

        ProductApi.create($).loadUserInfo(new ResponseCallback() {
            @Override
            public void onResult(Result ret) {
                if (ret.isSuccess()) {
                    List arr = ret.getData(List.class);
                    if(arr != null && arr.size() > 0) {
                        recommendContainer.visible(View.VISIBLE);
                        recommendAdapter.setDataSource(arr);
                        recommendAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // Starts the ticker's first load, then the intro video.
        hideNextText();
        initIntroVideo();
    }

    public void reloadGoldInfo() {
        // Guards against the binding being absent, since onResume calls this.
        if (avatarView != null) {
            avatarView.goldInfo().reload();
        }
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_vip_purchase;
    }

    @MQBindElement(m.query.R.id.ucrop)
    ProElement priceListView;
    @MQBindElement(m.query.R.id.center)
    ProElement orderButtonView;
    @MQBindElement(R.id.tv_ordertime)
    ProElement wechatOptionView;
    @MQBindElement(R.id.tv_orderid)
    ProElement alipayOptionView;
    @MQBindElement(R.id.wv_privacy)
    ProElement privacyView;
    @MQBindElement(R.id.main)ProElement recommendContainer;
    @MQBindElement(com.mimevan.word.R.id.tv_vip_due)
    ProElement vipDueView;

    void hideNextText() {
        // Hides the ticker label until records arrive. scrollOrderNotice makes it visible on its
        // first run.
        playNextTextView.visible(View.GONE);
        loadOrderList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(videoPlayer != null) {
            // Skipped once the picture box tap has cleared videoPlayer or when no video was
            // configured.
            Jzvd.goOnPlayOnPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        reloadGoldInfo();
        if(videoPlayer != null) {
            Jzvd.goOnPlayOnResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(videoPlayer != null) {
            // Releases the players only when this screen set one up and still holds it.
            Jzvd.resetAllVideos();
        }
    }
}
