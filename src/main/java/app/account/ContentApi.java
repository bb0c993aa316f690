/*
 * Loads article lists and share info with a cache-then-network pattern. A stored JSON response,
 * keyed by the request URL, may be delivered first; then the network response is delivered and
 * stored. The session field supplies the token embedded in the URLs. requestSite and
 * requestArticleNoCache are thin wrappers, and reportView sends a request whose result is ignored.
 */
package app.account;

import app.callback.ResponseCallback;
import app.config.ApiUrls;
import app.data.DataLoader;
import app.model.ApiResponse;
import app.model.Article;
import app.repository.ArticleRepository;
import app.request.AppServices;
import app.request.BaseService;
import app.result.Result;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class ContentApi extends BaseService implements ArticleRepository {

    /**
     * Field initialisers run after super(manager) returns, so this lookup sees whatever the base
     * constructor assigned to manager.
     */
    DataLoader session = AppServices.get(manager).newAuthService();

    public ContentApi(MQManager manager) {
        super(manager);
    }

    /**
     * Page, size, category, app version and token all go into the formatted URL, which is also the
     * cache key. Pages 1 and 2 therefore get different keys, though only page 1 is ever written.
     */
    public void requestArticle(final String categoryId, final String articleId, final boolean cache, final int page, final int size, final ResponseCallback callback) {
        final String url = manager.util().str()
                .format(ApiUrls.ARTICLE_LIST, articleId, page, size, categoryId, manager.appVersion(), session.getToken());
        // Only the first page is served from the stored copy, and only when cache is true; a blank
        // or unsuccessful stored response is skipped silently. The network request below always
        // follows, so on a cache hit the callback receives data twice.
        if (page == 1 && cache) {
            String jsonString = manager.prop(url, String.class);
            if (manager.util().str().isNotBlank(jsonString)) {
                ApiResponse output = ApiResponse.parseResponse(manager, jsonString);
                if (output.isSuccess()) {
                    deliverData(callback, output.getList(Article.class));
                }
            }
        }

        manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ApiResponse output = ApiResponse.parseResponse(manager, result.getResult());
                if (output.isSuccess()) {
                    if (page == 1) {
                        // Only page 1 is stored, matching the read above; later pages are always
                        // fetched fresh.
                        manager.prop(url, result.getResult());
                    }
                    deliverData(callback, output.getList(Article.class));
                } else {
                    deliverError(callback, output.getMessage());
                }
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                // A transport failure goes to deliverError, as does an unsuccessful server response.
                deliverError(callback, "网络连接失败，请稍后再试");
            }
        });
    }


    @Override
    public void requestShareInfo(String articleId, boolean cache, final Class type, final ResponseCallback callback) {
        // This guest URL is built on both branches but used only when the user is not logged in.
        final String url = manager.util().str().format(ApiUrls.SHARE_INFO, articleId, manager.appVersion(), session.getToken());

        // Logged-in users go through getAndStore with a separate SHARE_INFO_USER URL, so the guest
        // and user cached reads use different keys.
        if (AppServices.get(manager).newSessionService().isLoggedIn()) {
            String loggedUrl = manager.util().str()
                    .format(ApiUrls.SHARE_INFO_USER, articleId, manager.appVersion(), session.getToken());

            boolean existing = false;
            if (cache) {
                String jsonString = manager.prop(loggedUrl, String.class);
                if (manager.util().str().isNotBlank(jsonString)) {

                    ApiResponse output = ApiResponse.parseResponse(manager, jsonString);
                    if (output.isSuccess()) {
                        // The third argument is true here. The fresh response later passes
                        // !hasCached, so a cache hit gives true then false, and a miss gives a
                        // single true.
                        deliverValue(callback, output.getObject(type), true);
                        existing = true;
                    }
                }
            }

            // Copied into a final local so the anonymous callback can read it.
            final boolean hasCached = existing;
            getAndStore(loggedUrl, true, new ResponseCallback() {
                @Override
                public void onResult(Result output) {

                    if (output.isSuccess()) {
                        // getAndStore's result carries the parsed ApiResponse as data, so both the
                        // transport result and the server's own success flag are checked.
                        ApiResponse output2 = output.getData(ApiResponse.class);
                        if (output2.isSuccess()) {
                            deliverValue(callback, output2.getObject(type), !hasCached);
                        } else {
                            deliverError(callback, output2.getMessage());
                        }
                    } else {
                        deliverError(callback, output.getMessage());
                    }
                }
            });
        } else {
            boolean existing = false;
            if (cache) {
                String jsonString = manager.prop(url, String.class);
                if (manager.util().str().isNotBlank(jsonString)) {

                    ApiResponse output = ApiResponse.parseResponse(manager, jsonString);
                    if (output.isSuccess()) {
                        deliverValue(callback, output.getObject(type), true);
                        existing = true;
                    }
                }
            }

            final boolean hasCached = existing;
            manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
                @Override
                public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                    ApiResponse output = ApiResponse.parseResponse(manager, result.getResult());
                    if (output.isSuccess()) {
                        // The raw body is stored only on a successful server response, so a failed
                        // response never replaces a stored copy.
                        manager.prop(url, result.getResult());
                        deliverValue(callback, output.getObject(type), !hasCached);
                    } else {
                        deliverError(callback, output.getMessage());
                    }
                }

                @Override
                public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                    deliverError(callback, "网络连接失败，请稍后再试");
                }
            });
        }
    }

    @Override
    public void requestArticleNoCache(String categoryId, String articleId, int page, int itemsOfPage, ResponseCallback callback) {
        // This passes cache as false, so page 1 is never delivered from the stored copy.
        requestArticle(categoryId, articleId, false, page, itemsOfPage, callback);
    }

    @Override
    public void requestSite(String articleId, boolean useCache, ResponseCallback callback) {
        requestShareInfo(articleId, useCache, Article.class, callback);
    }

    @Override
    public void reportView(String articleId) {
        // Both listener methods are empty, so neither success nor failure reaches the caller.
        manager.get(manager.util().str().format(ApiUrls.VIEW_REPORT, articleId), new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {

            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {

            }
        });
    }
}
