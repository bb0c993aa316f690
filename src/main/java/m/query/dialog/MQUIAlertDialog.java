/*
 * Assembles an alert dialog in code from text set on a builder. create stacks an optional title
 * and the message in a vertical white box. Under them it adds a horizontal row with the negative
 * button, if text was set, to the left of the positive one. The positive button is always present
 * and falls back to a resource label when no text was given. Each button calls its listener with
 * the dialog and the matching DialogInterface button constant, or cancels the dialog when it has
 * none. Unlike the action sheet, create does not show the dialog.
 */
package m.query.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import m.query.R;
import m.query.main.MQManager;

/**
 * A centred alert: title, message and one or two buttons side by side.
 */
public class MQUIAlertDialog extends MQDialog {

    public MQUIAlertDialog(Context context) {
        super(context, R.style.MQUIAlertDialog);
    }

    public static class Builder {
        final Context context;
        String title;
        String message;
        String positiveText;
        String negativeText;
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Centred label sized in sp; title, message and buttons are all built from it.
         */
        TextView text(String s, int sizeSp, int color) {
            TextView view = new TextView(context);
            view.setText(s);
            view.setTextSize(sizeSp);
            view.setTextColor(color);
            view.setGravity(Gravity.CENTER);
            return view;
        }

        /**
         * which is the DialogInterface button constant handed back to the listener, so one
         * listener can serve both buttons.
         */
        TextView button(final Dialog dialog, String s, int color, final DialogInterface.OnClickListener listener, final int which, MQManager $) {
            TextView button = text(s, 16, color);
            // Width 0 with weight 1 makes the buttons share the row equally: two buttons get half
            // each, a single one gets it all.
            button.setLayoutParams(new LinearLayout.LayoutParams(0, $.px(48), 1));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        // Uses cancel rather than dismiss, so a cancel listener set on the dialog
                        // also runs.
                        dialog.cancel();
                    }
                }
            });
            return button;
        }

        public Dialog create() {
            MQUIAlertDialog dialog = new MQUIAlertDialog(context);
            MQManager $ = new MQManager(context);
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setBackgroundColor(Color.WHITE);
            // The 270dp minimum width keeps a short alert from shrinking to fit its text.
            box.setMinimumWidth($.px(270));
            box.setPadding(0, $.px(16), 0, 0);
            // A null or empty title adds no view, so the message then sits right under the top
            // padding.
            if (title != null && title.length() > 0) {
                box.addView(text(title, 17, Color.BLACK));
            }
            // The message is always added; a null message gives an empty TextView that still takes
            // its padding.
            TextView messageView = text(message, 14, Color.DKGRAY);
            messageView.setPadding($.px(16), $.px(8), $.px(16), $.px(16));
            box.addView(messageView);
            LinearLayout buttons = new LinearLayout(context);
            if (negativeText != null) {
                buttons.addView(button(dialog, negativeText, Color.GRAY, negativeListener, DialogInterface.BUTTON_NEGATIVE, $));
            }
            // The positive button is always created, whether or not setPositiveButton was called.
            buttons.addView(button(dialog, positiveText == null ? context.getString(R.string.mq_ok) : positiveText,
                    Color.rgb(0, 122, 255), positiveListener, DialogInterface.BUTTON_POSITIVE, $));
            box.addView(buttons);
            dialog.setContentView(box);
            return dialog;
        }
    }
}
