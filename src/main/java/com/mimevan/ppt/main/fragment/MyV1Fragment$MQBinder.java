/*
 * Binds the view fields of a MyV1Fragment, or of a subclass through the type parameter. It looks
 * up each layout id through the binder source, casts the result to ProElement, and clears the same
 * fields in unBind. It covers the same 27 fields, with the same ids, that MyV1Fragment marks with
 * MQBindElement. bind has to run before the fragment's init and update code touches these fields.
 * After unBind they read as null, which is the state the fragment's asynchronous callbacks test
 * for before they touch views. The fields are package-private, so this class has to stay in the
 * fragment's package.
 */
package com.mimevan.ppt.main.fragment;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class MyV1Fragment$MQBinder<T extends MyV1Fragment> implements MQBinderManager.MQBinder<T> {

    /**
     * Every lookup passes the same manager, source and compiler object, so all 27 views come from
     * one layout. A field added to the fragment with MQBindElement needs a matching line here and
     * in unBind, or it stays null.
     */
    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object compiler, T handler) {
        // The cast throws ClassCastException if the view found for an id is a non-null object that
        // is not a ProElement.
        handler.ll_header_info_box = (ProElement) source.findView($, compiler, R.id.ll_header_info_box);
        handler.ll_header_box = (ProElement) source.findView($, compiler, R.id.ll_header_box);
        handler.rlUserInfo = (ProElement) source.findView($, compiler, R.id.rl_user_info);
        handler.ll_action_coin_recharge = (ProElement) source.findView($, compiler, R.id.ll_action_coin_recharge);
        handler.rl_action_coin_recharge = (ProElement) source.findView($, compiler, R.id.rl_action_coin_recharge);
        handler.ivAvatar = (ProElement) source.findView($, compiler, R.id.iv_avatar);
        handler.vip_image = (ProElement) source.findView($, compiler, R.id.vip_image);
        handler.tvUserName = (ProElement) source.findView($, compiler, R.id.tv_user_name);
        handler.ivVip = (ProElement) source.findView($, compiler, R.id.iv_vip);
        handler.tvVip = (ProElement) source.findView($, compiler, R.id.tv_vip);
        handler.tvUserDescript = (ProElement) source.findView($, compiler, R.id.tv_user_descript);
        handler.tvAppVersion = (ProElement) source.findView($, compiler, R.id.tv_app_version);
        handler.llVip = (ProElement) source.findView($, compiler, R.id.ll_vip);
        handler.rl_action_task = (ProElement) source.findView($, compiler, R.id.rl_action_task);
        handler.rl_action_myorder = (ProElement) source.findView($, compiler, R.id.rl_action_myorder);
        handler.rl_action_history = (ProElement) source.findView($, compiler, R.id.rl_action_history);
        handler.rl_action_share_app = (ProElement) source.findView($, compiler, R.id.rl_action_share_app);
        handler.rl_action_store_review = (ProElement) source.findView($, compiler, R.id.rl_action_store_review);
        handler.rl_action_fankui = (ProElement) source.findView($, compiler, R.id.rl_action_fankui);
        handler.rl_action_setting = (ProElement) source.findView($, compiler, R.id.rl_action_setting);
        handler.ll_header_action_creator = (ProElement) source.findView($, compiler, R.id.ll_header_action_creator);
        handler.rl_action_about = (ProElement) source.findView($, compiler, R.id.rl_action_about);
        handler.tv_my_gold = (ProElement) source.findView($, compiler, R.id.tv_my_gold);
        handler.tv_my_collect = (ProElement) source.findView($, compiler, R.id.tv_my_collect);
        handler.tv_my_post = (ProElement) source.findView($, compiler, R.id.tv_my_post);
        handler.ll_header_action_gold = (ProElement) source.findView($, compiler, R.id.ll_header_action_gold);
        handler.ll_header_action_collection = (ProElement) source.findView($, compiler, R.id.ll_header_action_collection);
    }

    /**
     * Sets every field bound above back to null, so the fragment holds no view references after
     * unbinding. MyV1Fragment tests only tvUserName, tv_my_collect or vip_image for null in its
     * callbacks. That works because all the fields are cleared together, so one check stands for
     * the rest.
     */
    @Override
    public void unBind(T handler) {
        handler.ll_header_info_box = null;
        handler.ll_header_box = null;
        handler.rlUserInfo = null;
        handler.ll_action_coin_recharge = null;
        handler.rl_action_coin_recharge = null;
        handler.ivAvatar = null;
        handler.vip_image = null;
        handler.tvUserName = null;
        handler.ivVip = null;
        handler.tvVip = null;
        handler.tvUserDescript = null;
        handler.tvAppVersion = null;
        handler.llVip = null;
        handler.rl_action_task = null;
        handler.rl_action_myorder = null;
        handler.rl_action_history = null;
        handler.rl_action_share_app = null;
        handler.rl_action_store_review = null;
        handler.rl_action_fankui = null;
        handler.rl_action_setting = null;
        handler.ll_header_action_creator = null;
        handler.rl_action_about = null;
        handler.tv_my_gold = null;
        handler.tv_my_collect = null;
        handler.tv_my_post = null;
        handler.ll_header_action_gold = null;
        handler.ll_header_action_collection = null;
    }

}
