/*
 * Server tests of the content endpoints: article and category lists, lesson locks, favorites, and
 * the user's own posts. The expected counts and ids (category 65, lesson 10, post 40, the account
 * 13800000000) come from the stub server's seeded data, so they change when that data changes.
 * Calls without a token stand for a guest.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Lists, lesson locks, collections and the user's own posts. */
@RunWith(RobolectricTestRunner.class) // one sandbox, so one StubServer with the screens' tests
public class ContentTest {

    @Test
    public void listsFilterByTypeCategoryAndPage() {
        // Three resources of type 3 are in category 65.
        JsonArray resources = Api.get("/api/portal/articles?type=3&page=1&size=10&category=65").getAsJsonArray("data");
        assertEquals(3, resources.size());
        // With type -1 and size 1, page 2 still returns one item, so the category holds at least
        // two posts.
        assertEquals(1, Api.get("/api/portal/articles?type=-1&page=2&size=1&category=65").getAsJsonArray("data").size());
        // Category 27 has exactly two child categories.
        assertEquals(2, Api.get("/api/portal/categories?parent=27").getAsJsonArray("data").size());
    }

    @Test
    public void aGuestListHoldsNoPaidLink() {
        JsonArray resources = Api.get("/api/portal/articles?type=3&page=1&size=10&category=65").getAsJsonArray("data");
        assertEquals("", resources.get(0).getAsJsonObject().getAsJsonObject("extend").get("fileurl").getAsString()); // 3 resource coins
        assertTrue(resources.get(1).getAsJsonObject().getAsJsonObject("extend").get("fileurl").getAsString().endsWith("/files/thesis.pptx")); // free
    }

    @Test
    public void paidLessonItemsAreLockedForGuests() {
        // Lesson 10 needs buying, yet its first item keeps a video URL while the second is blanked
        // for a guest.
        JsonObject lesson = Api.get("/api/portal/lesson?id=10&version=1&machine=m").getAsJsonObject("data");
        assertTrue(lesson.get("is_need_buy").getAsBoolean());
        JsonArray items = lesson.getAsJsonArray("sessions").get(0).getAsJsonObject().getAsJsonArray("items");
        assertFalse(items.get(0).getAsJsonObject().get("video_url").getAsString().isEmpty());
        assertEquals("", items.get(1).getAsJsonObject().get("video_url").getAsString());
        // Lesson 1 is refused outright with code 0.
        assertEquals(0, Api.code(Api.get("/api/portal/lesson?id=1&version=1&machine=m")));
    }

    @Test
    public void collectThenUncollect() {
        String token = Api.newUser();
        assertEquals(1, Api.code(Api.post("/api/user/favorite/add?token=" + token, "post_id", "3")));
        // Adding the same favorite twice is refused the second time, and the same goes for
        // removing below.
        assertEquals(0, Api.code(Api.post("/api/user/favorite/add?token=" + token, "post_id", "3")));
        // The article then reports collected for this token, the favorites list holds post 3, and
        // collect_num counts 1.
        assertTrue(Api.get("/api/portal/article?id=3&version=1&machine=m&token=" + token).getAsJsonObject("data").get("collected").getAsBoolean());
        JsonArray list = Api.get("/api/user/favorites?page=1&size=10&token=" + token).getAsJsonArray("data");
        assertEquals("3", list.get(0).getAsJsonObject().getAsJsonObject("post").get("id").getAsString());
        assertEquals(1, Api.get("/api/user/data?token=" + token).getAsJsonObject("data").get("collect_num").getAsInt());

        assertEquals(1, Api.code(Api.post("/api/user/favorite/remove?token=" + token, "post_id", "3")));
        assertEquals(0, Api.code(Api.post("/api/user/favorite/remove?token=" + token, "post_id", "3")));
        assertEquals(0, Api.get("/api/user/favorites?page=1&size=10&token=" + token).getAsJsonArray("data").size());
        // With no token, adding a favorite is refused.
        assertEquals(0, Api.code(Api.post("/api/user/favorite/add", "post_id", "3")));
    }

    @Test
    public void onlyTheAuthorHidesOrDeletesAPost() {
        String other = Api.newUser();
        // Another user cannot delete post 40.
        assertEquals(0, Api.code(Api.get("/api/user/post/delete?id=40&token=" + other)));
        // Logs in as the seeded account 13800000000, which owns post 40 and is the only author of
        // its one post.
        String author = Api.get("/api/user/login?account=13800000000&password=123456&app=2&domain=d")
                .getAsJsonObject("data").getAsJsonObject("authinfo").get("access_token").getAsString();
        assertEquals(1, Api.get("/api/user/posts?page=1&size=20&token=" + author).getAsJsonArray("data").size());
        // private=1 hides the post from the public type-5 list, and private=0 brings it back.
        assertEquals(1, Api.code(Api.get("/api/user/post/private?id=40&private=1&token=" + author)));
        assertEquals(0, Api.get("/api/portal/articles?type=5&page=1&size=10").getAsJsonArray("data").size());
        assertEquals(1, Api.code(Api.get("/api/user/post/private?id=40&private=0&token=" + author)));
        assertEquals(1, Api.get("/api/portal/articles?type=5&page=1&size=10").getAsJsonArray("data").size());
    }
}
