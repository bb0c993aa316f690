package app.account;

import java.util.List;

import app.service.AppServices;
import app.service.BaseService;
import app.model.ApiResponse;
import app.model.AppConfig;
import app.model.TaskItem;
import app.callback.ResponseCallback;
import app.result.ServiceResult;
import app.api.GradeApi;
import app.net.ApiUrls;

import m.query.main.MQManager;

public class GradeLoader extends BaseService implements GradeApi {

	public GradeLoader(MQManager manager) {
		super(manager);

		AppServices.of(manager).userState();
	}

	void loadGradesByType(int type, final ResponseCallback cb) {
		String url = manager.util().str().format(ApiUrls.gradesUrl, type);
		fetch(url, new ResponseCallback() {

			@Override
			public void onResponse(ServiceResult res) {
				if (!res.isSuccess())
					fail(cb, res.getMessage());
				else {
					ApiResponse result = res.getObject(ApiResponse.class);
					if (!result.isSuccess())
						fail(cb, result.getMessage());
					else {
						List<TaskItem> list = result.getList(TaskItem.class);
						AppConfig config = AppServices.of(manager).config()
								.appConfig();
						// the store grading entry is only kept when the config allows it
						if (config == null || !config.isSupportAppStoreReview()) {
							TaskItem ap = null;
							for (TaskItem item : list) {
								if (item.getAction().equals("store_grade")) {
									ap = item;
								}
							}

							if (ap != null)
								list.remove(ap);
						}

						succeed(cb, list);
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

	@Override
	public void loadGradeByKey(String key, final ResponseCallback cb) {
		String url = manager.util().str().format(ApiUrls.gradeByKeyUrl, key);
		fetch(url, new ResponseCallback() {

			@Override
			public void onResponse(ServiceResult res) {
				if (!res.isSuccess())
					fail(cb, res.getMessage());
				else {
					ApiResponse feed = res.getObject(ApiResponse.class);
					if (!feed.isSuccess())
						fail(cb, feed.getMessage());
					else {
						succeedWithMessage(cb, feed.getMessage());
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
