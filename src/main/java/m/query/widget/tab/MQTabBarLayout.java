/*
 * Links a CommonTabLayout to an MQFragmentScrollable, both inflated from onLayoutView, and keeps
 * the two in step with currentPosition. A tab tap first asks the listener, if there is one, and
 * then goes through setCurrentItem. A swipe arrives through the pager's page listener and also
 * ends in setCurrentItem, which moves the tab, moves the pager only if needed, and reports the
 * selection. setItems needs both views found by init; it resets to the first page and notifies the
 * listener before and after building the tabs.
 */
package m.query.widget.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import m.query.R;
import m.query.widget.base.MQFragmentScrollable;

/**
 * A tab bar over (or under) a pager of fragments, one per tab: tapping a tab shows its page, and
 * swiping the pager moves the tab.
 */
public class MQTabBarLayout extends RelativeLayout {

    /**
     * One tab: the title and the selected and unselected icons the tab layout draws, and the
     * fragment shown on that tab's page.
     */
    public static class MQTabBarItem implements CustomTabEntity {
        final String title;
        final int selectedIcon;
        final int unselectedIcon;
        final Fragment fragment;

        public MQTabBarItem(String title, int selectedIcon, int unselectedIcon, Fragment fragment) {
            this.title = title;
            this.selectedIcon = selectedIcon;
            this.unselectedIcon = unselectedIcon;
            this.fragment = fragment;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return selectedIcon;
        }

        @Override
        public int getTabUnselectedIcon() {
            return unselectedIcon;
        }

        public Fragment getFragment() {
            return fragment;
        }
    }

    public interface MQTabBarLayoutListener {
        /** false keeps the current tab. */
        boolean onSelectItem(int position, MQTabBarItem item);

        void onSelectedItem(int position, MQTabBarItem item);

        void onSetItems(List<MQTabBarItem> items);

        void onSetItemsFinish(CommonTabLayout tabLayout);
    }

    /**
     * Null until setItems. Its order matches the pager's fragments and the tab indices.
     */
    List<MQTabBarItem> items;
    /**
     * The index last passed to setCurrentItem. It is used to roll back a refused tap and to ignore
     * a page event for the page already recorded.
     */
    int currentPosition;
    /**
     * false by default, so taps jump straight to the page.
     */
    boolean tabContentScroll;
    MQTabBarLayoutListener listener;
    CommonTabLayout tabLayout;
    MQFragmentScrollable scrollable;

    public MQTabBarLayout(Context context) {
        super(context);
        init();
    }

    /** Items may be given in the layout: mq_tab_titles and mq_tab_fragments (class names), two string arrays. */
    public MQTabBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // Both resource ids are read and the TypedArray is recycled before setItems creates any
        // fragments.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MQTabBarLayout);
        int titles = array.getResourceId(R.styleable.MQTabBarLayout_mq_tab_titles, 0);
        int fragments = array.getResourceId(R.styleable.MQTabBarLayout_mq_tab_fragments, 0);
        array.recycle();
        // Both arrays must be given; with only one of them, no items are set.
        if (titles != 0 && fragments != 0) {
            setItems(itemsOf(getResources().getStringArray(titles), getResources().getStringArray(fragments)));
        }
    }

    /**
     * Builds one item per fragment class name, creating each fragment by reflection through its
     * no-argument constructor. Titles are matched by index, a missing title becomes "", and both
     * icons are 0. For example, three class names with two titles give the third tab an empty
     * title. If a class fails to load, to instantiate or to cast to Fragment, this throws
     * IllegalArgumentException naming the class, with the cause attached.
     */
    static ArrayList<MQTabBarItem> itemsOf(String[] titles, String[] fragmentClasses) {
        ArrayList<MQTabBarItem> items = new ArrayList<>();
        for (int i = 0; i < fragmentClasses.length; i++) {
            try {
                Fragment fragment = (Fragment) Class.forName(fragmentClasses[i]).newInstance();
                items.add(new MQTabBarItem(i < titles.length ? titles[i] : "", 0, 0, fragment));
            } catch (Exception e) {
                throw new IllegalArgumentException("tab fragment " + fragmentClasses[i], e);
            }
        }
        return items;
    }

    void init() {
        // Runs during construction, so an override of onLayoutView must not rely on subclass
        // fields. The layout must contain tl_main and fs_main, or the listener calls below throw.
        LayoutInflater.from(getContext()).inflate(onLayoutView(), this, true);
        tabLayout = findViewById(R.id.tl_main);
        scrollable = findViewById(R.id.fs_main);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // With no listener, every tap is accepted. If the listener refuses, the tab is set
                // back to currentPosition and the pager is not touched.
                if (listener == null || listener.onSelectItem(position, items.get(position))) {
                    setCurrentItem(position);
                } else {
                    tabLayout.setCurrentTab(currentPosition);
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        scrollable.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // setCurrentItem stores currentPosition before it moves the pager, so the
                // onPageSelected that this move triggers matches currentPosition and is skipped;
                // this stops the two from calling each other in a loop.
                if (position != currentPosition) {
                    setCurrentItem(position);
                }
            }
        });
    }

    /** The layout holding a CommonTabLayout "tl_main" and an MQFragmentScrollable "fs_main". */
    public int onLayoutView() {
        // The default arrangement; a subclass may return another layout as long as it keeps the
        // same view ids.
        return R.layout.layout_tab_bottom;
    }

    public void hideShadow() {
        // view_tab_shadow is optional in the layout; when it is absent, hideShadow and showShadow
        // do nothing.
        View shadow = findViewById(R.id.view_tab_shadow);
        if (shadow != null) shadow.setVisibility(GONE);
    }

    public void showShadow() {
        View shadow = findViewById(R.id.view_tab_shadow);
        if (shadow != null) shadow.setVisibility(VISIBLE);
    }

    /**
     * Every entry must be an MQTabBarItem or the cast throws ClassCastException. Each call
     * rebuilds items from scratch. onSetItems fires before the pager and tabs are built, and
     * onSetItemsFinish fires afterwards with the finished tab layout.
     */
    @SuppressWarnings("unchecked")
    public void setItems(ArrayList<? extends CustomTabEntity> tabItems) {
        items = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        for (CustomTabEntity entity : tabItems) {
            MQTabBarItem item = (MQTabBarItem) entity;
            items.add(item);
            fragments.add(item.getFragment());
        }
        if (listener != null) {
            listener.onSetItems(items);
        }
        // currentPosition is set before the pager is filled, so any onPageSelected(0) raised by
        // setFragments is ignored by the guard.
        currentPosition = 0;
        scrollable.setFragments(fragments, 0);
        tabLayout.setTabData(new ArrayList<CustomTabEntity>(items));
        // Set directly instead of through setCurrentItem, so onSelectedItem is not called for the
        // first tab.
        tabLayout.setCurrentTab(0);
        if (listener != null) {
            listener.onSetItemsFinish(tabLayout);
        }
    }

    public List<MQTabBarItem> getTabItems() {
        return items;
    }

    /**
     * The position must be a valid index once items are set, because items.get throws otherwise;
     * before setItems, the listener call is skipped.
     */
    public void setCurrentItem(int position) {
        currentPosition = position;
        tabLayout.setCurrentTab(position);
        // Moves the pager only when it is on another page, which is what lets a swipe come back
        // through here without moving the pager a second time.
        if (scrollable.getCurrentItem() != position) {
            scrollable.setCurrentItem(position, tabContentScroll);
        }
        // The listener hears of every change made through here, whether it came from a tap, a
        // swipe or a direct call.
        if (listener != null && items != null) {
            listener.onSelectedItem(position, items.get(position));
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /** Whether a tap on a tab slides the pages (true) or jumps (false). */
    public void setTabContentScroll(boolean scroll) {
        tabContentScroll = scroll;
    }

    /** A listener set after the items (given in the layout) hears of them at once. */
    public void setTabBarLayoutListener(MQTabBarLayoutListener listener) {
        // Passing null simply removes the listener, and no callbacks fire.
        this.listener = listener;
        if (listener != null && items != null) {
            listener.onSetItems(items);
            listener.onSetItemsFinish(tabLayout);
        }
    }

    public CommonTabLayout getTabLayout() {
        return tabLayout;
    }
}
