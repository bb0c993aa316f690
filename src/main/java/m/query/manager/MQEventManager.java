/*
 * Keeps one listener per event name in a map guarded by the instance's lock and calls it when that
 * name is fired. fireEvent reads the listener under the lock but calls it outside the lock, so a
 * listener can set or fire events without deadlock. The listener that runs is the one registered
 * at the moment of the fire.
 */
package m.query.manager;

import java.util.HashMap;
import java.util.Map;

import m.query.utils.ThreadUtils;

/**
 * Named events for the whole process: a listener set under a name (replacing any earlier one)
 * hears every fire of that name, from any screen.
 */
public class MQEventManager {

    public interface MQEventListener {
        void onEvent(MQEventOption option);
    }

    public static class MQEventOption {
        final String name;
        final Object data;

        public MQEventOption(String name, Object data) {
            this.name = name;
            this.data = data;
        }

        public String getName() {
            return name;
        }

        @SuppressWarnings("unchecked")
        public <T> T getData(Class<T> cls) {
            // Returns null when data is null or of another type, instead of throwing
            // ClassCastException.
            return cls.isInstance(data) ? (T) data : null;
        }
    }

    static final MQEventManager instance = new MQEventManager();
    final Map<String, MQEventListener> listeners = new HashMap<>();

    public static MQEventManager instance() {
        return instance;
    }

    public synchronized void setEvent(String name, MQEventListener listener) {
        // A null listener clears the name in effect, because fireEvent treats a null entry and a
        // missing one alike.
        listeners.put(name, listener);
    }

    /** Calls the listener of the name, on the main thread when asked; no listener, no call. */
    public void fireEvent(String name, Object data, boolean mainThread) {
        final MQEventListener listener;
        synchronized (this) {
            listener = listeners.get(name);
        }
        if (listener == null) {
            return;
        }
        final MQEventOption option = new MQEventOption(name, data);
        if (mainThread) {
            // runMainThread calls at once when already on the main thread and posts otherwise, so
            // the listener may run after fireEvent returns.
            ThreadUtils.instance().runMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onEvent(option);
                }
            });
        } else {
            listener.onEvent(option);
        }
    }
}
