/*
 * Builds and shows OnekeyShare dialogs for three cases: inviting friends, sharing the app and
 * sharing an article. Invite and app shares put a user id into the share URL and answer the
 * callback straight from their own listeners. Article shares delegate to ShareCallback, which also
 * triggers a reward task on completion. No method reports a result itself; the outcome arrives
 * later through the listener.
 */
package app.content;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.mimevan.ppt.R;
import com.mimevan.ppt.model.response.ArticleModel;
import com.mimevan.ppt.model.response.UserModel;

import java.util.HashMap;

import m.query.main.MQManager;

import constants.ApiUrls;
import app.request.AppServices;
import api.BaseApi;
import callback.ResultCallback;
import api.ShareApi;

public class ShareService extends BaseApi implements ShareApi {
    public ShareService(MQManager manager) {
        super(manager);
    }

    @Override
    public void shareInviteFriend(final ResultCallback callback) {
        OnekeyShare oks = new OnekeyShare();

        oks.setTitle(manager.stringResId(R.string.shape_app_invite_friend_title));

        UserModel userModel = AppServices.get(manager).user().getUser();
        // Invitations need a user; without one the caller gets an error and no dialog is shown.
        if (userModel == null) {
            callbackError(callback, "邀请失败, 您没有登录~");
            return;
        }

        // The user id fills the template, so the shared link identifies the inviter.
        String shareUrl = manager.util().str().format(ApiUrls.SHARE_INVITE_URL, userModel.getId());

        oks.setTitleUrl(shareUrl);
        oks.setUrl(shareUrl);
        oks.setText(manager.stringResId(R.string.shape_app_desp));
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                // 回调信息，可以在这里获取详细的分享结果和错误信息
                callbackError(callback, "分享出错");
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                // 回调信息，可以在这里获取基本的分享结果
                callbackSuccessMessage(callback, "分享成功！");
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                // 回调信息，可以在这里获取基本的分享结果
                callbackError(callback, "取消分享");
            }
        });

        // 启动分享GUI
        oks.setImageUrl("http://res.app-assets.example/upload/20190709/8538f3bf2aba8d211037a1ce6219e49d.png");
        // The listener set above delivers the result; nothing is reported from this method itself.
        oks.show(manager.getContext());
    }

    @Override
    public void shareApp(final ResultCallback callback) {
        OnekeyShare oks = new OnekeyShare();

        oks.setTitle(manager.stringResId(R.string.shape_app_title));

        // Anonymous shares use 0 as the id, and a logged-in user's id replaces it below.
        String shareUrl = manager.util().str().format(ApiUrls.SHARE_APP_URL, 0);

        if (AppServices.get(manager).user().isLoggedIn()) {
            shareUrl = manager.util().str().format(ApiUrls.SHARE_APP_URL, AppServices.get(manager).user().getUser().getId());
        }

        oks.setTitleUrl(shareUrl);
        oks.setUrl(shareUrl);
        oks.setText(manager.stringResId(R.string.shape_app_desp));
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                // 回调信息，可以在这里获取详细的分享结果和错误信息
                callbackError(callback, "分享出错");
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                // 回调信息，可以在这里获取基本的分享结果
                callbackSuccessMessage(callback, "分享成功！");
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                // 回调信息，可以在这里获取基本的分享结果
                callbackError(callback, "取消分享");
            }
        });

        // 启动分享GUI
        oks.setImageUrl("http://res.app-assets.example/upload/20190709/8538f3bf2aba8d211037a1ce6219e49d.png");
        oks.show(manager.getContext());
    }

    @Override
    public void shareArticle(ArticleModel article, final ResultCallback callback) {
        OnekeyShare oks = new OnekeyShare();

        // Title, link and text come straight from the article, and the excerpt also serves as the
        // comment.
        oks.setTitle(article.getTitle());
        oks.setTitleUrl(article.getDetailUrl());
        oks.setUrl(article.getDetailUrl());
        oks.setText(article.getExcerpt());
        // ShareCallback adds the reward step that the invite and app shares do not have.
        oks.setCallback(new ShareCallback(this, callback));

        // 启动分享GUI
        oks.setImageUrl("http://res.app-assets.example/upload/20190709/8538f3bf2aba8d211037a1ce6219e49d.png");
        oks.setComment(article.getExcerpt());
        oks.show(manager.getContext());
    }
}
