/*
 * Takes the Uri picked from the gallery and passes it to handlePickedImage, together with the
 * sheet's crop options and the caller's callback, which it reaches through the click listener's
 * PickSheetCallback.
 */
package app.ppt.service;

import android.net.Uri;

import m.query.main.MQManager;

class GalleryResultListener implements MQManager.MQOnPickImageListener {
    final GalleryClickListener clickListener;

    GalleryResultListener(GalleryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResult(Uri uri) {
        PickSheetCallback pickSheet = clickListener.pickSheet;
        pickSheet.service.handlePickedImage(uri, pickSheet.options, pickSheet.callback);
    }
}
