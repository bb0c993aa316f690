/*
 * Loads grade task lists by numeric type and single grade entries by key through BaseService.get.
 * Failure is checked twice: once on the transport Result and once on the wrapped ApiResponse. The
 * type lists drop the "store_grade" entry unless the app config supports store review.
 */
package app.account;

import java.util.List;

import app.request.AppServices;
import app.request.BaseService;
import app.model.ApiResponse;
import app.model.AppConfig;
import app.model.TaskItem;
import app.callback.ResponseCallback;
import app.result.Result;
import app.api.GradeApi;
import app.net.ApiUrls;

import m.query.main.MQManager;

public class GradeLoader extends BaseService implements GradeApi {

	public GradeLoader(MQManager manager) {
		super(manager);

		// Creating this loader also calls newSessionService on the shared AppServices; the
		// returned object is not kept.
		AppServices.get(manager).newSessionService();
	}

	/**
	 * Server failures carry their message on to cb. On success cb receives the possibly filtered
	 * list of TaskItem.
	 */
	void loadGradesByType(int type, final ResponseCallback cb) {
		String url = manager.util().str().format(ApiUrls.gradesUrl, type);
		get(url, new ResponseCallback() {

			@Override
			public void onResult(Result res) {
				if (!res.isSuccess())
					deliverError(cb, res.getMessage());
				else {
					ApiResponse result = res.getData(ApiResponse.class);
					if (!result.isSuccess())
						deliverError(cb, result.getMessage());
					else {
						List<TaskItem> list = result.getList(TaskItem.class);
						AppConfig config = AppServices.get(manager).newAuthService()
								.getConfig();
						// the store grading entry is only kept when the config allows it
						if (config == null || !config.isSupportAppStoreReview()) {
							TaskItem ap = null;
							// Only the last item of that type is removed. With two such items, the
							// first one stays in the list.
							for (TaskItem item : list) {
								if (item.getType().equals("store_grade")) {
									ap = item;
								}
							}

							if (ap != null)
								list.remove(ap);
						}

						deliverData(cb, list);
					}
				}
			}
		});
	}

	@Override
	public void loadPremiumGrades(ResponseCallback cb) {
		loadGradesByType(3, cb);
	}

	@Override
	public void loadBasicGrades(ResponseCallback cb) {
		loadGradesByType(1, cb);

	}

	/**
	 * On success only the server message is delivered; no grade data is parsed.
	 */
	@Override
	public void loadGradeByKey(String key, final ResponseCallback cb) {
		String url = manager.util().str().format(ApiUrls.gradeByKeyUrl, key);
		get(url, new ResponseCallback() {

			@Override
			public void onResult(Result res) {
				if (!res.isSuccess())
					deliverError(cb, res.getMessage());
				else {
					ApiResponse feed = res.getData(ApiResponse.class);
					if (!feed.isSuccess())
						deliverError(cb, feed.getMessage());
					else {
						deliverMessage(cb, feed.getMessage());
					}
				}
			}
		});
	}

	@Override
	public void loadStoreGrade(ResponseCallback cb) {
		loadGradeByKey("store_grade", cb);
	}

}
