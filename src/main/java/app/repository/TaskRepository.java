/*
 * Declares loading one course task by id, optionally from cache, with the outcome reported through
 * a callback.
 */
package app.repository;

import app.callback.ResponseCallback;

/**
 * Course loading of the word half (implemented by app.account.TaskApi).
 */
public interface TaskRepository {
    void requestTask(String taskId, boolean loadCached, ResponseCallback callback);
}
