/*
 * A contract only; what fromCache does and what the Result holds are up to implementers.
 */
package api;

import callback.ResultCallback;

/**
 * Lessons.
 */
public interface LessonApi {
    void loadLessons(String lessonId, boolean fromCache, ResultCallback callback);
}
