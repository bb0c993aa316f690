/*
 * Wires the settings screen's layout views into the fields of a `SettingUserActivity` and clears
 * them again. `bind` looks up each view by its resource id, casts it to `ProElement` and stores it
 * in the matching package-private field. `unBind` sets every one of those fields back to null.
 */
package com.mimevan.ppt.main.activity;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class SettingUserActivity$MQBinder<T extends SettingUserActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager mqManager, MQBinderManager.MQBinderSource mqBinderSource, Object obj, T t) {
        // Each id here matches the `@MQBindElement` id on the field it fills. Renaming or adding a
        // field in the activity needs the same change here, or that field stays null. The cast to
        // `ProElement` fails if the framework returns another element type.
        t.rl_action_avatar = (ProElement) mqBinderSource.findView(mqManager, obj, R.id.rl_action_avatar);
        t.iv_avatar = (ProElement) mqBinderSource.findView(mqManager, obj, R.id.iv_avatar);
        t.ll_password = (ProElement) mqBinderSource.findView(mqManager, obj, R.id.ll_password);
        t.rl_action_nickname = (ProElement) mqBinderSource.findView(mqManager, obj, R.id.rl_action_nickname);
        t.tv_nickname = (ProElement) mqBinderSource.findView(mqManager, obj, R.id.tv_nickname);
        t.rl_action_phone = (ProElement) mqBinderSource.findView(mqManager, obj, R.id.rl_action_phone);
        t.tv_phone = (ProElement) mqBinderSource.findView(mqManager, obj, R.id.tv_phone);
        t.rl_action_email = (ProElement) mqBinderSource.findView(mqManager, obj, R.id.rl_action_email);
        t.tv_email = (ProElement) mqBinderSource.findView(mqManager, obj, R.id.tv_email);
        t.rl_action_password = (ProElement) mqBinderSource.findView(mqManager, obj, R.id.rl_action_password);
        t.rl_action_delete_user = (ProElement) mqBinderSource.findView(mqManager, obj, R.id.rl_action_delete_user);
    }

    @Override
    public void unBind(T t) {
        // After this runs, any handler or callback that still touches these fields, such as a late
        // upload result calling `loadUser`, would hit null views.
        t.rl_action_avatar = null;
        t.iv_avatar = null;
        t.ll_password = null;
        t.rl_action_nickname = null;
        t.tv_nickname = null;
        t.rl_action_phone = null;
        t.tv_phone = null;
        t.rl_action_email = null;
        t.tv_email = null;
        t.rl_action_password = null;
        t.rl_action_delete_user = null;
    }
}
