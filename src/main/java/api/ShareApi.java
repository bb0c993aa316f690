/*
 * Every share reports back through ResultCallback. shareArticle takes the ppt half's ArticleModel
 * rather than an id.
 */
package api;

import callback.ResultCallback;
import com.mimevan.ppt.model.response.ArticleModel;

/**
 * Sharing the app and articles.
 */
public interface ShareApi {
    void shareInviteFriend(ResultCallback callback);

    void shareApp(ResultCallback callback);

    void shareArticle(ArticleModel article, ResultCallback callback);
}
