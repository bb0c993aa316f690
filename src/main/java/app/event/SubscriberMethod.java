/*
 * A plain holder whose invoke calls the stored method on the subscriber by reflection.
 */
package app.event;

import java.lang.reflect.Method;

/**
 * One method of a subscriber annotated with {@link Subscribe}: the event type and code it listens to
 * and the thread it wants to be called on.
 */
public class SubscriberMethod {
    public Object subscriber;
    public Method method;
    public Class eventType;
    public int code;
    public ThreadMode threadMode;

    public SubscriberMethod(Object subscriber, Method method, Class eventType, int code, ThreadMode threadMode) {
        this.subscriber = subscriber;
        this.method = method;
        this.eventType = eventType;
        this.code = code;
        this.threadMode = threadMode;
    }

    /**
     * A method with no parameters is called without the event, so DefaultEvent posts can reach it.
     * Any other method gets the event as its only argument.
     */
    public void invoke(Object event) {
        try {
            // Lets private subscriber methods be called as well.
            method.setAccessible(true);
            if (method.getParameterTypes().length == 0) {
                method.invoke(subscriber);
            } else {
                method.invoke(subscriber, event);
            }
        } catch (Exception e) {
            // Reflection failures are rethrown unchecked, and so is an exception thrown by the
            // subscriber itself, wrapped in InvocationTargetException. Either way the error
            // reaches the caller of invoke.
            throw new RuntimeException(e);
        }
    }
}
