/*
 * Acts as the sheet's cancel button. It only dismisses the dialog, so the caller's callback is not
 * called.
 */
package app.ppt.service;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final PickSheetCallback pickSheet;

    CancelClickListener(PickSheetCallback pickSheet) {
        this.pickSheet = pickSheet;
    }

    @Override
    public void onClick(View v) {
        pickSheet.service.sheetDialog.dismiss();
    }
}
