/*
 * Binds the share icon, the collection icon and the article web view into a JiqiaoDetailActivity
 * and nulls all three on unbind. The view with id wv_article_detail goes into the field
 * wvArticleDetail.
 */
package com.mimevan.ppt.main.activity;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class JiqiaoDetailActivity$MQBinder<T extends JiqiaoDetailActivity> implements MQBinderManager.MQBinder<T>{

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object context, T activity) {
        activity.iv_share = (ProElement)source.findView($,context,R.id.iv_share);
        activity.iv_collection = (ProElement)source.findView($,context,R.id.iv_collection);
        activity.wvArticleDetail = (ProElement)source.findView($,context,R.id.wv_article_detail);
    }

    @Override
    public void unBind(T activity) {
        activity.iv_share = null;
        activity.iv_collection = null;
        activity.wvArticleDetail = null;
    }
}
