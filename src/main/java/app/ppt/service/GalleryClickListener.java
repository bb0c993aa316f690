/*
 * Acts as the gallery entry of the picture sheet. It opens the photo picker with a
 * GalleryResultListener and dismisses the sheet dialog straight away.
 */
package app.ppt.service;

import android.view.View;

class GalleryClickListener implements View.OnClickListener {
    final PickSheetCallback pickSheet;

    GalleryClickListener(PickSheetCallback pickSheet) {
        this.pickSheet = pickSheet;
    }

    @Override
    public void onClick(View v) {
        pickSheet.service.manager.pickPhoto(new GalleryResultListener(this));
        pickSheet.service.sheetDialog.dismiss();
    }
}
