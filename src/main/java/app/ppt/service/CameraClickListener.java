/*
 * Acts as the camera entry of the picture sheet. It starts the camera with a CameraResultListener
 * and dismisses the sheet dialog straight away.
 */
package app.ppt.service;

import android.view.View;

class CameraClickListener implements View.OnClickListener {
    final PickSheetCallback pickSheet;

    CameraClickListener(PickSheetCallback pickSheet) {
        this.pickSheet = pickSheet;
    }

    @Override
    public void onClick(View v) {
        pickSheet.service.manager.takePhoto(new CameraResultListener(this));
        pickSheet.service.sheetDialog.dismiss();
    }
}
