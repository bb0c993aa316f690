/*
 * Base for the app's dialogs. A subclass returns a layout id from onLayout, and onCreate sets that
 * layout as content and then binds the subclass's annotated view fields through $.binder.
 */
package com.mimevan.ppt.main.dialog;

import android.content.Context;
import android.os.Bundle;

import m.query.dialog.MQDialog;
import m.query.main.MQManager;

public class BaseDialog extends MQDialog {
    public BaseDialog(MQManager $) {
        super($);
    }

    public BaseDialog(MQManager $, int themeResourceId) {
        super($, themeResourceId);
    }

    public BaseDialog(Context $) {
        super($);
    }

    public BaseDialog(Context $, int themeResourceId) {
        super($, themeResourceId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layout = onLayout();
        // A zero id means no layout, so nothing is set or bound. Binding must follow
        // setContentView so the views exist.
        if (layout != 0) {
            setContentView(layout);

            $.binder(this);
        }
    }


    protected int onLayout() {

        return 0;
    }
}
