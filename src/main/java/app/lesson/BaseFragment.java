/*
 * Base for the lesson fragments: each subclass supplies a layout id and an onInit hook. When the
 * element is created, the layout becomes the main element, the resulting view and this fragment go
 * to binder, and then onInit runs.
 */
package app.lesson;

import com.mimevan.word.R;

import m.query.fragment.MQLazyFragment;
import m.query.main.MQElement;

public abstract class BaseFragment extends MQLazyFragment {
    public abstract int onLayout();

    @Override
    protected void onCreateElement() {
        super.onCreateElement();

        setMainElement(onLayout(), onAnimated(), new MQLazyFragment.MQLazyFragmentSetElementListener() {
            @Override
            public void onFinish(MQElement _$) {

                // Runs before onInit, so subclass setup always follows this call on the finished
                // view.
                $.binder(_$.toView(), BaseFragment.this);

                BaseFragment.this.onInit(_$);
            }
        });
    }

    /**
     * Overrides return true to pass the animated flag to setMainElement.
     */
    public boolean onAnimated() {
        return false;
    }

    public abstract void onInit(MQElement _$);

    @Override
    public int getLazyLoadingLayout() {
        return R.layout.view_fragment_loading;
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
