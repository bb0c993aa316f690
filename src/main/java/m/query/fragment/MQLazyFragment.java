/*
 * Fragment whose real layout is built lazily: onCreateView returns only an empty FrameLayout, with
 * the loading layout inflated into it when one is given. The first time the fragment is both
 * resumed and visible to the user, checkVisible sets created and calls onCreateElement, where a
 * subclass sets its content, then onFirstUserVisible; later visits call onUserVisible. Pausing or
 * losing the visible hint after creation calls onUserInvisible. onDestroyView unbinds and clears
 * created, so the next view starts over.
 */
package m.query.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * Fragment that builds its content the first time the user sees it (showing the loading layout
 * until then) and reports when it becomes visible or invisible again.
 */
public abstract class MQLazyFragment extends Fragment {

    public interface MQLazyFragmentSetElementListener {
        void onFinish(MQElement root);
    }

    protected MQManager $;
    FrameLayout root;
    /**
     * True once onCreateElement has run for the current view; it guards the unbind and the
     * invisible callback.
     */
    boolean created;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built from the fragment, so replaceFragment on this manager uses the child fragment
        // manager.
        $ = new MQManager(this);
        root = new FrameLayout(getContext());
        if (getLazyLoadingLayout() != 0) {
            inflater.inflate(getLazyLoadingLayout(), root, true);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        checkVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (created && getUserVisibleHint()) {
            onUserInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint may change before the view exists or while the fragment is paused; onResume
        // then runs the check instead.
        if (root != null && isResumed()) {
            if (isVisibleToUser) {
                checkVisible();
            } else if (created) {
                onUserInvisible();
            }
        }
    }

    void checkVisible() {
        // Both conditions are needed: the hint can be true before onCreateView has run, and a view
        // can exist for a fragment not shown to the user.
        if (!getUserVisibleHint() || root == null) {
            return;
        }
        if (!created) {
            // Set before the callbacks, so a check that runs again from inside them takes the
            // onUserVisible path rather than building twice.
            created = true;
            onCreateElement();
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (created) {
            MQBinderManager.unBind(this);
        }
        created = false;
        root = null;
    }

    /** Called once, when the fragment is first seen: subclasses set their content here. */
    protected void onCreateElement() {
    }

    /** Replaces the loading layout with the layout given, then hands its element on. */
    public void setMainElement(int layoutId, boolean animated, MQLazyFragmentSetElementListener listener) {
        // Drops the loading layout; root is null outside onCreateView to onDestroyView, so this
        // may only be called in that span.
        root.removeAllViews();
        // attachToRoot false still lets root supply the layout params from the XML, while the view
        // is added just once, on the next line.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, root, false);
        root.addView(view);
        if (animated) {
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(300);
            view.startAnimation(animation);
        }
        if (listener != null) {
            listener.onFinish($.element(view));
        }
    }

    /** The layout shown until the content is built; 0 for none. */
    public int getLazyLoadingLayout() {
        return 0;
    }

    public void onFirstUserVisible() {
    }

    public void onUserVisible() {
    }

    public void onUserInvisible() {
    }
}
