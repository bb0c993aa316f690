/*
 * Spreads download message snapshots over a fixed set of single-thread queues, so all messages for
 * one id run in arrival order while different ids can run side by side. dispatch picks a Flow
 * under the lock on the shared flows list, records the id there, then hands the snapshot to that
 * Flow's executor. The executor calls the listener and then, under the same lock, drops one entry
 * for the id. An id therefore stays bound to its Flow while any of its messages is queued or
 * running.
 */
package app.download.dispatch;

import com.liulishuo.filedownloader.util.FileDownloadExecutors;
import com.liulishuo.filedownloader.message.MessageSnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class FlowDispatcher {
    /**
     * Each Flow's id list holds one entry per pending message, so its size is that Flow's queue
     * length and one id can appear several times.
     */
    private final List<Flow> flows;
    private final MessageDispatcher.MessageListener listener;

    FlowDispatcher(int flowCount, MessageDispatcher.MessageListener listener) {
        this.listener = listener;
        this.flows = new ArrayList();
        for (int i = 0; i < flowCount; i++) {
            this.flows.add(new Flow(i));
        }
    }

    public void dispatch(MessageSnapshot snapshot) {
        Flow matchedFlow = null;
        try {
            synchronized (this.flows) {
                int id = snapshot.getId();
                // keep messages of one id on the flow already handling it
                for (Flow item : this.flows) {
                    if (item.flowIds.contains(id)) {
                        matchedFlow = item;
                        break;
                    }
                }
                int count = 0;
                // otherwise take an idle flow, or the least busy one
                if (matchedFlow == null) {
                    for (Flow item2 : this.flows) {
                        if (item2.flowIds.size() <= 0) {
                            matchedFlow = item2;
                            break;
                        } else if (count == 0 || item2.flowIds.size() < count) {
                            count = item2.flowIds.size();
                            matchedFlow = item2;
                        }
                    }
                }
                matchedFlow.addId(id);
            }
        } finally {

            matchedFlow.deliver(snapshot);
        }
    }

    public class Flow {
        private final List<Integer> flowIds = new ArrayList();
        private final Executor executor;

        public Flow(int index) {
            // One thread per Flow is what keeps the messages of an id in order.
            this.executor = FileDownloadExecutors.newDefaultThreadPool(1, "Flow-" + index);
        }

        public void addId(int id) {
            this.flowIds.add(id);
        }

        public void deliver(MessageSnapshot snapshot) {
            this.executor.execute(new Runnable() {
                public void run() {
                    listener.onMessage(snapshot);
                    // The cast removes the id by value, not by index; this runs under the
                    // flows lock.
                    synchronized (flows) {
                        flowIds.remove((Object) snapshot.getId());
                    }
                }
            });
        }
    }
}
