/*
 * Renders OrderModel rows with order number, title, time, amount and a status label whose text and
 * color follow the status code; unpaid orders also get cancel and pay actions. Tapping the order
 * number copies it to the clipboard. Cancelling asks for confirmation, calls OrderService with the
 * order number and, on success, marks the model cancelled and redraws only that row.
 */
package com.mimevan.ppt.main.adapter;

import android.view.View;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.activity.BaseMainActivity;
import com.mimevan.ppt.main.activity.CoinOrderActivity;
import com.mimevan.ppt.model.response.OrderModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

import app.ppt.service.OrderService;

public class MyOrderAdapter extends MQRecyclerViewAdapter<MyOrderAdapter.MyOrderViewHolder, OrderModel> {

    public MyOrderAdapter(MQManager $) {
        super($);
    }

    @Override
    public void onBind(MyOrderViewHolder holder, int position, OrderModel model) {
        holder.tv_orderid.text(model.getOrderid());
        holder.tv_title.text(model.getTitle());
        holder.tv_ordertime.text(model.getCreateTime());

        holder.tv_orderid.click((v) -> {
            $.clipboardText(model.getOrderid());
            $.toast("订单编号已经复制！");
        });

        // A cash price wins over a coin price, e.g. price 12 shows "￥12", while price 0 with coin
        // 30 shows "30学习币".
        if(model.getPrice() > 0) {
            holder.tv_pay_price.text("￥" + model.getPrice());
        } else if(model.getCoin() > 0) {
            holder.tv_pay_price.text(model.getCoin() + "学习币");
        }

        // Status codes: 1 paid, 0 unpaid, -1 cancelled; only 0 shows the action box.
        if(model.getStatus() == 1) {
            holder.rl_action_box.visible(View.GONE);
            holder.tv_status.text("已支付");
            holder.tv_status.textColorResId(R.color.colorOrderPayYes);
        } else if(model.getStatus() == 0) {
            holder.rl_action_box.visible(View.VISIBLE);
            holder.tv_status.text("未支付");
            holder.tv_status.textColorResId(R.color.colorOrderPayNo);
        } else if(model.getStatus() == -1) {
            holder.rl_action_box.visible(View.GONE);
            holder.tv_status.text("已取消");
            holder.tv_status.textColorResId(R.color.colorOrderPayCancel);
        }

        holder.tv_order_cancel.click((v) -> {
            // The tap does nothing unless the order is still unpaid when tapped.
            if(model.getStatus() == 0) {
                $.confirm("确定要取消订单吗？", () -> {

                    $.getActivity(BaseMainActivity.class).openLoading();
                    OrderService.create($).loadOrderByNo(model.getOrderid(), (result) -> {

                        $.closeLoading();

                        if(result.isSuccess()) {
                            // Sets -1 locally, so the rebind shows the cancelled label and hides
                            // the action box without reloading the list.
                            model.setStatus(-1);
                            notifyItemChanged(position);
                        } else {
                            $.toast("订单取消失败");
                        }

                    });

                }, () -> {});

            }
        });

        holder.tv_order_pay.click((v) -> {

            if(model.getStatus() == 0) {
                // Opens the payment screen for this order number; the status check above makes
                // paid or cancelled orders ignore the tap.
                CoinOrderActivity.open($.getActivity(BaseMainActivity.class), model.getOrderid());
            }

        });



    }


    public static class MyOrderViewHolder extends MQRecyclerViewHolder {
        public MyOrderViewHolder(MQElement $) {
            super($);
        }

        @MQBindElement(R.id.tv_orderid)
        ProElement tv_orderid;

        @MQBindElement(R.id.tv_status)
        ProElement tv_status;

        @MQBindElement(R.id.tv_title)
        ProElement tv_title;

        @MQBindElement(R.id.tv_pay_price)
        ProElement tv_pay_price;

        @MQBindElement(R.id.tv_ordertime)
        ProElement tv_ordertime;

        @MQBindElement(R.id.rl_action_box)
        ProElement rl_action_box;

        @MQBindElement(R.id.tv_order_cancel)
        ProElement tv_order_cancel;

        @MQBindElement(R.id.tv_order_pay)
        ProElement tv_order_pay;

    }


    @Override
    public int onLayout() {
        return R.layout.adapter_my_order;
    }

}
