/*
 * Dialog base that builds its own manager on the same context it passes to Dialog; the
 * constructors that take a manager only unwrap its context, so $ is always a new manager, not the
 * one passed in.
 */
package m.query.dialog;

import android.app.Dialog;
import android.content.Context;

import m.query.main.MQManager;

/**
 * Dialog base with its own "$" on the dialog's context.
 */
public class MQDialog extends Dialog {
    protected MQManager $;

    public MQDialog(MQManager manager) {
        this(manager.getContext());
    }

    public MQDialog(MQManager manager, int themeResId) {
        this(manager.getContext(), themeResId);
    }

    public MQDialog(Context context) {
        super(context);
        $ = new MQManager(context);
    }

    public MQDialog(Context context, int themeResId) {
        super(context, themeResId);
        $ = new MQManager(context);
    }
}
