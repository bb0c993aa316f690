/*
 * Adds, removes and lists the user's favorite articles through BaseApi's httpPost and httpGet
 * helpers. Each reply is unwrapped from the Result into a ResponseApiModel and reported through
 * the caller's ResultCallback. Both POST calls send the article id as the single form field
 * post_id. Adding requires login; removing and listing make no login check in this code.
 */
package app.content;

import com.mimevan.ppt.model.response.ArticleModel;
import com.mimevan.ppt.model.response.CollectionModel;
import com.mimevan.ppt.model.response.ResponseApiModel;

import java.util.HashMap;
import java.util.List;

import m.query.main.MQManager;

import app.result.Result;
import constants.ApiUrls;
import app.request.AppServices;
import api.BaseApi;
import callback.ResultCallback;
import manager.CollectionManager;

public class FavoriteRequest extends BaseApi implements CollectionManager {
    public FavoriteRequest(MQManager manager) {
        super(manager);
    }

    public void addFavorite(String articleId, final ResultCallback callback) {
        // If requireLogin returns false, nothing is posted and the callback is never invoked, so
        // callers must not wait on it.
        if (AppServices.get(manager).user().requireLogin()) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("post_id", articleId);

            httpPost(ApiUrls.FAVORITE_ADD_URL, params, new ResultCallback() {
                @Override
                public void onResult(Result res) {
                    // The API payload is read only in the res.isSuccess() branch. The other branch
                    // reports res.getMessage() as an error.
                    if (res.isSuccess()) {
                        ResponseApiModel responseApiModel = res.getData(ResponseApiModel.class);
                        if (responseApiModel.isSuccess()) {
                            // Success is reported as a message, not data, using the server's own
                            // text.
                            callbackSuccessMessage(callback, responseApiModel.getMessage());
                        } else {
                            callbackError(callback, responseApiModel.getMessage());
                        }
                    } else {
                        callbackError(callback, res.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void collect(ArticleModel articleModel, ResultCallback callback) {
        // Only the model's id is used; the rest of the model is ignored.
        addFavorite(articleModel.getId(), callback);
    }

    @Override
    public void removeFavorite(String articleId, final ResultCallback callback) {
        AppServices.get(manager).appManager().getCachedConfig();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("post_id", articleId);
        // No login check happens here, unlike in addFavorite; the server response alone decides
        // the outcome.
        httpPost(ApiUrls.FAVORITE_REMOVE_URL, params, new ResultCallback() {
            @Override
            public void onResult(Result res) {
                if (res.isSuccess()) {
                    ResponseApiModel responseApiModel = res.getData(ResponseApiModel.class);
                    if (responseApiModel.isSuccess()) {
                        callbackSuccessMessage(callback, responseApiModel.getMessage());
                    } else {
                        callbackError(callback, responseApiModel.getMessage());
                    }
                } else {
                    callbackError(callback, res.getMessage());
                }
            }
        });
    }

    @Override
    public void loadFavorites(int num, int pagecount, final ResultCallback callback) {
        // num and pagecount fill the URL template in that order, and the entries are parsed as
        // CollectionModel, not ArticleModel.
        String url = manager.util().str().format(ApiUrls.FAVORITES_URL, num, pagecount);
        httpGet(url, new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if (result.isSuccess()) {
                    ResponseApiModel responseApiModel = result.getData(ResponseApiModel.class);
                    if (responseApiModel.isSuccess()) {
                        List<CollectionModel> list = responseApiModel.getDataList(CollectionModel.class);
                        callbackSuccessData(callback, list);
                    } else {
                        callbackError(callback, responseApiModel.getMessage());
                    }
                } else {
                    // A transport failure reports the Result's own message through callbackError,
                    // not through callbackNetworkFailure.
                    callbackError(callback, result.getMessage());
                }
            }
        });
    }
}
