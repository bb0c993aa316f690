/*
 * Opens app screens directly under Robolectric and checks what they show. Two activities are
 * opened on their own, and the tab fragments are placed into a bare Host activity through show.
 * show commits the fragment synchronously into the fl_main slot of Host's layout, then settles the
 * looper so the fragment's first loads begin. Most checks poll with Start.waitFor, since list
 * contents arrive only after network answers.
 */
package com.mimevan.ppt.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.activity.BaseMainActivity;
import com.mimevan.ppt.main.activity.LocalCollectionActivity;
import com.mimevan.ppt.main.activity.MyResourceActivity;
import com.mimevan.ppt.main.dialog.ShowDialog;
import com.mimevan.ppt.main.fragment.MyFragment;
import com.mimevan.ppt.main.fragment.PPTListFragment;
import com.mimevan.ppt.main.fragment.TabHomeFunctionFragment;
import com.mimevan.ppt.main.fragment.TabHomeJiqiaoListFragment;
import com.mimevan.ppt.main.fragment.TabMubanFragment;
import com.mimevan.ppt.main.fragment.TabResourceFragment;
import com.mimevan.ppt.model.realm.CollectionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import testing.PageWebView;

import io.realm.Realm;

/** The group A screens nothing opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class UnopenedScreensTest {

    /** A main-tab-like screen that shows one tab fragment. */
    public static class Host extends BaseMainActivity {
        /**
         * Does nothing, so the screen shows only its layout and whatever fragment a test places in
         * it.
         */
        @Override
        protected void onInit() {
        }

        @Override
        protected int onLayout() {
            // Borrows a layout that holds the fl_main container that show and the function-page
            // test replace into.
            return R.layout.fragment_tab_book;
        }
    }

    private static Host show(Fragment fragment) {
        Host host = Start.open(Host.class);
        // commitNow attaches the fragment before settle runs, so the fragment's first requests
        // start within that settle.
        host.getSupportFragmentManager().beginTransaction().replace(R.id.fl_main, fragment).commitNow();
        Start.settle();
        return host;
    }

    @Test
    public void localCollectionsListTheStoredPosts() {
        LocalCollectionActivity empty = Start.open(LocalCollectionActivity.class);
        // With no post stored yet, the empty-state view is visible.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_empty).getVisibility());

        CollectionModel post = new CollectionModel();
        post.setId("2");
        post.setTitle("三步选出好配色");
        post.setDescript("主色、辅色、点缀色");
        // The post is written before the second open, so the new screen reads it when it starts.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.copyToRealmOrUpdate(post));
        LocalCollectionActivity list = Start.open(LocalCollectionActivity.class);
        assertNotNull(Start.find(list, "三步选出好配色"));
    }

    @Test
    public void templatesTabLoadsCategory66() {
        Host host = show(new TabMubanFragment());
        assertNotNull(Start.find(host, "PPT模板"));
    }

    @Test
    public void resourcesTabListsCategory65() {
        Host host = show(new TabResourceFragment());
        Start.waitFor("resources", () -> Start.find(host, "商务汇报模板") != null && Start.find(host, "毕业答辩模板") != null);
    }

    @Test
    public void experienceTabListsCategory63() {
        Host host = show(new PPTListFragment());
        Start.waitFor("posts", () -> Start.find(host, "三步选出好配色") != null);
    }

    @Test
    public void tipsTabsComeFromTheCategories() {
        Host host = show(new TabHomeJiqiaoListFragment());
        Start.waitFor("tip tabs", () -> Start.find(host, "排版") != null && Start.find(host, "动画") != null);
        // Switching tabs loads that tab's own list, which is confirmed by one of its tips
        // appearing.
        Start.find(host, "动画").performClick();
        Start.waitFor("the 动画 tab's tip", () -> Start.find(host, "平滑切换做转场") != null);
    }

    @Test
    @Config(shadows = PageWebView.class)
    public void functionPageLoadsTheReferenceOnce() {
        Host host = Start.open(Host.class);
        host.getSupportFragmentManager().beginTransaction().replace(R.id.fl_main, new TabHomeFunctionFragment()).commitNow();
        // Runs tasks one at a time instead of settling, so the loop count stays bounded and the
        // idle check afterwards shows the page stopped scheduling work.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 100 && !looper.isIdle(); i++) { // bounded: clean-up scripts that loaded pages would set each other off
            looper.runOneTask();
        }
        // mv_main may be the WebView itself or contain one; findWeb handles both cases.
        WebView web = findWeb(host.findViewById(R.id.mv_main));
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://support.office.com/"));
        assertTrue(looper.isIdle());
        assertTrue(host.findViewById(R.id.mv_main).isShown());
        assertNotNull(Start.find(host, "函数大全"));
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null if the tree has
     * none.
     */
    private static WebView findWeb(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView web = findWeb(((android.view.ViewGroup) view).getChildAt(i));
                if (web != null) {
                    return web;
                }
            }
        }
        return null;
    }

    @Test
    public void drawerPageShowsGuestThenUser() {
        MyFragment page = new MyFragment();
        Host host = show(page);
        assertNotNull(Start.find(host, "未绑定账号"));
        Start.login(host);
        // Called after login so the page reads the signed-in user again; the guest label then
        // disappears.
        page.updateUserInfo();
        Start.waitFor("user shown", () -> Start.find(host, "未绑定账号") == null);
    }

    @Test
    public void myResourcesOfANewUserAreNone() {
        // The Host screen only supplies an Activity for login. The new account has no downloads,
        // so the empty message appears.
        Start.login(Start.open(Host.class));
        MyResourceActivity mine = Start.open(MyResourceActivity.class);
        Start.waitFor("no resources", () -> Start.find(mine, "您没有下载过任何秘籍~") != null);
    }

    @Test
    public void adDialogClosesAfterFiveSeconds() {
        Host host = Start.open(Host.class);
        // A one-element array lets the lambda record the close.
        boolean[] closed = new boolean[1];
        ShowDialog dialog = new ShowDialog(host);
        dialog.setOnCloseListener(() -> closed[0] = true);
        dialog.show();
        Start.settle();
        dialog.findViewById(R.id.tv_close).performClick();
        // Clicking before the close label appears leaves the dialog showing.
        assertTrue(dialog.isShowing());
        // The looper clock moves on until the button reads 关闭. The second click then fires the
        // close listener.
        Start.waitFor("close offered", () -> "关闭".equals(((android.widget.TextView) dialog.findViewById(R.id.tv_close)).getText().toString()));
        dialog.findViewById(R.id.tv_close).performClick();
        assertTrue(closed[0]);
    }
}
