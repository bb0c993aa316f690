/*
 * Main screen that builds a five-tab bar of fragments and then asks the app config service whether
 * a newer version exists. The config callback either shows a non-cancelable update dialog or goes
 * straight to gainPermissions. Dismissing the dialog finishes the activity for state 2 and
 * otherwise also reaches gainPermissions. onInit uses tab_bar_main without a null check, so
 * MainTabActivity$MQBinder must already have bound it. showJiqaio later switches tabs by index, so
 * it relies on the order in which items are added here.
 */
package com.mimevan.ppt.main.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.ProElement;
import com.mimevan.ppt.main.dialog.UpdateVersionDialog;
import com.mimevan.ppt.main.fragment.CategoryFragment;
import com.mimevan.ppt.main.fragment.TabHomeFragment;
import com.mimevan.ppt.main.fragment.TabHomeJiqiaoFragment;
import com.mimevan.ppt.main.fragment.TabHomeResourceFragment;
import com.mimevan.ppt.main.fragment.TabMyFragment;
import com.mimevan.ppt.model.response.AppConfigModel;

import java.util.ArrayList;

import callback.ResultCallback;
import app.request.AppServices;
import m.query.annotation.MQBindElement;
import m.query.widget.tab.MQTabBarLayout;
import app.result.Result;

public class MainTabActivity extends BaseMainActivity{

    @MQBindElement(R.id.tab_bar_main)
    ProElement tab_bar_main;

    @Override
    protected void onInit() {

        showNavBar($.stringResId(R.string.home_title));

        setPressBackReviewFinishApp(true);

        // Each item pairs a label with selected and unselected icons and a fragment instance
        // created once here. Inserting or moving a tab before the third position changes which tab
        // showJiqaio opens.
        ArrayList<MQTabBarLayout.MQTabBarItem> items = new ArrayList<MQTabBarLayout.MQTabBarItem>();
        items.add(new MQTabBarLayout.MQTabBarItem("首页", R.mipmap.tab_icon_home_select, R.mipmap.tab_icon_home_unselect, new TabHomeFragment()));
        items.add(new MQTabBarLayout.MQTabBarItem("资源", R.mipmap.tab_icon_muban_select, R.mipmap.tab_icon_muban_unselect, new TabHomeResourceFragment()));
        items.add(new MQTabBarLayout.MQTabBarItem("小技巧", R.mipmap.tab_icon_book_select, R.mipmap.tab_icon_book_unselect, new TabHomeJiqiaoFragment()));
        items.add(new MQTabBarLayout.MQTabBarItem("PS教程", R.mipmap.tab_icon_faxian_select, R.mipmap.tab_icon_faxian_unselect, new CategoryFragment()));
        items.add(new MQTabBarLayout.MQTabBarItem("我的", R.mipmap.tab_icon_my_select, R.mipmap.tab_icon_my_unselect, new TabMyFragment()));

        tab_bar_main.toView(MQTabBarLayout.class).setItems(items);

        // The config load is asynchronous, and the analytics call below runs right away without
        // waiting for it. When the result is not a success the callback does nothing, so neither
        // the update dialog nor gainPermissions runs.
        AppServices.get($).appManager().loadConfig(new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if(result.isSuccess()) {
                    AppConfigModel config = result.getData(AppConfigModel.class);
                    // checkVersionUpdate turns the config into a state code. Any value other than
                    // 1 or 2 skips the dialog and goes straight to gainPermissions.
                    int state = AppServices.get($).appManager().checkVersionUpdate(config);
                    // 1 or 2: an update is available; 2 closes the app once the dialog is dismissed
                    if(state == 1 || state == 2) {
                        Dialog dialog = new UpdateVersionDialog($);
                        // Because the dialog cannot be cancelled, back presses and outside taps do
                        // not close it. The dismiss listener therefore fires only when the dialog
                        // closes itself, and that is where the next step is chosen.
                        dialog.setCancelable(false);

                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // state is the effectively final local from the enclosing
                                // callback. For example, a value of 2 ends this activity, while a
                                // value of 1 continues to gainPermissions.
                                if(state == 2) {
                                    finish();
                                } else {
                                    gainPermissions();
                                }
                            }
                        });

                        dialog.show();
                    } else {
                        gainPermissions();
                    }
                }
            }
        });

        AppServices.get($).analytics().onHomeEnter();
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_main_tab;
    }

    void gainPermissions() {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    /**
     * Needs at least 3 tabs and selects index 2, which is the third tab in the order set in
     * onInit.
     */
    public void showJiqaio(){
        // The field is null before binding and after the binder's unBind. getTabItems may also be
        // null until setItems has run in onInit.
        if(tab_bar_main != null){
            if(tab_bar_main.toView(MQTabBarLayout.class).getTabItems() != null){
                if(tab_bar_main.toView(MQTabBarLayout.class).getTabItems().size() >= 3){
                    tab_bar_main.toView(MQTabBarLayout.class).setCurrentItem(2);
                }
            }
        }
    }
}
