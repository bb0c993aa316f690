package app.account;

import app.service.AppServices;
import app.service.BaseService;
import app.model.StubArticle;
import app.callback.ResponseCallback;
import app.api.PostListApi;

import m.query.main.MQManager;

public class PostListLoader extends BaseService implements PostListApi {

	public PostListLoader(MQManager manager) {
		super(manager);

		AppServices.of(manager).config();
	}

	@Override
	public void load(String type, boolean fresh, ResponseCallback cb) {
		AppServices.of(manager).postService().listPosts(type, fresh,
				StubArticle.class, cb);
	}

}
