/*
 * Wires the product detail layout's views into the fields of a `TaoDetailActivity` and clears them
 * again. `bind` finds each view by resource id, casts it to `ProElement` and assigns it. `unBind`
 * sets each of those fields to null.
 */
package com.mimevan.ppt.main.activity;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class TaoDetailActivity$MQBinder<T extends TaoDetailActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager mqManager, MQBinderManager.MQBinderSource mqBinderSource, Object obj, T t) {
        // The ids must match the `@MQBindElement` ids on the activity fields. The spelling
        // `tv_titile` / `tvTitile` has to stay the same on both sides, or the field is left null.
        t.rlTaobaoLoading = (ProElement) mqBinderSource.findView(mqManager, obj, R.id.rl_taobao_loading);
        t.ivImage = (ProElement) mqBinderSource.findView(mqManager, obj, R.id.iv_image);
        t.tvClick = (ProElement) mqBinderSource.findView(mqManager, obj, R.id.tv_click);
        t.tvTitile = (ProElement) mqBinderSource.findView(mqManager, obj, R.id.tv_titile);
        t.tvPrice = (ProElement) mqBinderSource.findView(mqManager, obj, R.id.tv_price);
        t.rlBuy = (ProElement) mqBinderSource.findView(mqManager, obj, R.id.rl_buy);
        t.wvTaoDetail = (ProElement) mqBinderSource.findView(mqManager, obj, R.id.wv_tao_detail);
        t.tvOldPrice = (ProElement) mqBinderSource.findView(mqManager, obj, R.id.tv_old_price);
        t.tvQuan = (ProElement) mqBinderSource.findView(mqManager, obj, R.id.tv_quan);
    }

    @Override
    public void unBind(T t) {
        // After this, late callbacks such as the detail load result, or the buy click in `inView`,
        // would dereference null views.
        t.rlTaobaoLoading = null;
        t.ivImage = null;
        t.tvClick = null;
        t.tvTitile = null;
        t.tvPrice = null;
        t.rlBuy = null;
        t.wvTaoDetail = null;
        t.tvOldPrice = null;
        t.tvQuan = null;
    }
}
