/*
 * Four loaders that all answer through ResponseCallback; only loadGradeByKey takes an input, a
 * task key.
 */
package app.api;

import app.callback.ResponseCallback;

/**
 * Coin tasks of the word half (implemented by app.account.GradeLoader).
 */
public interface GradeApi {
    void loadPremiumGrades(ResponseCallback cb);

    void loadBasicGrades(ResponseCallback cb);

    void loadGradeByKey(String key, ResponseCallback cb);

    void loadStoreGrade(ResponseCallback cb);
}
