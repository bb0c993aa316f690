/*
 * Shows alert and confirm dialogs through MQUIAlertDialog.Builder instead of the platform builder,
 * wrapping MQOnClickListener callbacks in DialogInterface listeners. Each wrapper runs the
 * caller's callback first and then cancels the dialog itself. Unlike the default alert,
 * setCancelable is never called, so the dialog keeps whatever cancel behaviour MQUIAlertDialog
 * has.
 */
package m.query.module.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import m.query.dialog.MQUIAlertDialog;

/*
 *  UI alert implementation.
 */

public class MQUIAlert extends MQAlert {

    public MQUIAlert(Context context) {
        super(context);
    }

    @Override
    public void alert(String title, String message, String confirmBtnText, final MQOnClickListener onClickListener) {
        // Left null when no callback is given; the builder then receives the button with no
        // listener, and the cancel step below is not attached.
        DialogInterface.OnClickListener confirmListener = null;

        if (onClickListener != null) {
            confirmListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (onClickListener != null) {
                        onClickListener.onClick();
                    }
                    // The callback runs while the dialog is still showing; cancelling afterwards
                    // closes it and fires any cancel listener set on it.
                    dialog.cancel();
                }
            };
        }

        Dialog dialog = new MQUIAlertDialog.Builder(context).setTitle(title)
                .setMessage(message).setPositiveButton(confirmBtnText, confirmListener)
                .create();

        // No setCancelable(false) here, so cancelling by back press follows the dialog's own
        // default.
        dialog.show();
    }

    @Override
    public void confirm(String title, String message, String confirmBtnText, String cancelBtnText, final MQOnClickListener okClick, final MQOnClickListener cancelClick) {

        // Calls the inherited confirm with the same arguments before building the dialog here.
        super.confirm(title, message, confirmBtnText, cancelBtnText, okClick, cancelClick);

        DialogInterface.OnClickListener confirmListener = null;

        if (okClick != null) {
            confirmListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (okClick != null) {
                        okClick.onClick();
                    }
                    // Callback first, then cancel, the same order as in alert.
                    dialog.cancel();
                }
            };
        }

        DialogInterface.OnClickListener cancelListener = null;

        if (cancelClick != null) {
            cancelListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (cancelClick != null) {
                        cancelClick.onClick();
                    }
                    // The cancel button's callback is likewise followed by closing the dialog.
                    dialog.cancel();
                }
            };
        }

        // Both buttons are added, each with a null listener when its callback was not supplied.
        Dialog dialog = new MQUIAlertDialog.Builder(context).setTitle(title)
                .setMessage(message).setPositiveButton(confirmBtnText, confirmListener)
                .setNegativeButton(cancelBtnText, cancelListener)
                .create();

        dialog.show();
    }

}
