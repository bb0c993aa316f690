/*
 * Runs the background stage of UserService.uploadAvatar. run decodes the picked Uri into a Bitmap,
 * then scales and compresses it. onFinish hands the result to the image upload, whose reply goes
 * to AvatarUploadCallback. That callback reaches the service and the caller's callback through
 * this task's fields.
 */
package app.ppt.service;

import android.graphics.Bitmap;
import android.net.Uri;

import app.request.AppServices;

import m.query.utils.ThreadUtils;

import callback.ResultCallback;

class AvatarUploadTask implements ThreadUtils.MQThreadListener {
    final UserService service;
    final Uri uri;
    final ResultCallback callback;

    AvatarUploadTask(UserService service, Uri uri, ResultCallback callback) {
        this.service = service;
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    public Object run() {
        Bitmap bitmap = service.manager.uriToBitmap(uri);
        // A null from decoding or scaling ends run with null, which onFinish turns into the
        // default error.
        if (bitmap == null) {
            return null;
        }

        Bitmap resized = service.manager.util().image().zoom(bitmap, 256, 64, 100.0);
        if (resized == null) {
            return null;
        }

        return service.manager.util().image().compress(resized);
    }

    @Override
    public void onFinish(Object data) {
        // Any result that is not a Bitmap, null included, sends callbackErrorDefault and starts no
        // upload.
        if (data instanceof Bitmap) {
            AppServices.get(service.manager).uploads().uploadImage((Bitmap) data, Bitmap.CompressFormat.JPEG, new AvatarUploadCallback(this));
        } else {
            service.callbackErrorDefault(callback);
        }
    }
}
