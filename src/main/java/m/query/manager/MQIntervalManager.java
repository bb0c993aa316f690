/*
 * Repeats a callback on the main looper with a Runnable that posts itself again. start replaces
 * any interval that is running, and stop removes the pending post.
 */
package m.query.manager;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls a listener on the main thread every period milliseconds until stopped.
 */
public class MQIntervalManager {

    public interface MQIntervalListener {
        void onInterval(MQIntervalManager manager);
    }

    final Handler handler = new Handler(Looper.getMainLooper());
    Runnable tick;

    public void start(final int period, final MQIntervalListener listener) {
        stop();
        tick = new Runnable() {
            @Override
            public void run() {
                // A tick that was already dequeued when stop or a new start ran sees it is no
                // longer current and does nothing, so an old interval can't come back. Posting the
                // next tick before the callback lets the listener call stop inside onInterval.
                if (tick == this) {
                    handler.postDelayed(this, period);
                    listener.onInterval(MQIntervalManager.this);
                }
            }
        };
        handler.postDelayed(tick, period);
    }

    public void stop() {
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
        }
    }

    public boolean isRunning() {
        return tick != null;
    }
}
