/*
 * Handles the image upload started by AvatarUploadTask. On success it saves the returned url as
 * the avatar through updateProfile, passing null for every other field so that only the avatar is
 * sent.
 */
package app.ppt.service;

import com.mimevan.ppt.model.response.UploadResultModel;

import app.result.Result;

import callback.ResultCallback;

class AvatarUploadCallback implements ResultCallback {
    final AvatarUploadTask task;

    AvatarUploadCallback(AvatarUploadTask task) {
        this.task = task;
    }

    @Override
    public void onResult(Result result) {
        if (result.isSuccess()) {
            UploadResultModel uploadResult = result.getData(UploadResultModel.class);
            String avatarUrl = uploadResult.getUrl();
            task.service.updateProfile(avatarUrl, null, null, null, null, null, task.callback);
            return;
        }
        // An upload failure ends the chain here, with the transport message going to the original
        // callback.
        task.service.callbackError(task.callback, result.getMessage());
    }
}
