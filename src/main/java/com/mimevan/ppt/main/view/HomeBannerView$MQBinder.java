/*
 * Assigns the slider and av_banner fields of a HomeBannerView from views found by id under the
 * given root, casting each to ProElement, and nulls both on unbind.
 */
package com.mimevan.ppt.main.view;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class HomeBannerView$MQBinder<T extends HomeBannerView> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource mqBinderSource, Object next, T t) {
        t.slider = (ProElement) mqBinderSource.findView($, next, R.id.slider);
        t.av_banner = (ProElement) mqBinderSource.findView($, next, R.id.av_banner);

    }

    @Override
    public void unBind(T t) {
        t.slider = null;
        t.av_banner = null;

    }


}
