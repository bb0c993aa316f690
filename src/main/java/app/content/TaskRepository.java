/*
 * Loads task lists by type and reports completed tasks, always through BaseApi.httpGet with its
 * two-layer check of transport Result and server response. loadTasks hides the store_grade task
 * unless a cached app config exists and allows app store review. completeStoreGrade reports that
 * same action. Type 1 is used for daily tasks and type 3 for newbie tasks.
 */
package app.content;

import com.mimevan.ppt.model.response.AppConfigModel;
import com.mimevan.ppt.model.response.ResponseApiModel;
import com.mimevan.ppt.model.response.TaskModel;

import java.util.List;

import app.request.AppServices;
import api.BaseApi;
import callback.ResultCallback;
import app.config.ApiUrls;
import app.result.Result;
import app.service.TaskService;
import m.query.main.MQManager;

public class TaskRepository extends BaseApi implements TaskService {
    public TaskRepository(MQManager $) {
        super($);

        AppServices.get(manager).user();
    }

    @Override
    public void completeTask(String action, ResultCallback callback) {
        // The action name is formatted into TASK_COMPLETE; success delivers only the server's
        // message.
        final String completeUrl = manager.util().str().format(ApiUrls.TASK_COMPLETE, action);

        httpGet(completeUrl, new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if (result.isSuccess()) {
                    final ResponseApiModel response = result.getData(ResponseApiModel.class);

                    if (response.isSuccess()) {
                        callbackSuccessMessage(callback, response.getMessage());
                    } else {
                        callbackError(callback, response.getMessage());
                    }

                    return;
                }

                callbackError(callback, result.getMessage());
            }
        });
    }

    void loadTasks(int type, ResultCallback callback) {
        // type selects the list through TASK_LIST, and the list is delivered as a List of
        // TaskModel after filtering.
        final String s = manager.util().str().format(ApiUrls.TASK_LIST, type);
        httpGet(s, new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if (result.isSuccess()) {
                    final ResponseApiModel response = result.getData(ResponseApiModel.class);

                    if (response.isSuccess()) {
                        final List<TaskModel> tasks = response.getDataList(TaskModel.class);
                        // A missing cached config counts the same as review being unsupported, so
                        // the task stays hidden until a config has been loaded.
                        final AppConfigModel appConfig = AppServices.get(manager).appManager().getCachedConfig();
                        TaskModel gradeTask = null;

                        // Hide the store rating task when app store review is not supported
                        if (appConfig == null || !appConfig.isSupportAppStoreReview()) {
                            // The match is removed after the loop, because removing from the list
                            // inside a for-each would throw ConcurrentModificationException. If
                            // store_grade appears more than once, only the last match is removed.
                            for (TaskModel task :
                                    tasks) {
                                if (task.getAction().equals("store_grade")) {
                                    gradeTask = task;
                                }
                            }

                            if (gradeTask != null) {
                                tasks.remove(gradeTask);
                            }
                        }

                        callbackSuccessData(callback, tasks);
                    } else {
                        callbackError(callback, response.getMessage());
                    }

                    return;
                }

                callbackError(callback, result.getMessage());
            }
        });
    }

    @Override
    public void completeStoreGrade(ResultCallback callback) {
        completeTask("store_grade", callback);
    }

    @Override
    public void loadDailyTasks(ResultCallback callback) {
        loadTasks(1, callback);
    }

    @Override
    public void loadNewbieTasks(ResultCallback callback) {
        loadTasks(3, callback);
    }
}
