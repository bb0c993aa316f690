/*
 * Declares the share sheets for inviting friends, locked articles, images, learning articles and
 * the app itself. Each one reports its outcome to the ResponseCallback it is given.
 */
package app.repository;

import app.callback.ResponseCallback;
import app.model.Article;
import app.model.LockedArticle;
import app.model.ShareInfo;

/**
 * Share sheets of the word half (implemented by app.account.ShareApi).
 */
public interface ShareRepository {
    void inviteFriends(ResponseCallback callback);

    void shareArticle(LockedArticle article, ResponseCallback callback);

    void shareImage(ShareInfo output, ResponseCallback callback);

    void shareLearningArticle(Article article, ResponseCallback callback);

    void shareApp(ResponseCallback callback);
}
