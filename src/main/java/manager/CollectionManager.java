/*
 * Declares collecting, removing and paging through the user's collected articles; each call
 * answers through a ResultCallback.
 */
package manager;

import callback.ResultCallback;
import com.mimevan.ppt.model.response.ArticleModel;

/**
 * The user's collected articles on the server.
 */
public interface CollectionManager {
    void collect(ArticleModel articleModel, ResultCallback callback);

    void removeFavorite(String articleId, ResultCallback callback);

    void loadFavorites(int num, int pagecount, ResultCallback callback);
}
