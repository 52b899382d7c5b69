/*
 * Runs one piece of work off the main thread with RxJava and hands its result back on the main
 * thread. Subclasses supply call and onResult, and each call to execute starts a new run of call.
 */
package com.xh.common.util;

import com.xh.common.log.HLog;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * {@link #call} runs on a background thread, then {@link #onResult} gets its value (null
 * allowed) on the main thread. An exception in call is logged and onResult is not called.
 */
public abstract class AbstractRxAsyncTask<T> {

    private static final String TAG = "AbstractRxAsyncTask";

    protected abstract T call();

    protected abstract void onResult(T result);

    public void execute() {
        // The value is wrapped in a one-element array because an RxJava 2 Single can't emit null.
        // Without the wrapper, a null from call would end as an error instead of reaching
        // onResult.
        Single.fromCallable(() -> new Object[]{call()})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    @SuppressWarnings("unchecked") T value = (T) result[0];
                    onResult(value);
                }, throwable -> HLog.e(TAG, "call failed: " + throwable));
    }
}
