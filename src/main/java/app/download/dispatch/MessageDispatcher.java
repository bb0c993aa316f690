/*
 * Singleton entry point that routes message snapshots to one listener, either at once on the
 * caller's thread or through the ordered queues of a FlowDispatcher.
 */
package app.download.dispatch;

import com.liulishuo.filedownloader.message.IFlowDirectly;
import com.liulishuo.filedownloader.message.MessageSnapshot;

public class MessageDispatcher {
    /**
     * Both fields are volatile, so a listener set on one thread is seen by threads calling
     * dispatch.
     */
    private volatile MessageListener listener;
    private volatile FlowDispatcher flowDispatcher;

    public static MessageDispatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void dispatch(MessageSnapshot snapshot) {
        // snapshots marked for direct delivery bypass the flow queues
        if (snapshot instanceof IFlowDirectly) {
            if (this.listener != null) {
                this.listener.onMessage(snapshot);
            }
        } else if (this.flowDispatcher != null) {
            this.flowDispatcher.dispatch(snapshot);
        }
    }

    /**
     * Each call builds a new five-flow dispatcher for the listener; while the listener is null,
     * dispatch drops every snapshot.
     */
    public void setListener(MessageListener listener) {
        this.listener = listener;
        if (listener == null) {
            this.flowDispatcher = null;
        } else {
            this.flowDispatcher = new FlowDispatcher(5, listener);
        }
    }

    public interface MessageListener {
        void onMessage(MessageSnapshot snapshot);
    }

    public static final class SingletonHolder {
        private static final MessageDispatcher INSTANCE = new MessageDispatcher();

    }
}
