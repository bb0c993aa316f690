/*
 * One loader; type and fresh reach the implementer exactly as the caller gives them.
 */
package app.api;

import app.callback.ResponseCallback;

/**
 * Post lists of the word half (implemented by app.account.PostListLoader).
 */
public interface PostListApi {
    void load(String type, boolean fresh, ResponseCallback cb);
}
