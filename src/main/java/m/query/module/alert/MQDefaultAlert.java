/*
 * Shows non-cancelable alert and confirm dialogs built with the platform AlertDialog.Builder,
 * adapting MQOnClickListener callbacks to DialogInterface listeners. A button is always added,
 * even when its callback is null, in which case the builder gets a null listener for it.
 */
package m.query.module.alert;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/*
 *  Default alert implementation.
 */

public class MQDefaultAlert extends MQAlert {

    public MQDefaultAlert(Context context) {
        super(context);
    }

    @Override
    public void alert(String title, String message, String confirmBtnText, final MQOnClickListener onClickListener) {
        // Stays null when no callback is passed, and the positive button is then added with no
        // listener.
        DialogInterface.OnClickListener confirmListener = null;

        if (onClickListener != null) {
            confirmListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (onClickListener != null) {
                        onClickListener.onClick();
                    }
                }
            };
        }

        Dialog dialog = new AlertDialog.Builder(context).setTitle(title)
                .setMessage(message).setPositiveButton(confirmBtnText, confirmListener)
                .create();

        // Back presses and outside taps are refused, so a button is the only way out of the
        // dialog.
        dialog.setCancelable(false);

        dialog.show();
    }

    @Override
    public void confirm(String title, String message, String confirmBtnText, String cancelBtnText, final MQOnClickListener okClick, final MQOnClickListener cancelClick) {

        // Runs the inherited confirm with the same arguments before this override builds its own
        // two-button dialog.
        super.confirm(title, message, confirmBtnText, cancelBtnText, okClick, cancelClick);

        DialogInterface.OnClickListener confirmListener = null;

        if (okClick != null) {
            confirmListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (okClick != null) {
                        okClick.onClick();
                    }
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
                }
            };
        }

        // The negative button is added even when cancelListener is null, so a confirm always shows
        // both buttons.
        Dialog dialog = new AlertDialog.Builder(context).setTitle(title)
                .setMessage(message).setPositiveButton(confirmBtnText, confirmListener)
                .setNegativeButton(cancelBtnText, cancelListener)
                .create();
        // As in alert, only the two buttons can close this dialog.
        dialog.setCancelable(false);

        dialog.show();
    }

}
