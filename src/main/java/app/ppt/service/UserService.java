/*
 * Wraps the account endpoints: profile reads, login with a code, profile and password updates,
 * account deletion and avatar upload. Each method first runs its local checks. A failed check
 * sends its message straight to the callback and no request is made. Otherwise the method calls
 * httpGet or httpPost and maps the Result and ResponseApiModel to success or an error.
 * uploadAvatar chains AvatarUploadTask, the upload service and AvatarUploadCallback, which ends in
 * updateProfile. changePassword and updateProfile post to the same USER_UPDATE endpoint and differ
 * in the fields they send.
 */
package app.ppt.service;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import com.mimevan.ppt.model.response.ResponseApiModel;
import com.mimevan.ppt.model.response.UploadResultModel;
import com.mimevan.ppt.model.response.UserDataModel;

import app.result.Result;

import config.ApiUrls;

import api.BaseApi;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import m.query.main.MQManager;

import callback.ResultCallback;

import util.Validator;

public class UserService extends BaseApi {

    private UserService(MQManager manager) {
        super(manager);
    }

    public static UserService create(MQManager manager) {
        return new UserService(manager);
    }

    /**
     * On success the caller gets the response data as a UserDataModel.
     */
    public void loadUserInfo(ResultCallback callback) {
        httpGet(ApiUrls.USER_INFO, new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if (result.isSuccess()) {
                    ResponseApiModel responseApiModel = result.getData(ResponseApiModel.class);
                    if (responseApiModel.isSuccess()) {
                        callbackSuccessData(callback, responseApiModel.getData(UserDataModel.class));
                        return;
                    }
                    callbackError(callback, responseApiModel.getMessage());
                } else {
                    callbackError(callback, result.getMessage());
                }
            }
        });
    }

    public void loginWithCode(String mobile, String msgCode, ResultCallback callback) {
        String url = manager.util().str().format(ApiUrls.LOGIN_CODE, mobile, msgCode);
        httpGet(url, new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if (result.isSuccess()) {
                    ResponseApiModel responseApiModel = result.getData(ResponseApiModel.class);
                    // The whole ResponseApiModel goes to callbackResponse, which decides the
                    // outcome from the server reply without the separate flag check used
                    // elsewhere.
                    callbackResponse(callback, responseApiModel);
                } else {
                    callbackError(callback, result.getMessage());
                }
            }
        });
    }

    /**
     * Each argument is optional, and a blank or null one is left out of the form. For example,
     * AvatarUploadCallback passes only avatar, so the form carries one field.
     */
    public void updateProfile(String avatar, String nickname, String phone, String email, String newPassword, String newPassword2, ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();

        if (manager.util().str().isNotBlank(avatar)) {
            params.put("avatar", avatar);
        }

        if (manager.util().str().isNotBlank(nickname)) {
            params.put("nickname", nickname);
        }

        // The phone is added before it is validated, but an invalid number returns before the
        // post, so the partly filled form is never sent.
        if (manager.util().str().isNotBlank(phone)) {
            params.put("phone", phone);
            if (!Validator.isValidPhone(phone)) {
                callbackError(callback, "请输入正确的手机号");
                return;
            }
        }

        if (manager.util().str().isNotBlank(email)) {
            params.put("email", email);
            if (!Validator.isValidEmail(email)) {
                callbackError(callback, "请输入正确的邮箱");
                return;
            }
        }

        // newPassword2 is only compared when newPassword is non-blank. A blank newPassword skips
        // both password checks and sends no password field.
        if (manager.util().str().isNotBlank(newPassword)) {
            if (!newPassword.equals(newPassword2)) {
                callbackError(callback, "两次输入的密码不一致");
                return;
            }
            if (!Validator.isValidPassword(newPassword)) {
                callbackError(callback, "密码长度必须大于6位");
                return;
            }
            params.put("password", newPassword);
        }

        // A form with no fields is still posted, for example when every argument is blank.
        httpPost(ApiUrls.USER_UPDATE, params, new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if (result.isSuccess()) {
                    ResponseApiModel responseApiModel = result.getData(ResponseApiModel.class);
                    if (responseApiModel.isSuccess()) {
                        callbackSuccess(callback);
                        return;
                    }
                    callbackError(callback, responseApiModel.getMessage());
                } else {
                    callbackError(callback, result.getMessage());
                }
            }
        });
    }

    /**
     * password is the current password, and password2 and password3 are the new password and its
     * repeat. The checks run in order, and the first one that fails is the only message the caller
     * gets.
     */
    public void changePassword(String password, String password2, String password3, ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();

        if (manager.util().str().isBlank(password)) {
            callbackError(callback, "你好像没有输入原始密码奥！");
            return;
        }

        if (manager.util().str().isBlank(password2)) {
            callbackError(callback, "你好像没有输入新密码奥！");
            return;
        }

        // password2 is known to be non-blank here, so calling equals on it cannot meet a null
        // receiver.
        if (!password2.equals(password3)) {
            callbackError(callback, "两次输入的新密码不一致");
            return;
        }

        if (!Validator.isValidPassword(password2)) {
            callbackError(callback, "新密码的长度必须大于6位");
            return;
        }

        // Only the old and the new password are sent, and the repeat stays local.
        params.put("old_password", password);
        params.put("password", password2);

        httpPost(ApiUrls.USER_UPDATE, params, new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if (result.isSuccess()) {
                    ResponseApiModel responseApiModel = result.getData(ResponseApiModel.class);
                    if (responseApiModel.isSuccess()) {
                        callbackSuccess(callback);
                        return;
                    }
                    callbackError(callback, responseApiModel.getMessage());
                } else {
                    callbackError(callback, result.getMessage());
                }
            }
        });
    }

    /**
     * Deletes the signed-in account on the server; the account and password must be its own.
     */
    public void deleteAccount(String account, String password, ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);

        httpPost(ApiUrls.USER_DELETE, params, new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if (result.isSuccess()) {
                    // As with code login, the server reply goes to callbackResponse whole.
                    callbackResponse(callback, result.getData(ResponseApiModel.class));
                } else {
                    callbackError(callback, result.getMessage());
                }
            }
        });
    }

    public void uploadAvatar(Uri imageUri, ResultCallback callback) {
        // Returns at once. The image work runs through the thread utility, and the result reaches
        // the callback only after the upload and the profile update.
        manager.util().thread().run(new AvatarUploadTask(this, imageUri, callback));
    }

    /**
     * Sends the image as a base64 data URI; the server answers with the url it is kept under.
     */
    public void uploadImage(Bitmap bitmap, Bitmap.CompressFormat format, ResultCallback callback) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compressed at quality 100 in the requested format.
        bitmap.compress(format, 100, out);
        // Any format other than PNG is labelled jpeg in the data URI, so for example WEBP bytes
        // would be sent as image/jpeg.
        String kind = format == Bitmap.CompressFormat.PNG ? "png" : "jpeg";
        HashMap<String, String> params = new HashMap<>();
        // NO_WRAP keeps the base64 text on one line, so the data URI has no line breaks.
        params.put("image", "data:image/" + kind + ";base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        httpPost(ApiUrls.IMAGE_UPLOAD, params, new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if (result.isSuccess()) {
                    ResponseApiModel responseApiModel = result.getData(ResponseApiModel.class);
                    if (responseApiModel.isSuccess()) {
                        // On success the caller gets an UploadResultModel, which holds the url the
                        // image is kept under.
                        callbackSuccessData(callback, responseApiModel.getData(UploadResultModel.class));
                        return;
                    }
                    callbackError(callback, responseApiModel.getMessage());
                } else {
                    callbackError(callback, result.getMessage());
                }
            }
        });
    }
}
