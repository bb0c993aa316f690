/*
 * Loads a post list by handing type, the fresh flag and StubArticle as the item class to the
 * request service's requestShareInfo. Building the loader also creates an auth service on the
 * shared AppServices.
 */
package app.account;

import app.request.AppServices;
import app.request.BaseService;
import app.model.StubArticle;
import app.callback.ResponseCallback;
import app.api.PostListApi;

import m.query.main.MQManager;

public class PostListLoader extends BaseService implements PostListApi {

	public PostListLoader(MQManager manager) {
		super(manager);

		AppServices.get(manager).newAuthService();
	}

	@Override
	public void load(String type, boolean fresh, ResponseCallback cb) {
		AppServices.get(manager).newRequestService().requestShareInfo(type, fresh,
				StubArticle.class, cb);
	}

}
