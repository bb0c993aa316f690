/*
 * Shows a list of fragments as the pages of this pager, one fragment per page, with optional page
 * titles, and opens a chosen page without animation. setFragments gives the pager an id if it has
 * none, keeps every page alive, and installs an adapter that reads the caller's lists directly.
 */
package m.query.widget.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * A pager of fragments, one page each.
 */
public class MQFragmentScrollable extends MQViewPage {
    public MQFragmentScrollable(Context context) {
        super(context);
    }

    public MQFragmentScrollable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFragments(List<Fragment> fragments, int page) {
        setFragments(fragments, null, page);
    }

    public void setFragments(final List<Fragment> fragments, final List<String> titles, int page) {
        // FragmentPagerAdapter tags the fragments it adds with the pager's id, so a pager with no
        // id gets a generated one before the adapter is set.
        if (getId() == View.NO_ID) {
            setId(View.generateViewId());
        }
        // Keeps as many pages alive on each side as there are fragments, so switching pages never
        // tears a fragment down; the max with 1 holds the limit at 1 or more, so an empty list
        // still gives 1.
        setOffscreenPageLimit(Math.max(1, fragments.size()));
        // The cast requires the host activity to be a FragmentActivity, whose support fragment
        // manager then holds the page fragments.
        setAdapter(new FragmentPagerAdapter(((FragmentActivity) $.getActivity()).getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The adapter reads the caller's list on every call, so the list must stay the
                // same size and order while the pager uses it.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // With titles present, index i must exist for every fragment index i; with null
                // titles, every page has a null title.
                return titles == null ? null : titles.get(position);
            }
        });
        // false moves to the page at once, without the slide animation.
        setCurrentItem(page, false);
    }
}
