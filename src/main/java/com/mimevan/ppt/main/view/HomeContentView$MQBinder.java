/*
 * Fills the seven ProElement fields of a HomeContentView (the banner, four recommend rows and the
 * article section) with views found by id under the given root, and sets each back to null on
 * unbind.
 */
package com.mimevan.ppt.main.view;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class HomeContentView$MQBinder<T extends HomeContentView> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource mqBinderSource, Object next, T t) {
        // Every result is cast to ProElement; HomeContentView later converts these with toView, so
        // the ids must point at the matching custom views.
        t.banner = (ProElement) mqBinderSource.findView($, next, R.id.banner);
        t.hrvLesson = (ProElement) mqBinderSource.findView($, next, R.id.hrv_lesson);
        t.hrv_lesson_2 = (ProElement) mqBinderSource.findView($, next, R.id.hrv_lesson_2);
        t.hrv_lesson_3 = (ProElement) mqBinderSource.findView($, next, R.id.hrv_lesson_3);
        t.hrvFile = (ProElement) mqBinderSource.findView($, next, R.id.hrv_file);
        t.rvEntrance = (ProElement) mqBinderSource.findView($, next, R.id.rv_entrance);
        t.ra_1 = (ProElement) mqBinderSource.findView($, next, R.id.ra_1);

    }

    @Override
    public void unBind(T t) {
        t.banner = null;
        t.hrvLesson = null;
        t.hrv_lesson_2 = null;
        t.hrv_lesson_3 = null;
        t.hrvFile = null;
        t.rvEntrance = null;
        t.ra_1 = null;

    }


}
