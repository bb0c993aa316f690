/*
 * Lists coin recharge packs and turns a tap on a pack into a payment order. Binding shows the coin
 * amount, the name and the image. A tap logs an analytics event for known action codes and shows a
 * loading indicator. It then asks the settings service to create an order for the pack's action,
 * opening OrderPayActivity with the returned order id on success and otherwise toasting the server
 * message.
 */
package app.adapter;

import android.widget.ImageView;

import com.mimevan.ppt.R;

import app.model.CoinGift;
import app.model.OrderInfo;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

import app.ui.BaseActivity2;
import app.ui.OrderPayActivity;
import app.result.Result;
import app.callback.ResponseCallback;
import app.request.AppServices;
import com.mimevan.ppt.main.ProElement;

public class RechargeListAdapter extends MQRecyclerViewAdapter<RechargeListAdapter.RechargeViewHolder, CoinGift> {

    public RechargeListAdapter(MQManager $) {
        super($);

    }

    @Override
    public void onBind(RechargeViewHolder holder, int index, CoinGift coinGift) {
        // Prefixed with a plus sign, so a pack of 60 coins reads +60.
        holder.coinText.text("+" + coinGift.getCoin());
        holder.titleText.text(coinGift.getName());
        // The bound list_item view is read as an ImageView and wrapped by the manager, which loads
        // the pack image with a fade.
        $.element(holder.itemView.toView(ImageView.class)).loadImageFadeIn(coinGift.getImage());
        holder.rechargeButton.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement $) {

                // Each action code is compared on its own, and unknown codes skip logging but
                // still create an order. RechargeListAdapter.this.$ is needed because the click
                // parameter, also named $, shadows the adapter's manager inside this listener.
                if(coinGift.getAction().equals("recharge_gold_6")){
                    AppServices.get(RechargeListAdapter.this.$).analytics().logEvent("702","点击充值6元");
                }
                if(coinGift.getAction().equals("recharge_gold_12")){
                    AppServices.get(RechargeListAdapter.this.$).analytics().logEvent("703","点击充值12元");
                }
                if(coinGift.getAction().equals("recharge_gold_18")){
                    AppServices.get(RechargeListAdapter.this.$).analytics().logEvent("704","点击充值18元");
                }
                if(coinGift.getAction().equals("recharge_gold_25")){
                    AppServices.get(RechargeListAdapter.this.$).analytics().logEvent("705","点击充值25元");
                }
                if(coinGift.getAction().equals("recharge_gold_30")){
                    AppServices.get(RechargeListAdapter.this.$).analytics().logEvent("706","点击充值30元");
                }

                // Shown before the request; closeLoading in the callback runs first on every
                // reply, whether it succeeded or not.
                RechargeListAdapter.this.$.openLoading();
                AppServices.get(RechargeListAdapter.this.$).newSettingsService().createOrder(coinGift.getAction(), new ResponseCallback() {
                    @Override
                    public void onResult(Result response) {
                        RechargeListAdapter.this.$.closeLoading();
                        if (response.isSuccess()) {
                            // The response data is read as OrderInfo only on success, and its
                            // order id keys the payment page.
                            OrderInfo orderInfo = response.getData(OrderInfo.class);
                            OrderPayActivity.start(RechargeListAdapter.this.$.getActivity(BaseActivity2.class), orderInfo.getOrderId());
                        } else {
                            RechargeListAdapter.this.$.toast(response.getMessage());
                        }
                    }
                });
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_recharge_list;
    }

    public static class RechargeViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {
        @MQBindElement(com.mimevan.word.R.id.tv_coin)
        ProElement coinText;
        @MQBindElement(com.mimevan.word.R.id.tv_title)
        ProElement titleText;
        @MQBindElement(R.id.rv_recharge_gold)
        ProElement rechargeButton;

        @MQBindElement(m.query.R.id.list_item)
        ProElement itemView;

        protected RechargeViewHolder() {
            super(null);
        }
    }
}
