/*
 * Finds and runs the binder for a target object. It loads the class named after the target's class
 * plus MQBinderInfo.MQBinderPostfix, caches the result per class, and calls its bind or unBind.
 * During bind the binder gets the shared MQBinderSource, which finds views in the source View,
 * Activity or Dialog and wraps them with createElement. A target whose class has no binder is
 * skipped without error.
 */
package m.query.manager;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import m.query.main.MQConfig;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.model.MQBinderInfo;

/**
 * Finds the binder written for a class (its name plus "$MQBinder") and runs it.
 */
public class MQBinderManager {

    public interface MQBinder<T> {
        void bind(MQManager $, MQBinderSource source, Object sourceObj, T target);

        void unBind(T target);
    }

    /**
     * Looks a view up in a View, Activity or Dialog and wraps it in the configured element class.
     */
    public static class MQBinderSource {
        @SuppressWarnings("unchecked")
        public <E extends MQElement> E findView(MQManager $, Object sourceObj, int id) {
            View view = null;
            if (sourceObj instanceof View) {
                view = ((View) sourceObj).findViewById(id);
            } else if (sourceObj instanceof Activity) {
                view = ((Activity) sourceObj).findViewById(id);
            } else if (sourceObj instanceof Dialog) {
                view = ((Dialog) sourceObj).findViewById(id);
            }
            // null when the source is of some other type or has no view with that id.
            return view == null ? null : (E) createElement(view);
        }
    }

    static final MQBinderSource source = new MQBinderSource();
    /**
     * Keyed by target class. A null value records that the class has no binder, so the reflective
     * lookup runs only once per class.
     */
    static final Map<Class<?>, MQBinder> binders = new HashMap<>();

    public static MQElement createElement(View view) {
        try {
            // Uses the element class set in MQConfig, which needs a public constructor taking a
            // View. Any reflection failure falls back to a plain MQElement.
            return MQConfig.elementClass.getConstructor(View.class).newInstance(view);
        } catch (Exception e) {
            return new MQElement(view);
        }
    }

    /** The binder of the target's class, or null when the class has none. */
    static synchronized MQBinder binderOf(Object target) {
        Class<?> cls = target.getClass();
        // containsKey rather than a null check, so a cached miss is not tried again. The method is
        // synchronized because this HashMap is shared by all callers.
        if (!binders.containsKey(cls)) {
            MQBinder binder = null;
            try {
                // Loaded and initialized with the target class's own class loader. A missing
                // class, a class of the wrong type or one without an accessible no-argument
                // constructor all leave binder null.
                binder = (MQBinder) Class.forName(cls.getName() + MQBinderInfo.MQBinderPostfix, true, cls.getClassLoader()).newInstance();
            } catch (Exception ignored) {
            }
            binders.put(cls, binder);
        }
        return binders.get(cls);
    }

    @SuppressWarnings("unchecked")
    public static void bind(MQManager $, Object sourceObj, Object target) {
        MQBinder binder = binderOf(target);
        if (binder != null) {
            binder.bind($, source, sourceObj, target);
        }
    }

    @SuppressWarnings("unchecked")
    public static void unBind(Object target) {
        MQBinder binder = binderOf(target);
        if (binder != null) {
            binder.unBind(target);
        }
    }
}
