/*
 * Declares fetching an article's post, liking a post and removing a favourite by post id, each
 * answering through a callback.
 */
package app.service;

import app.callback.ResponseCallback;
import app.model.Article;

/**
 * Post likes and collecting of the word half (implemented by app.account.PostApi).
 */
public interface FavoriteService {
    void fetchPostOf(Article article, ResponseCallback callback);

    void likePost(String postId, ResponseCallback callback);

    void removeFavorite(String postId, ResponseCallback callback);
}
