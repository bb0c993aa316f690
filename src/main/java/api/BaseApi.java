/*
 * Every request goes through send and then request. send chooses between a plain request and one
 * that first gets a token from the user service. request picks GET or POST by whether a body was
 * given. Results always reach the caller through callbackResult, so a null callback is allowed
 * everywhere. The http success path wraps the envelope even when the envelope's own code reports
 * failure; callers must check it themselves, while callbackResponse does that check for them.
 */
package api;

import com.mimevan.ppt.model.response.ResponseApiModel;
import com.mimevan.ppt.model.response.UserAuthModel;

import java.util.HashMap;

import app.request.AppServices;
import app.result.Result;
import callback.ResultCallback;
import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

/**
 * Base of the services of the ppt half. The callback helpers wrap a message or data into a
 * {@link Result}; the http helpers send a request and deliver the parsed envelope
 * ({@link ResponseApiModel}) as the data of a successful Result, or a failure when the request
 * could not be sent.
 */
public class BaseApi {

    /**
     * Public, so subclasses and callers use the same MQManager that serves prefs, HTTP and the
     * activity.
     */
    public MQManager manager;

    public BaseApi(MQManager manager) {
        this.manager = manager;
    }

    public void callbackResult(ResultCallback callback, Result result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    public void callbackSuccess(ResultCallback callback) {
        callbackResult(callback, Result.success());
    }

    public void callbackSuccessMessage(ResultCallback callback, String message) {
        callbackResult(callback, Result.successMessage(message));
    }

    public void callbackSuccessData(ResultCallback callback, Object data) {
        // Passes an empty message and code 0 with the data; fullLoad keeps whatever Result.create
        // sets.
        callbackResult(callback, Result.create(data, "", 0));
    }

    /**
     * fullLoad tells the receiver whether this is the first delivery of the data (the cached copy,
     * or the fresh one when there was none), on which a screen sets itself up in full.
     */
    public void callbackSuccessData(ResultCallback callback, Object data, boolean fullLoad) {
        Result result = Result.create(data, "", 0);
        result.setFullLoad(fullLoad);
        callbackResult(callback, result);
    }

    /**
     * Builds Result.failureMessage. It is callbackFailure below that builds Result.errorMessage.
     */
    public void callbackError(ResultCallback callback, String message) {
        callbackResult(callback, Result.failureMessage(message));
    }

    public void callbackFailure(ResultCallback callback, String message) {
        callbackResult(callback, Result.errorMessage(message));
    }

    public void callbackErrorDefault(ResultCallback callback) {
        callbackError(callback, "操作失败，请稍后再试");
    }

    /**
     * The request did not reach the server; the caller shows nothing.
     */
    public void callbackNetworkFailure(ResultCallback callback) {
        callbackResult(callback, Result.failureQuiet("", true));
    }

    /**
     * Delivers the envelope's data on success, its message otherwise.
     */
    public void callbackResponse(ResultCallback callback, ResponseApiModel response) {
        // The whole envelope, not its inner data, becomes the Result data, together with its
        // message. A null response throws here.
        if (response.isSuccess()) {
            callbackResult(callback, Result.create(response, response.getMessage(), 0));
        } else {
            callbackError(callback, response.getMessage());
        }
    }

    public void httpGet(String url, ResultCallback callback) {
        httpGet(url, false, callback);
    }

    /**
     * With store, a successful response body is kept under the url as given (before the token is
     * put in), where the services read their cached copies.
     */
    public void httpGet(String url, boolean store, ResultCallback callback) {
        send(url, null, store, callback);
    }

    public void httpPost(String url, HashMap<String, String> body, ResultCallback callback) {
        send(url, body, false, callback);
    }

    /**
     * A url holding {TOKEN} needs a signed-in user: the token is checked (and refreshed when due)
     * first and then put in the url.
     */
    private void send(final String url, final HashMap<String, String> body, final boolean store, final ResultCallback callback) {
        // A url without {TOKEN} skips the user service entirely, and the url itself is used as the
        // storage key.
        if (!url.contains("{TOKEN}")) {
            request(url, url, body, store, callback);
            return;
        }
        AppServices.get(manager).user().refreshAuth(new ResultCallback() {
            @Override
            public void onResult(Result result) {
                // If the refresh succeeds but carries no UserAuthModel, that same success Result
                // is passed on, with no envelope as its data.
                UserAuthModel auth = result.isSuccess() ? result.getData(UserAuthModel.class) : null;
                if (auth == null) {
                    callbackResult(callback, result);
                    return;
                }
                // replace swaps every {TOKEN}, but the key stays the raw template. For example,
                // ".../orders?token={TOKEN}" is stored under that text, not under
                // ".../orders?token=abc".
                request(url, url.replace("{TOKEN}", auth.getToken()), body, store, callback);
            }
        });
    }

    /**
     * key is where a stored body goes and url is what is fetched. The two differ only when a token
     * was filled in.
     */
    private void request(final String key, String url, HashMap<String, String> body, final boolean store, final ResultCallback callback) {
        MQHttpRequestManager.MQHttpRequestListener listener = new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                // ResponseApiModel.create parses the raw body. An envelope that reports failure
                // still becomes the Result data here.
                ResponseApiModel response = ResponseApiModel.create(manager, result.getResult());
                // Only successful envelopes are stored, so a server error never overwrites a good
                // cached copy.
                if (store && response.isSuccess()) {
                    manager.prop(key, result.getResult());
                }
                callbackResult(callback, Result.create(response, response.getMessage(), 0));
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                // The HTTP failure details are dropped: callers see only this fixed message, not
                // the quiet result of callbackNetworkFailure.
                callbackError(callback, "网络连接失败，请稍后再试");
            }
        };
        // A null body means GET. An empty map still sends a POST.
        if (body == null) {
            manager.get(url, listener);
        } else {
            manager.post(url, body, listener);
        }
    }
}
