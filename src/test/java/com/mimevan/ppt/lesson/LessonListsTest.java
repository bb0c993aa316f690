/*
 * Robolectric tests that run three lesson-listing screens against the in-process StubServer. Each
 * test builds a screen, waits for known titles to show, then taps an entry and checks that the
 * player was started with the expected lesson id, which openedLesson reads back. The last test
 * stops the server around the first load and starts it again in a finally block, so a failed load
 * cannot leave the server down for later tests.
 */
package com.mimevan.ppt.lesson;

import static com.mimevan.ppt.lesson.Lessons.find;
import static com.mimevan.ppt.lesson.Lessons.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.andview.refreshview.XRefreshView;
import com.mimevan.ppt.R;
import com.mimevan.ppt.main.activity.CollectionActivity;
import com.mimevan.ppt.main.activity.LessonListActivity;
import com.mimevan.ppt.main.activity.LessonPlayHistoryActivity;
import com.mimevan.ppt.main.activity.LessonPlayerActivity;

import m.query.main.MQManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.StubServer;

/** The course list, the watch history and my collections: each lists and opens lessons. */
@RunWith(RobolectricTestRunner.class)
public class LessonListsTest {

    /** The lesson id the player was opened with. */
    static String openedLesson(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LessonPlayerActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("KEY_LESSON_ID");
    }

    @Test
    public void courseListShowsTheCoursesAndOpensOne() {
        StubServer.start();
        Activity a = Robolectric.buildActivity(LessonListActivity.class).setup().get();
        // The list fills only after the server answers, so the first title is waited for; once it
        // shows, the second is checked at once.
        waitUntil(() -> find(a, "PPT从入门到精通") != null);
        assertNotNull(find(a, "12节课学会做PPT"));

        Lessons.tap(a, "PPT从入门到精通");
        assertEquals("10", openedLesson(a));
    }

    @Test
    public void historyListsThePlayedItemAndReopensTheLesson() {
        // The history screen needs a played item, so the test first opens lesson 10 and taps an
        // entry in its catalogue.
        LessonPlayerActivity player = Lessons.openLesson("10");
        Lessons.tap(player, "目录");
        waitUntil(() -> find(player, "1.1 认识界面") != null);
        Lessons.tap(player, "1.1 认识界面");

        Activity a = Robolectric.buildActivity(LessonPlayHistoryActivity.class).setup().get();
        waitUntil(() -> find(a, "1.1认识界面 观看至00:00") != null);
        assertNotNull(find(a, "PPT从入门到精通"));

        Lessons.tap(a, "PPT从入门到精通");
        assertEquals("10", openedLesson(a));
    }

    @Test
    public void collectionsListTheUsersLessons() {
        MQManager $ = Lessons.newUser(null);
        // The stub's collect() records the post for this user; adding the same post twice would
        // fail with a message, but a brand-new user has no collections yet.
        Lessons.http("/api/user/favorite/add?token=" + Lessons.token($), "post_id=11");

        Activity a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        waitUntil(() -> find(a, "三分钟学会动画") != null);

        a.findViewById(R.id.rl_item).performClick();
        assertEquals("11", openedLesson(a));
    }

    @Test
    public void collectionsPullToRefreshAgainAfterAFailedRefresh() {
        Lessons.newUser(null);
        StubServer.stop(); // before the first load, so that no cached list answers for the server
        Activity a;
        XRefreshView pull;
        try {
            a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
            pull = a.findViewById(R.id.rl_main);
            Lessons.settle(15, 50, 0);
            pull.startRefresh();
            Lessons.settle(15, 50, 0);
        } finally {
            // StubServer.start() makes a new server only when none is running, so this restart
            // always gives fresh in-memory state, whether or not the try block threw.
            StubServer.start();
        }
        MQManager $ = Lessons.newUser(null); // the restarted server knows no earlier user
        Lessons.http("/api/user/favorite/add?token=" + Lessons.token($), "post_id=11");
        // The first load failed while the server was down, so every poll starts another refresh
        // until one returns the new favourite.
        waitUntil(() -> {
            pull.startRefresh();
            return find(a, "三分钟学会动画") != null;
        });
    }
}
