/*
 * Splits work between a shared cached thread pool and the main looper. run calls the listener's
 * run on a pool thread and posts the result to onFinish on the main thread. delayed posts a
 * callback after a delay. runMainThread runs at once when already on the main thread.
 */
package m.query.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work in the background and results on the main thread.
 */
public class ThreadUtils {
    public interface MQThreadListener {
        /** Runs in the background. */
        Object run();

        /** Gets the result of run on the main thread. */
        void onFinish(Object result);
    }

    public interface MQThreadDelayedListener {
        void onFinish();
    }

    static final ThreadUtils instance = new ThreadUtils();
    /**
     * A cached pool reuses idle threads and creates new ones as needed, so concurrent run calls
     * don't wait behind each other.
     */
    static final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadUtils instance() {
        return instance;
    }

    Handler handler() {
        // A new Handler on each call, but all of them are on the main looper, so their posts share
        // one queue.
        return new Handler(Looper.getMainLooper());
    }

    public void runMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler().post(runnable);
        }
    }

    public void run(final MQThreadListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // If run throws, onFinish is never called, and the exception ends this task on the
                // pool thread.
                final Object result = listener.run();
                handler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish(result);
                    }
                });
            }
        });
    }

    public void delayed(long millis, final MQThreadDelayedListener listener) {
        // Counts from now on the main thread's queue. No handle is returned, so the callback can't
        // be cancelled.
        handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onFinish();
            }
        }, millis);
    }
}
