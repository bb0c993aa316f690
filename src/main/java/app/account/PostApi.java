/*
 * Sends post actions to the server as a POST with a single post_id field: fetching, removing from
 * favorites, and liking. Each result is unwrapped twice, first the transport result and then the
 * ApiResponse inside it. The server's message goes out through deliverMessage or deliverError.
 * fetchPost and removeFavorite do nothing for guests, and the callback is then never called;
 * likePost has no such check.
 */
package app.account;

import java.util.HashMap;

import app.callback.ResponseCallback;
import app.config.ApiUrls;
import app.model.ApiResponse;
import app.model.Article;
import app.service.FavoriteService;
import app.request.AppServices;
import app.request.BaseService;
import app.result.Result;

import m.query.main.MQManager;

public class PostApi extends BaseService implements FavoriteService {

    public PostApi(MQManager manager) {
        super(manager);
    }

    /**
     * On success the callback receives the server's message string, not post data.
     */
    public void fetchPost(String postId, final ResponseCallback callback) {
        if (AppServices.get(manager).newSessionService().isLoggedIn()) {
            HashMap<String, String> map = new HashMap();
            map.put("post_id", postId);
            post(ApiUrls.POST_DETAIL, map, new ResponseCallback() {
                @Override
                public void onResult(Result output) {
                    if (output.isSuccess()) {
                        ApiResponse output2 = output.getData(ApiResponse.class);
                        if (output2.isSuccess()) {
                            deliverMessage(callback, output2.getMessage());
                        } else {
                            deliverError(callback, output2.getMessage());
                        }
                    } else {
                        deliverError(callback, output.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void fetchPostOf(Article article, ResponseCallback callback) {
        // Delegates by the article's id, so a null article throws before any request is made.
        fetchPost(article.getId(), callback);
    }

    /**
     * Takes the post out of the collection; like fetchPost, only when logged in.
     */
    @Override
    public void removeFavorite(String postId, final ResponseCallback callback) {
        if (AppServices.get(manager).newSessionService().isLoggedIn()) {
            HashMap<String, String> map = new HashMap();
            map.put("post_id", postId);
            post(ApiUrls.POST_UNCOLLECT, map, new ResponseCallback() {
                @Override
                public void onResult(Result output) {
                    // A failed transport result leaves output2 null, so the error message falls
                    // back to the transport result's own message.
                    ApiResponse output2 = output.isSuccess() ? output.getData(ApiResponse.class) : null;
                    if (output2 != null && output2.isSuccess()) {
                        deliverMessage(callback, output2.getMessage());
                    } else {
                        deliverError(callback, output2 != null ? output2.getMessage() : output.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void likePost(String postId, final ResponseCallback callback) {
        AppServices.get(manager).newAuthService().getConfig();

        HashMap<String, String> map = new HashMap();
        map.put("post_id", postId);
        // Same two-level check as fetchPost: a transport failure and a server-side failure both
        // become deliverError, each with its own message.
        post(ApiUrls.POST_LIKE, map, new ResponseCallback() {
            @Override
            public void onResult(Result output) {
                if (output.isSuccess()) {
                    ApiResponse output2 = output.getData(ApiResponse.class);
                    if (output2.isSuccess()) {
                        deliverMessage(callback, output2.getMessage());
                    } else {
                        deliverError(callback, output2.getMessage());
                    }
                } else {
                    deliverError(callback, output.getMessage());
                }
            }
        });
    }

}
