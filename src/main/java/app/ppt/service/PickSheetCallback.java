/*
 * Handles the result of the permission request made by pickImage, and carries the service, the
 * crop options and the caller's callback to the sheet's listeners.
 */
package app.ppt.service;

import com.mimevan.ppt.main.activity.BaseMainActivity;

import app.result.Result;

import m.query.dialog.MQActionSheetDialog;

import callback.ResultCallback;

class PickSheetCallback implements ResultCallback {
    final PhotoPickService service;
    final PhotoPickService.CropOptions options;
    final ResultCallback callback;

    PickSheetCallback(PhotoPickService service, PhotoPickService.CropOptions options, ResultCallback callback) {
        this.service = service;
        this.options = options;
        this.callback = callback;
    }

    @Override
    public void onResult(Result result) {
        // On grant, builds the cancel, camera and gallery sheet and stores it on the service, so
        // that each listener can dismiss it.
        if (result.isSuccess()) {
            service.sheetDialog = new MQActionSheetDialog.DialogBuilder(service.manager.getContext())
                    .setCancel("取消")
                    .setCancelTextColor(service.manager.util().color().parse("#f00"))
                    .addCancelListener(new CancelClickListener(this))
                    .addSheet("拍照", new CameraClickListener(this))
                    .addSheet("从相册选择", new GalleryClickListener(this))
                    .create();
            return;
        }

        // On refusal, the activity is asked to handle the missing storage and camera permissions,
        // and the caller's callback is not called.
        BaseMainActivity mainActivity = service.manager.getActivity(BaseMainActivity.class);
        mainActivity.confirmEnableStorageAndCameraPermission();
    }
}
