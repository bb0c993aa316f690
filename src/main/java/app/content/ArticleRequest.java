/*
 * Fetches article lists, tag and category article lists, categories and single article details
 * from the HTTP API. Each response body is parsed into a ResponseApiModel, and the outcome goes to
 * the caller's ResultCallback through the callbackSuccessData, callbackError and
 * callbackNetworkFailure helpers. Several loaders first deliver a cached copy and then always
 * issue the network request, so one call can make the callback fire twice. Cache entries are keyed
 * by the full request URL, through either manager.prop or ResponseApiModel's own cache methods.
 * The detail loader picks an authenticated or plain URL by login state, and removeCache deletes
 * both detail keys.
 */
package app.content;

import com.mimevan.ppt.model.response.ArticleModel;
import com.mimevan.ppt.model.response.CategoryModel;
import com.mimevan.ppt.model.response.ResponseApiModel;

import java.util.List;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

import app.result.Result;
import constants.ApiUrls;
import app.request.AppServices;
import api.BaseApi;
import managers.AppManager;
import callback.ResultCallback;
import manager.ArticleManager;

/**
 * Every method works through the MQManager handed to the constructor and reached through the
 * inherited manager field.
 */
public class ArticleRequest extends BaseApi implements ArticleManager {
    public ArticleRequest(MQManager manager) {
        super(manager);
    }

    @Override
    public void loadArticles(String pcatename, int num, int pagecount, final ResultCallback callback) {
        // The formatted URL is also the cache key below, so page number, page size and category
        // name each give a separate cache entry.
        String url = manager.util().str().format(ApiUrls.ARTICLE_LIST_URL, num, pagecount, pcatename);

        // Only the first page is read from or written to the cache; later pages always go straight
        // to the network.
        if (num == 1) {
            String cache = manager.prop(url, String.class);
            if (manager.util().str().isNotBlank(cache)) {
                // A cached body that parses but is not a success is ignored silently, and the
                // request goes ahead as if nothing were cached.
                ResponseApiModel responseApiModel = ResponseApiModel.create(manager, cache);
                if (responseApiModel.isSuccess()) {
                    List<ArticleModel> list = responseApiModel.getDataList(ArticleModel.class);
                    // This delivery does not stop the network request below, so on page one the
                    // callback can get the cached list and then the fresh one.
                    callbackSuccessData(callback, list);
                }
            }
        }

        manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel responseApiModel = ResponseApiModel.create(manager, result.getResult());
                if (responseApiModel.isSuccess()) {
                    if (num == 1) {
                        // Only a successful page-one body overwrites the cache, so an error
                        // response leaves the last good copy in place.
                        manager.prop(url, result.getResult());
                    }

                    List<ArticleModel> model = responseApiModel.getDataList(ArticleModel.class);
                    callbackSuccessData(callback, model);
                } else {
                    // Server-side failures carry the API's own message; transport failures arrive
                    // in onFailure instead.
                    callbackError(callback, responseApiModel.getMessage());
                }
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                // Network failure is reported even when a cached list was already delivered, so a
                // caller can see a success followed by a failure.
                callbackNetworkFailure(callback);
            }
        });
    }

    @Override
    public void loadTagArticles(String subject, ResultCallback callback) {
        // Tag lists are neither read from nor written to the cache, so each call waits on the
        // network.
        String url = manager.util().str().format(ApiUrls.TAG_ARTICLES_URL, subject);
        manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                callbackNetworkFailure(callback);
            }

            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel responseApiModel = ResponseApiModel.create(manager, result.getResult());
                if (responseApiModel.isSuccess()) {
                    List<ArticleModel> models = responseApiModel.getDataList(ArticleModel.class);
                    callbackSuccessData(callback, models);
                } else {
                    callbackError(callback, responseApiModel.getMessage());
                }
            }
        });
    }

    @Override
    public void loadCategories(String category_type, ResultCallback callback) {
        // Categories are parsed as CategoryModel rather than ArticleModel and, like tag lists, are
        // not cached.
        String url = manager.util().str().format(ApiUrls.CATEGORIES_URL, category_type);
        manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                callbackNetworkFailure(callback);
            }

            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel responseApiModel = ResponseApiModel.create(manager, result.getResult());
                if (responseApiModel.isSuccess()) {
                    List<CategoryModel> categoryModels = responseApiModel.getDataList(CategoryModel.class);
                    callbackSuccessData(callback, categoryModels);
                } else {
                    callbackError(callback, responseApiModel.getMessage());
                }
            }
        });
    }

    @Override
    public void loadCategoryArticles(String cateid, int type, int num, int pagecount, ResultCallback callback) {
        // Arguments go in the order type, num, pagecount, cateid, and the placeholder positions in
        // the URL template must follow that order.
        String url = manager.util().str().format(ApiUrls.CATEGORY_ARTICLES_URL, type, num, pagecount, cateid);
        manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                callbackNetworkFailure(callback);
            }

            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel responseApiModel = ResponseApiModel.create(manager, result.getResult());
                if (responseApiModel.isSuccess()) {
                    List<ArticleModel> models = responseApiModel.getDataList(ArticleModel.class);
                    callbackSuccessData(callback, models);
                } else {
                    callbackError(callback, responseApiModel.getMessage());
                }
            }
        });
    }

    @Override
    public void reportArticleView(String id) {
        String url = manager.util().str().format(ApiUrls.ARTICLE_VIEW_URL, id);
        // Both outcomes are ignored, so the caller gets no signal whether the view was recorded.
        manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {

            }
        });
    }

    @Override
    public void loadArticlesCached(String pcatename, int page, final ResultCallback callback) {
        // This URL is the key that both createForCache and setCache use.
        String url = manager.util().str().format(ApiUrls.ARTICLE_LIST_CACHE_URL, page, pcatename);
        boolean loadedFromCache = false;

        // The null check lets a missing cache entry fall through to the network request.
        ResponseApiModel responseApiModel = ResponseApiModel.createForCache(manager, url);
        if (responseApiModel != null && responseApiModel.isSuccess()) {
            List<ArticleModel> list = responseApiModel.getDataList(ArticleModel.class);
            callbackSuccessData(callback, list);
            loadedFromCache = true;
        }

        // Copied into a final local because the anonymous listener can only capture effectively
        // final variables, and loadedFromCache is reassigned above.
        final boolean f = loadedFromCache;
        manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel responseApiModel = ResponseApiModel.create(manager, result.getResult());
                if (responseApiModel.isSuccess()) {
                    // The fresh body replaces the cache on every success, whether or not it is
                    // delivered now.
                    responseApiModel.setCache(url);

                    // When the cache was already delivered, fresh data only refreshes the cache
                    // and shows up on the next call; the callback gets no second success.
                    if (f == false) {
                        List<ArticleModel> model = responseApiModel.getDataList(ArticleModel.class);
                        callbackSuccessData(callback, model);
                    }
                } else {
                    // Errors still reach the callback after a cached success, so a success can be
                    // followed by an error.
                    callbackError(callback, responseApiModel.getMessage());
                }
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                callbackNetworkFailure(callback);
            }
        });
    }

    /**
     * Logged-in users use the auth URL and the auth request. Others use the plain URL through
     * manager.get. The two paths use separate cache keys.
     */
    @Override
    public void loadArticleDetail(String articleId, boolean fromCache, final ResultCallback callback) {
        AppManager appManager = AppServices.get(manager).appManager();

        // The plain URL embeds the article id, app version and machine id, so a change in app
        // version or machine id means a different cache key.
        String url = manager.util().str().format(ApiUrls.ARTICLE_DETAIL_URL, articleId, manager.appVersion(), appManager.getMachineId());

        // Login state picks both the URL and the transport: BaseApi.httpGet for the auth URL,
        // manager.get for the plain one.
        if (AppServices.get(manager).user().isLoggedIn()) {
            // 可以使用需要登录的接口
            String authUrl = manager.util().str().format(ApiUrls.ARTICLE_DETAIL_AUTH_URL, articleId, manager.appVersion(), appManager.getMachineId());

            boolean loadedFromCache = false;

            // With fromCache false the cached copy is skipped, but the network request still runs.
            if (fromCache) {
                String cache = manager.prop(authUrl, String.class);
                if (manager.util().str().isNotBlank(cache)) {
                    ResponseApiModel responseApiModel = ResponseApiModel.create(manager, cache);
                    if (responseApiModel.isSuccess()) {
                        ArticleModel writingModel = responseApiModel.getData(ArticleModel.class);
                        // The cached delivery passes true here; the network delivery below passes
                        // !f, which is true only when nothing came from the cache.
                        callbackSuccessData(callback, writingModel, true);

                        loadedFromCache = true;
                    }
                }
            }

            final boolean f = loadedFromCache;
            // Two checks apply: res.isSuccess() covers the transport and
            // responseApiModel.isSuccess() covers the API status, and each failure reports its own
            // message.
            httpGet(authUrl, true, new ResultCallback() {
                @Override
                public void onResult(Result res) {
                    if (res.isSuccess()) {
                        ResponseApiModel responseApiModel = res.getData(ResponseApiModel.class);
                        if (responseApiModel.isSuccess()) {
                            ArticleModel writingModel = responseApiModel.getData(ArticleModel.class);
                            // Example: a cached copy was delivered, so f is true and this call
                            // passes false; with no cached copy it passes true.
                            callbackSuccessData(callback, writingModel, !f);
                        } else {
                            callbackError(callback, responseApiModel.getMessage());
                        }
                    } else {
                        callbackError(callback, res.getMessage());
                    }
                }
            });
        } else {
            boolean loadedFromCache = false;

            if (fromCache) {
                String cache = manager.prop(url, String.class);
                if (manager.util().str().isNotBlank(cache)) {
                    ResponseApiModel responseApiModel = ResponseApiModel.create(manager, cache);
                    if (responseApiModel.isSuccess()) {
                        ArticleModel record = responseApiModel.getData(ArticleModel.class);
                        callbackSuccessData(callback, record, true);

                        loadedFromCache = true;
                    }
                }
            }

            final boolean f = loadedFromCache;
            manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
                @Override
                public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                    ResponseApiModel responseApiModel = ResponseApiModel.create(manager, result.getResult());
                    if (responseApiModel.isSuccess()) {
                        // Stores the raw body under the plain URL, the same key read above and
                        // removed by removeCache.
                        manager.prop(url, result.getResult());
                        ArticleModel writingModel = responseApiModel.getData(ArticleModel.class);
                        callbackSuccessData(callback, writingModel, !f);
                    } else {
                        callbackError(callback, responseApiModel.getMessage());
                    }
                }

                @Override
                public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                    callbackNetworkFailure(callback);
                }
            });
        }


    }

    /**
     * Drops the cached copies of an article's detail, so the next load shows it fresh.
     */
    @Override
    public void removeCache(String articleId) {
        AppManager appManager = AppServices.get(manager).appManager();
        // The key is rebuilt from the same inputs as in loadArticleDetail, so it matches only
        // while app version and machine id are unchanged.
        manager.propRemove(manager.util().str().format(ApiUrls.ARTICLE_DETAIL_URL, articleId, manager.appVersion(), appManager.getMachineId()));
        // The auth-URL key is the one the logged-in branch reads, so removing both means a fresh
        // load whatever the login state.
        manager.propRemove(manager.util().str().format(ApiUrls.ARTICLE_DETAIL_AUTH_URL, articleId, manager.appVersion(), appManager.getMachineId()));
    }
}
