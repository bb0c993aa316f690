/*
 * Has a single method, so an anonymous class or a lambda can serve as the callback.
 */
package app.callback;

import app.result.Result;

/**
 * Receives the outcome of a service call of the word half.
 */
public interface ResponseCallback {
    void onResult(Result result);
}
