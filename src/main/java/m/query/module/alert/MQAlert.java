/*
 * Base for alert styles. It keeps the Context given at construction for subclasses, requires them
 * to implement alert, and leaves confirm as an empty hook they may override.
 */
package m.query.module.alert;

import android.content.Context;

/**
 * An alert style: a message with one button, or a question with two.
 */
public abstract class MQAlert {

    public interface MQOnClickListener {
        void onClick();
    }

    protected Context context;

    public MQAlert(Context context) {
        this.context = context;
    }

    public abstract void alert(String title, String message, String confirmText, MQOnClickListener listener);

    /** Subclasses show the dialog; this base does nothing more. */
    public void confirm(String title, String message, String okText, String cancelText, MQOnClickListener ok, MQOnClickListener cancel) {
    }
}
