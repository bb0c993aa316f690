/*
 * Opens the main tab activity on its home tab under Robolectric. It checks what the home screen
 * lays out from the server's data and where its taps lead. The tests use Screens.waitFor to wait
 * for rows the server fills. They read started activities with
 * shadowOf(...).getNextStartedActivity, which hands back the intent without running the next
 * screen.
 */
package com.mimevan.ppt.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.mimevan.ppt.R;
import com.mimevan.ppt.main.activity.CoinTaskActivity;
import com.mimevan.ppt.main.activity.LessonListActivity;
import com.mimevan.ppt.main.activity.LessonPlayerActivity;
import com.mimevan.ppt.main.activity.MainTabActivity;
import com.mimevan.ppt.main.activity.WebBrowserActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.settings.ApiHost;

/** The home tab, its rows and its banner. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private MainTabActivity openHome() {
        return Screens.open(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone's screen, the card below the fold
    public void showsTheRowsAndOpensALesson() {
        MainTabActivity main = openHome();
        View lessons = main.findViewById(R.id.hrv_lesson);
        Screens.waitFor("lesson row", () -> Screens.find(lessons, "三分钟学会动画") != null);
        Screens.waitFor("article card", () -> Screens.find(main.findViewById(R.id.ra_1), "三步选出好配色") != null);
        // This lookup does not wait. Once the first article is on the card, the sixth must be laid
        // out too, which the tall screen from the qualifiers leaves room for.
        assertNotNull("the card lays out its 6th article", Screens.find(main.findViewById(R.id.ra_1), "字体搭配指南"));
        // R.id.hrv_lesson_2 is expected to get no items here, and a row without items must be GONE
        // rather than shown blank.
        assertEquals("an empty row is hidden", View.GONE, main.findViewById(R.id.hrv_lesson_2).getVisibility());
        Screens.waitFor("file row", () -> Screens.find(main.findViewById(R.id.hrv_file), "商务汇报模板") != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.hrv_file).getVisibility());

        // The text view that was found sits inside the row, so its parent holds R.id.ll_title_box.
        // Tapping that must start LessonPlayerActivity with lesson id 11 passed as a string extra.
        View row = (View) Screens.find(lessons, "三分钟学会动画").getParent();
        row.findViewById(R.id.ll_title_box).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LessonPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("KEY_LESSON_ID"));
    }

    @Test
    public void bannerRoutesByUrl() {
        MainTabActivity main = openHome();
        ViewPager pages = (ViewPager) ((ViewGroup) main.findViewById(R.id.slider)).getChildAt(0);
        // A ViewPager by default keeps only the current page and its neighbours as children. Two
        // children means the first banner page is laid out together with its neighbour.
        Screens.waitFor("banner", () -> pages.getChildCount() == 2);

        pages.getChildAt(0).performClick(); // lesson_10
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LessonPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10", next.getStringExtra("KEY_LESSON_ID"));

        // The task banner starts nothing for a guest. After a new user with no coins signs in, the
        // same tap must open CoinTaskActivity.
        pages.getChildAt(1).performClick(); // task: a guest stays
        assertNull(shadowOf(main).getNextStartedActivity());
        Screens.login(main, Screens.newUser(0));
        pages.getChildAt(1).performClick();
        assertEquals(CoinTaskActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Moving to item 3 makes the pager hold later pages as children. Each child is tapped, and
        // its target class plus URL extra goes into a set, so neither the order of the children
        // nor repeats affect the result.
        pages.setCurrentItem(3, false); // the pages of lessonlist and of a web page the server serves
        Set<String> opened = new HashSet<>();
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).performClick();
            Intent page = shadowOf(main).getNextStartedActivity();
            opened.add(page.getComponent().getClassName() + " " + page.getStringExtra(WebBrowserActivity.STRING_EXTRA_URL));
        }
        // The lesson-list page carries no URL extra, which gives null. The web page's URL is the
        // host from ApiHost followed by the article path.
        assertEquals(Set.of(LessonListActivity.class.getName() + " null",
                WebBrowserActivity.class.getName() + " " + ApiHost.HOST + "/portal/article/1"), opened);
    }
}
