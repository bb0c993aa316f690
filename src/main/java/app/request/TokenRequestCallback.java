/*
 * Holds one pending request while the session service checks the account, then sends it with the
 * access token. On success the token replaces the URL placeholder and the method picks which
 * manager call runs, with a ResultListener handling the response; on failure the session result's
 * message is delivered as an error and nothing is sent.
 */
package app.request;

import java.util.HashMap;

import app.model.AuthInfo;

import app.callback.ResponseCallback;

import app.result.Result;

import m.query.manager.MQHttpRequestManager;

class TokenRequestCallback implements ResponseCallback {
    final BaseService service;
    final String url;
    final ResponseCallback callback;
    final MQHttpRequestManager.MQHttpRequestMethod method;
    final HashMap params;
    final HashMap body;
    final boolean store;

    TokenRequestCallback(BaseService baseService, String url, boolean store, ResponseCallback callback, MQHttpRequestManager.MQHttpRequestMethod method, HashMap params, HashMap body) {
        service = baseService;
        this.url = url;
        this.store = store;
        this.callback = callback;
        this.method = method;
        this.params = params;
        this.body = body;
    }

    @Override
    public void onResult(Result apiResult) {
        if (apiResult.isSuccess()) {
            // replace swaps every placeholder, e.g. "/list?t={TOKEN}" with token "abc" gives
            // "/list?t=abc"; a URL without it is sent as is.
            String token = apiResult.getData(AuthInfo.class).getAccessToken();
            // Insert the access token into the URL placeholder
            String requestUrl = this.url.replace("{TOKEN}", token);
            MQHttpRequestManager.MQHttpRequestListener resultListener = new ResultListener(this);
            // A method other than GET, POST or PUT sends nothing and delivers nothing.
            if (this.method == MQHttpRequestManager.MQHttpRequestMethod.GET) {
                service.manager.get(requestUrl, this.params, resultListener);
            }
            if (this.method == MQHttpRequestManager.MQHttpRequestMethod.POST) {
                service.manager.post(requestUrl, this.params, this.body, resultListener);
            }
            if (this.method == MQHttpRequestManager.MQHttpRequestMethod.PUT) {
                service.manager.put(requestUrl, this.params, this.body, resultListener);
                return;
            }
            return;
        }
        this.service.deliverError(callback, apiResult.getMessage());
    }
}
