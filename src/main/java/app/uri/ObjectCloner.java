/*
 * Copies an object by reflectively calling its clone method, returning null for null and rejecting
 * anything not Cloneable.
 */
package app.uri;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ObjectCloner {
    public static <T> T cloneObject(T t) throws CloneNotSupportedException {
        if (t == null) {
            return null;
        }
        if (!(t instanceof Cloneable)) {
            throw new CloneNotSupportedException();
        }
        Method method;
        try {
            // getMethod sees only public methods, so a class keeping Object's protected clone ends
            // in NoSuchMethodError.
            method = t.getClass().getMethod("clone");
        } catch (NoSuchMethodException e) {
            throw new NoSuchMethodError(e.getMessage());
        }
        try {
            return (T) method.invoke(t);
        } catch (IllegalAccessException e) {
            throw new IllegalAccessError(e.getMessage());
        } catch (InvocationTargetException e) {
            // A CloneNotSupportedException thrown by clone itself passes through; any other cause
            // is wrapped in an Error.
            Throwable cause = e.getCause();
            if (cause instanceof CloneNotSupportedException) {
                throw ((CloneNotSupportedException) cause);
            }
            throw new Error("Unexpected exception", cause);
        }
    }
}
