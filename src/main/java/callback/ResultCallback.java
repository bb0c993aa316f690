/*
 * Callback through which a service call of the ppt half hands back its Result.
 */
package callback;

import app.result.Result;

/**
 * Receives the outcome of a service call of the ppt half.
 */
public interface ResultCallback {
    void onResult(Result result);
}
