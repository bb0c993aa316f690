package app.content;

import com.mimevan.ppt.model.response.ArticleModel;
import com.mimevan.ppt.model.response.CollectionModel;
import com.mimevan.ppt.model.response.ResponseApiModel;

import java.util.HashMap;
import java.util.List;

import m.query.main.MQManager;

import app.result.Result;
import constants.ApiUrls;
import base.AppServices;
import base.BaseApi;
import callbacks.ResultCallback;
import api.CollectionManager;

/**
 * Add, remove and list favourites through the auth-wrapped request helpers.
 */
public class FavoriteRequest extends BaseApi implements CollectionManager {
    public FavoriteRequest(MQManager mq) {
        super(mq);
    }

    public void addFavorite(String articleId, final ResultCallback callback) {
        // When checkLogin is false, nothing is posted and the callback is never called.
        if (AppServices.of(mq).userAuth().checkLogin()) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("post_id", articleId);

            postWithAuth(ApiUrls.FAVORITE_ADD_URL, params, new ResultCallback() {
                @Override
                public void onResult(Result res) {
                    // The API payload is read only in the res.isFailure() branch. The other branch
                    // reports res.getMessage() as an error.
                    if (res.isFailure()) {
                        ResponseApiModel responseApiModel = res.getData(ResponseApiModel.class);
                        if (responseApiModel.isSuccess()) {
                            callBackSuccessMessage(callback, responseApiModel.getMessage());
                        } else {
                            callBackError(callback, responseApiModel.getMessage());
                        }
                    } else {
                        callBackError(callback, res.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void collect(ArticleModel articleModel, ResultCallback callback) {
        // This is the same as addFavorite with the article's id, including the silent no-op when
        // the user is not logged in.
        addFavorite(articleModel.getId(), callback);
    }

    @Override
    public void removeFavorite(String articleId, final ResultCallback callback) {
        AppServices.of(mq).appManager().getAppConfig();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("post_id", articleId);
        postWithAuth(ApiUrls.FAVORITE_REMOVE_URL, params, new ResultCallback() {
            @Override
            public void onResult(Result res) {
                if (res.isFailure()) {
                    ResponseApiModel responseApiModel = res.getData(ResponseApiModel.class);
                    if (responseApiModel.isSuccess()) {
                        callBackSuccessMessage(callback, responseApiModel.getMessage());
                    } else {
                        callBackError(callback, responseApiModel.getMessage());
                    }
                } else {
                    callBackError(callback, res.getMessage());
                }
            }
        });
    }

    @Override
    public void loadFavorites(int num, int pagecount, final ResultCallback callback) {
        String url = mq.util().str().format(ApiUrls.FAVORITES_URL, num, pagecount);
        getWithAuth(url, new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if (result.isFailure()) {
                    ResponseApiModel responseApiModel = result.getData(ResponseApiModel.class);
                    if (responseApiModel.isSuccess()) {
                        List<CollectionModel> list = responseApiModel.getDataList(CollectionModel.class);
                        callBackSuccessList(callback, list);
                    } else {
                        callBackError(callback, responseApiModel.getMessage());
                    }
                } else {
                    callBackError(callback, result.getMessage());
                }
            }
        });
    }
}
