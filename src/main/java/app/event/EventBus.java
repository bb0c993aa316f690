/*
 * Provides one process-wide publish/subscribe bus built on a serialized RxJava PublishSubject.
 * register scans a subscriber's @Subscribe methods and records each in the lookup maps. It then
 * subscribes the method to a Flowable that matches either plain posts by type or coded posts by
 * code and type, and delivers on the scheduler its ThreadMode picks. Each delivery goes through
 * postToSubscriber, which re-checks the maps, so unregister (disposal plus map removal) stops
 * later deliveries. All map mutation happens in synchronized methods or blocks on the bus itself.
 */
package app.event;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EventBus {

    /**
     * Volatile so that double-checked locking in getInstance never hands out a partly constructed
     * bus.
     */
    private static volatile EventBus instance;

    /**
     * Disposables are grouped by the subscriber's class, not by instance, so disposal in
     * unregister covers every stored subscription for that class.
     */
    private Map<Class, List<Disposable>> subscriptions = new HashMap<>();
    /**
     * Keys are subscriber objects. Presence of a key is what isRegistered reports, and its list
     * drives unregister.
     */
    private Map<Object, List<Class>> typesBySubscriber = new HashMap<>();
    /**
     * Keyed by event type. postToSubscriber reads this under the bus lock to decide whether a
     * handler is still registered at delivery time.
     */
    private Map<Class, List<SubscriberMethod>> subscriberMethods = new HashMap<>();

    private final Subject<Object> subject;

    private EventBus() {
        // toSerialized method made bus thread safe
        subject = PublishSubject.create().toSerialized();
    }

    public static EventBus getInstance() {
        // Reading the volatile field once into a local keeps the common, already-created path to a
        // single volatile read.
        EventBus inst = instance;

        if (inst == null) {
            synchronized (EventBus.class) {
                inst = instance;
                if (inst == null) {
                    instance = inst = new EventBus();
                }
            }
        }

        return inst;
    }

    private void subscribe(SubscriberMethod subscriberMethod) {
        Flowable observable;

        // Code -1 marks an uncoded handler. It receives post(Object) events that are instances of
        // its type, while coded handlers only see CodedEvent wrappers.
        if (subscriberMethod.code == -1) {
            observable = toObservable(subscriberMethod.eventType);
        } else {
            observable = observeEvents(subscriberMethod.code, subscriberMethod.eventType);
        }

        // Every emission goes through postToSubscriber rather than straight to the method, so a
        // handler removed after the event was queued on another scheduler is skipped.
        Disposable disposable = observeOn(observable, subscriberMethod)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        postToSubscriber(subscriberMethod, o);
                    }
                });

        putSubscription(subscriberMethod.subscriber.getClass(), disposable);
    }

    private void postToSubscriber(SubscriberMethod subscriberMethod, Object o) {
        Class eventType = subscriberMethod.eventType;

        List<SubscriberMethod> subscriberMethods;
        // The list is copied under the same monitor that register and unregister hold. Iteration
        // then runs unlocked and cannot fail if registrations change concurrently.
        synchronized (this) {
            subscriberMethods = this.subscriberMethods.get(eventType);
            if (subscriberMethods != null) {
                subscriberMethods = new ArrayList<>(subscriberMethods);
            }
        }

        if (subscriberMethods!=null && subscriberMethods.size()>0) {
            for (SubscriberMethod item:
                 subscriberMethods) {
                // The code is read from the annotation on each delivery. A handler runs only if
                // code, subscriber and method all match the one this stream was built for, so only
                // that one handler is invoked.
                int code = item.method.getAnnotation(Subscribe.class).code();

                if (code==subscriberMethod.code &&
                        subscriberMethod.subscriber.equals(item.subscriber) &&
                        subscriberMethod.method.equals(item.method)) {
                    item.invoke(o);
                }
            }

        }
    }

    private Flowable observeOn(Flowable observable, SubscriberMethod subscriberMethod) {
        Scheduler scheduler;

        switch (subscriberMethod.threadMode) {
            case MAIN:
                scheduler = AndroidSchedulers.mainThread();
                break;
            case NEW_THREAD:
                scheduler = Schedulers.newThread();
                break;
            case CURRENT_THREAD:
                // trampoline queues work on the emitting thread, so CURRENT_THREAD handlers run on
                // whichever thread called post.
                scheduler = Schedulers.trampoline();
                break;
            default:
                throw new IllegalStateException("Unknown thread mode: " + subscriberMethod.threadMode);
        }

        return observable.observeOn(scheduler);
    }

    private <T> Flowable<T> observeEvents(final int code, final Class<T> eventType) {
        // BUFFER keeps every undelivered event in an unbounded queue when a handler's scheduler
        // falls behind. Events are never dropped.
        return subject.toFlowable(BackpressureStrategy.BUFFER)
                      .ofType(CodedEvent.class)
                      .filter(new Predicate<CodedEvent>() {
                          @Override
                          public boolean test(CodedEvent codedEvent) {
                              // Example: post(7, "hi") passes for a code-7 handler taking String,
                              // then map unwraps "hi" and cast yields a String. A code-7 handler
                              // taking Integer drops it because isInstance is false.
                              return codedEvent.getCode() == code && eventType.isInstance(codedEvent.getEvent());
                          }
                      })
                      .map(new Function<CodedEvent, Object>() {
                          @Override
                          public Object apply(CodedEvent codedEvent) {
                              return codedEvent.getEvent();
                          }
                      })
                      .cast(eventType);
    }

    private void disposeSubscriptions(Class subscriberClass) {
        // Only subscriptions that get disposed here are removed. Entries that were already
        // disposed stay in the list.
        List<Disposable> disposables = subscriptions.get(subscriberClass);

        if (disposables != null) {
            Iterator<Disposable> it = disposables.iterator();
            while (it.hasNext()) {
                Disposable disposable = it.next();

                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                    it.remove();
                }
            }
        }
    }

    private void putSubscription(Class subscriberClass, Disposable disposable) {
        List<Disposable> disposables = subscriptions.get(subscriberClass);

        if (disposables == null) {
            disposables = new ArrayList<>();
            subscriptions.put(subscriberClass, disposables);
        }

        // Duplicate checks use list contains, so each add costs a linear scan of the existing
        // entries.
        if (!disposables.contains(disposable)) {
            disposables.add(disposable);
        }
    }

    private void removeSubscriberMethods(Object subscriber, Class eventType) {
        List<SubscriberMethod> subscriberMethods = this.subscriberMethods.get(eventType);

        if (subscriberMethods != null) {
            Iterator<SubscriberMethod> it = subscriberMethods.iterator();

            while (it.hasNext()) {
                // Drops every handler of this subscriber under the given type. The now possibly
                // empty list stays in the map.
                if (it.next().subscriber.equals(subscriber)) {
                    it.remove();
                }
            }
        }
    }

    private void putEventType(Object subscriber, Class eventType) {
        List<Class> eventTypes = typesBySubscriber.get(subscriber);

        if (eventTypes == null) {
            eventTypes = new ArrayList<>();
            typesBySubscriber.put(subscriber, eventTypes);
        }

        if (!eventTypes.contains(eventType)) {
            eventTypes.add(eventType);
        }
    }

    private void putSubscriberMethod(Class eventType, SubscriberMethod subscriberMethod) {
        List<SubscriberMethod> subscriberMethods = this.subscriberMethods.get(eventType);

        if (subscriberMethods == null) {
            subscriberMethods = new ArrayList<>();
            this.subscriberMethods.put(eventType, subscriberMethods);
        }

        if (!subscriberMethods.contains(subscriberMethod)) {
            subscriberMethods.add(subscriberMethod);
        }
    }

    public void post(Object event) {
        subject.onNext(event);
    }

    /** Posts the event to the handlers whose Subscribe code is this code. */
    public void post(int code, Object event) {
        CodedEvent codedEvent = new CodedEvent();
        codedEvent.code = code;
        codedEvent.event = event;
        subject.onNext(codedEvent);
    }

    public <T> Flowable<T> toObservable(final Class<T> eventType) {
        // Each call builds a new stream. Because the subject is a PublishSubject, a subscriber
        // sees only events posted after it subscribes.
        return subject.toFlowable(BackpressureStrategy.BUFFER).ofType(eventType);
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return typesBySubscriber.containsKey(subscriber);
    }

    public synchronized void register(Object subscriber) {
        // getDeclaredMethods covers only methods declared on the concrete class, so @Subscribe
        // methods inherited from superclasses are not registered.
        Method[] methods = subscriber.getClass().getDeclaredMethods();

        SubscriberMethod subscriberMethod;
        Class eventType;

        for (Method method: methods) {
            if (!method.isAnnotationPresent(Subscribe.class)) {
                continue;
            }

            Class<?>[] parameterTypes = method.getParameterTypes();

            if (parameterTypes == null) {
                eventType = DefaultEvent.class;
                putEventType(subscriber, eventType);

                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                int code = subscribe.code();
                ThreadMode threadMode = subscribe.threadMode();

                subscriberMethod = new SubscriberMethod(subscriber, method, eventType, code, threadMode);
            } else {
                // A one-argument method listens for its parameter type and a no-argument method
                // for DefaultEvent. Methods with two or more parameters are skipped without being
                // recorded.
                int length = parameterTypes.length;

                if (length == 1) {
                    eventType = parameterTypes[0];
                    putEventType(subscriber, eventType);

                    Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    int code = subscribe.code();
                    ThreadMode threadMode = subscribe.threadMode();

                    subscriberMethod = new SubscriberMethod(subscriber, method, eventType, code, threadMode);
                } else if (length == 0) {
                    eventType = DefaultEvent.class;
                    putEventType(subscriber, eventType);

                    Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    int code = subscribe.code();
                    ThreadMode threadMode = subscribe.threadMode();

                    subscriberMethod = new SubscriberMethod(subscriber, method, eventType, code, threadMode);
                } else {
                    continue;
                }
            }

            // The method is recorded before it is subscribed, so the first delivery already finds
            // it in subscriberMethods.
            putSubscriberMethod(eventType, subscriberMethod);
            subscribe(subscriberMethod);
        }
    }

    public synchronized void unregister(Object subscriber) {
        // An unknown subscriber has no entry here, so the call does nothing.
        List<Class> subscribedTypes = typesBySubscriber.get(subscriber);

        if (subscribedTypes != null) {
            for (Class eventType : subscribedTypes) {
                // Disposal happens before map removal, so the Rx streams stop as well as the
                // lookup entries being removed.
                disposeSubscriptions(subscriber.getClass());
                removeSubscriberMethods(subscriber, eventType);
            }

            typesBySubscriber.remove(subscriber);
        }
    }

    /**
     * post(int, Object) sets the private fields directly, which the enclosing class is allowed to
     * do.
     */
    private class CodedEvent {
        private int code;
        private Object event;

        private int getCode() {
            return code;
        }

        private Object getEvent() {
            return event;
        }
    }
}
