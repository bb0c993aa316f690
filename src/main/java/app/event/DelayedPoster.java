/*
 * Runs a callback's produce step on the RxJava io scheduler after a delay, then delivers the
 * result on the Android main thread through next and complete, or through fail if produce throws.
 * RxJava rejects null items, so a null result is swapped for a private marker before emission and
 * swapped back before next sees it.
 */
package app.event;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class DelayedPoster {

    /**
     * Marker sent in place of null; onNext compares by identity, so a callback never receives this
     * object.
     */
    private static final Object NULL_VALUE = new Object();

    public abstract static class Callback<T> {
        public abstract T produce(Object... args);
        public void next(T result) {}
        public void fail(Throwable throwable) {}
        public void complete() {}
    }

    /**
     * delay is in milliseconds; post passes 0. Callbacks always run on the main thread after
     * produce has run on an io thread.
     */
    public static <T> void postDelayed(long delay, Callback<T> callback) {
        Observable.<T>create(emitter -> emitValue(callback, emitter))
        .delay(delay, TimeUnit.MILLISECONDS)// 延时
        .subscribeOn(Schedulers.io())// 在子线程中进行耗时操作任务
        .observeOn(AndroidSchedulers.mainThread())// 回到主线程
        .subscribe(new DisposableObserver<T>() { // 显示 emit 传递过来的数据
            @Override
            public void onNext(T value) {
                if (!isDisposed()) {
                    callback.next(value == NULL_VALUE ? null : value);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isDisposed()) {
                    callback.fail(e);
                }
            }

            @Override
            public void onComplete() {
                if (!isDisposed()) {
                    callback.complete();
                }
            }
        });
    }

    public static <T> void post(Callback<T> callback) {
        postDelayed(0, callback);
    }

    /**
     * produce is called with no arguments; an exception it throws is caught by Observable.create
     * and reaches fail instead of next.
     */
    private static <T> void emitValue(Callback<T> callback, ObservableEmitter<T> emitter) {
        // 延时事件.
        T t = callback.produce();
        // 发送延迟事件, 如果 t = null, 也一样去发延迟消息.
        emitter.onNext(t != null ? t : (T) NULL_VALUE);
        // 完成延迟时间
        emitter.onComplete();
    }
}
