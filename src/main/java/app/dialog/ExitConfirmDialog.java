/*
 * Holds one optional listener and shows a two-button confirm through MQManager each time show is
 * called. The second button's handler is empty, so cancelling only closes the dialog.
 */
package app.dialog;

import m.query.main.MQManager;
import m.query.module.alert.MQAlert;

/**
 * Asks the user to confirm leaving a screen; only a confirmed answer calls the finish listener.
 */
public class ExitConfirmDialog {
    MQManager $;
    FinishListener finishListener;

    public ExitConfirmDialog(MQManager $) {
        this.$ = $;
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void show() {
        // The first listener belongs to the confirm button. Swapping the two would fire onFinish
        // on cancel.
        $.confirm("确定要放弃开通VIP吗？", new MQAlert.MQOnClickListener() {
            @Override
            public void onClick() {
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        }, new MQAlert.MQOnClickListener() {
            @Override
            public void onClick() {
            }
        });
    }

    public interface FinishListener {
        void onFinish();
    }
}
