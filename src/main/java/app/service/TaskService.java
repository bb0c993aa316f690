/*
 * Declares completing a coin task by its action or the store-grade task, and loading the daily and
 * newbie task lists.
 */
package app.service;

import callback.ResultCallback;

/**
 * Coin tasks.
 */
public interface TaskService {
    void completeTask(String action, ResultCallback callback);

    void completeStoreGrade(ResultCallback callback);

    void loadDailyTasks(ResultCallback callback);

    void loadNewbieTasks(ResultCallback callback);
}
