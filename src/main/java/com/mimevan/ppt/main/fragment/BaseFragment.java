/*
 * Base for the app's lazily created fragments. On element creation it inflates the subclass's
 * onLayout resource, and once the library reports the element ready it binds this fragment's
 * annotated view fields and then calls onInit. Subclasses can therefore touch bound fields from
 * onInit onward. getBaseActivity returns the host as BaseMainActivity, or null under any other
 * activity.
 */
package com.mimevan.ppt.main.fragment;

import android.support.v4.app.FragmentActivity;

import com.mimevan.ppt.main.activity.BaseMainActivity;

import m.query.fragment.MQLazyFragment;
import m.query.main.MQElement;

abstract public class BaseFragment extends MQLazyFragment {

    @Override
    protected void onCreateElement() {
        super.onCreateElement();

        setMainElement(onLayout(), onAnimated(), new MQLazyFragment.MQLazyFragmentSetElementListener() {
            @Override
            public void onFinish(MQElement element) {
                // Binding runs before onInit because every onInit in the subclasses dereferences
                // the bound fields.
                $.binder(element.toView(), BaseFragment.this);

                onInit(element);
            }
        });
    }

    abstract public int onLayout();
    abstract public void onInit(MQElement element);

    public BaseMainActivity getBaseActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseMainActivity) {
            BaseMainActivity baseMainActivity = (BaseMainActivity) activity;
            return baseMainActivity;
        }
        return null;
    }

    public boolean onAnimated() {
        return false;
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
    }
}
