/*
 * Builds a dialog anchored to the bottom of the screen from titles and click listeners gathered on
 * a builder. addSheet appends a title and its listener to two parallel lists. create walks those
 * lists by index to make one white row per entry, then adds a cancel row set apart by a wider gap.
 * Each row runs its own listener if one was given and otherwise dismisses the dialog, so a
 * listener that is given has to dismiss the dialog itself. create also shows the dialog, so
 * callers need not call show.
 */
package m.query.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import m.query.R;
import m.query.main.MQManager;

/**
 * A list of choices sliding up from the bottom, with a cancel row under them.
 */
public class MQActionSheetDialog extends MQDialog {

    public MQActionSheetDialog(Context context) {
        super(context, R.style.MQActionSheetDialog);
    }

    public static DialogBuilder createBuilder(MQManager manager) {
        return new DialogBuilder(manager.getContext());
    }

    public static class DialogBuilder {
        final Context context;
        /**
         * Parallel to listeners: index i of each list describes the same row, and only addSheet
         * keeps the two in step.
         */
        final List<String> titles = new ArrayList<>();
        final List<View.OnClickListener> listeners = new ArrayList<>();
        String cancel;
        int cancelTextColor = Color.BLACK;
        View.OnClickListener cancelListener;

        public DialogBuilder(Context context) {
            this.context = context;
            // Default cancel label read from resources; setCancel replaces it.
            this.cancel = context.getString(R.string.mq_cancel);
        }

        public DialogBuilder setCancel(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public DialogBuilder setCancelTextColor(int color) {
            this.cancelTextColor = color;
            return this;
        }

        /**
         * Replaces any earlier cancel listener; only one is kept.
         */
        public DialogBuilder addCancelListener(View.OnClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public DialogBuilder addSheet(String title, View.OnClickListener listener) {
            titles.add(title);
            listeners.add(listener);
            return this;
        }

        TextView row(MQManager $, String text, int color, final View.OnClickListener listener, final MQActionSheetDialog dialog) {
            TextView row = new TextView(context);
            row.setText(text);
            row.setTextColor(color);
            row.setTextSize(16);
            row.setGravity(Gravity.CENTER);
            row.setBackgroundColor(Color.WHITE);
            // Full width, 50dp high, weight 0; the 1dp top margin set next leaves a thin gap above
            // every row.
            row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, $.px(50), 0));
            ((LinearLayout.LayoutParams) row.getLayoutParams()).topMargin = $.px(1);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A given listener replaces the default dismiss rather than adding to it.
                    if (listener != null) {
                        listener.onClick(v);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return row;
        }

        /** Builds the sheet and shows it. */
        public MQActionSheetDialog create() {
            MQActionSheetDialog dialog = new MQActionSheetDialog(context);
            // A fresh manager on the builder's context, used here only to turn dp into pixels.
            MQManager $ = new MQManager(context);
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < titles.size(); i++) {
                list.addView(row($, titles.get(i), Color.BLACK, listeners.get(i), dialog));
            }
            TextView cancelRow = row($, cancel, cancelTextColor, cancelListener, dialog);
            ((LinearLayout.LayoutParams) cancelRow.getLayoutParams()).topMargin = $.px(8);
            list.addView(cancelRow);
            dialog.setContentView(list);
            Window window = dialog.getWindow();
            // getWindow may return null; gravity and size are then left as the theme sets them.
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            dialog.show();
            return dialog;
        }
    }
}
