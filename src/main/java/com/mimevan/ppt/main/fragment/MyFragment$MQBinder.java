/*
 * Wires the views of a MyFragment into its ProElement fields and releases them again. bind
 * resolves each id through $$.findView, passing $ and $$$ along unchanged, and stores the cast
 * result in the matching field. unBind sets every one of those fields back to null. MyFragment
 * relies on that null to tell whether its views are still attached, and tests tvUserName both
 * before and after an asynchronous user fetch.
 */
package com.mimevan.ppt.main.fragment;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class MyFragment$MQBinder<T extends MyFragment> implements MQBinderManager.MQBinder<T>{
    @Override
    public void bind(MQManager $,MQBinderManager.MQBinderSource $$, Object $$$, T $1) {
        $1.rlShareApp = (ProElement) $$.findView($,$$$, R.id.rl_share_app);
        $1.rlStoreReview = (ProElement) $$.findView($,$$$, R.id.rl_store_review);
        $1.ivVip = (ProElement) $$.findView($,$$$, R.id.iv_vip);
        $1.tvVip = (ProElement) $$.findView($,$$$, R.id.tv_vip);
        $1.llVip = (ProElement) $$.findView($,$$$, R.id.ll_vip);
        $1.rlClearCache = (ProElement) $$.findView($,$$$, R.id.rl_clear_cache);
        $1.tvAppCache = (ProElement) $$.findView($,$$$, R.id.tv_app_cache);
        $1.llClearCacheBox = (ProElement) $$.findView($,$$$, R.id.ll_clear_cache_box);
        $1.llLogoutBox = (ProElement) $$.findView($,$$$, R.id.ll_logout_box);
        $1.tvAppVersion = (ProElement) $$.findView($,$$$, R.id.tv_app_version);
        $1.llResourceCoinBox = (ProElement) $$.findView($,$$$, R.id.ll_resource_coin_box);
        $1.rlUserInfo = (ProElement) $$.findView($,$$$, R.id.rl_user_info);
        $1.ivAvatar = (ProElement) $$.findView($,$$$, R.id.iv_avatar);
        $1.tvUserName = (ProElement) $$.findView($,$$$, R.id.tv_user_name);
        $1.tvUserDescript = (ProElement) $$.findView($,$$$, R.id.tv_user_descript);
        $1.rlLogOut = (ProElement) $$.findView($,$$$, R.id.rl_log_out);
        $1.llActionTask = (ProElement) $$.findView($,$$$, R.id.ll_action_task);
        $1.llActionChange = (ProElement) $$.findView($,$$$, R.id.ll_action_change);
        $1.llActionCoinRecharge = (ProElement) $$.findView($,$$$, R.id.ll_action_coin_recharge);
        $1.rlActionLessonPlayHistory = (ProElement) $$.findView($,$$$, R.id.rl_action_lesson_play_history);
        $1.llActionBox = (ProElement) $$.findView($,$$$, R.id.ll_action_box);
        $1.tvMyGoldNum = (ProElement) $$.findView($,$$$, R.id.tv_my_gold_num);
        $1.llActionCollection = (ProElement) $$.findView($,$$$, R.id.ll_action_collection);
        $1.tvMyScore = (ProElement) $$.findView($,$$$, R.id.tv_my_score);
        $1.rlActionKefu = (ProElement) $$.findView($,$$$, R.id.rl_action_kefu);
        $1.rlActionMyresource = (ProElement) $$.findView($,$$$, R.id.rl_action_myresource);
        $1.rlActionCollect = (ProElement) $$.findView($,$$$, R.id.rl_action_collect);
        $1.rlActionMyGold = (ProElement) $$.findView($,$$$, R.id.rl_action_my_gold);
    }

    /**
     * Clearing the fields drops the fragment's hold on its views. The null left in tvUserName is
     * what updateUserInfo and its fetch callback check, so they skip their work once the views are
     * unbound.
     */
    @Override
    public void unBind(T $) {
        $.rlShareApp = null;
        $.rlStoreReview = null;
        $.ivVip = null;
        $.tvVip = null;
        $.llVip = null;
        $.rlClearCache = null;
        $.tvAppCache = null;
        $.llClearCacheBox = null;
        $.llLogoutBox = null;
        $.tvAppVersion = null;
        $.llResourceCoinBox = null;
        $.rlUserInfo = null;
        $.ivAvatar = null;
        $.tvUserName = null;
        $.tvUserDescript = null;
        $.rlLogOut = null;
        $.llActionTask = null;
        $.llActionChange = null;
        $.llActionCoinRecharge = null;
        $.rlActionLessonPlayHistory = null;
        $.llActionBox = null;
        $.tvMyGoldNum = null;
        $.llActionCollection = null;
        $.tvMyScore = null;
        $.rlActionKefu = null;
        $.rlActionMyresource = null;
        $.rlActionCollect = null;
        $.rlActionMyGold = null;
    }
}
