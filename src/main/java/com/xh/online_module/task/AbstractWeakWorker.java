/*
 * Runs background work for a host it holds only weakly, so the worker never keeps the host alive.
 * run() returns early if the work was cancelled or the host is gone; otherwise it asks the host
 * for input and passes that input to the subclass's onExecuteAsyncTask. The subclass reports back
 * through maybeAsyncCallback. The result is posted to the Handler taken from the first non-null
 * input, or delivered directly on the current thread when there is no Handler.
 */
package com.xh.online_module.task;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * 注意内部类泄露引起的内存
 */

public abstract class AbstractWeakWorker<I extends Fetcher, O,T extends IWorkerBridge<I,O>> implements Runnable {
    /**
     * A weak reference, so a host that has been collected simply receives nothing.
     */
    private WeakReference<T> mWeakReference;
    private Handler mMainHandler;
    private WorkerCancellation mWorkerCancellation;
    private Fetcher mFetcher;

    /**
     * A null cancellation means the worker can never be cancelled.
     */
    public AbstractWeakWorker(T bridge, WorkerCancellation cancellation) {
        mWeakReference = new WeakReference<>(bridge);
        mWorkerCancellation = cancellation;
    }

    protected abstract void onExecuteAsyncTask(I input);

    /**
     * Caches the input first, so subclass code that calls maybeAsyncCallback already has the
     * handler chosen.
     */
    private void onExecuteTask2(I input) {
        mFetcher = input;
        // The handler is taken only once; handlers from later inputs are ignored.
        if (mMainHandler == null && mFetcher != null) {
            mMainHandler = mFetcher.onMainHandler();
        }
        onExecuteAsyncTask(input);
    }

    protected void maybeAsyncCallback(final O result) {
        if (mWeakReference == null) return;
        final T host = mWeakReference.get();
        // If the host has been collected, the result is dropped without notice.
        if (host != null) {
            // The posted Runnable holds a strong reference to the host until the handler's thread
            // runs it.
            if (mMainHandler != null) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        host.onMaybeAsyncCallback(result);
                    }
                });
            } else {
                // Without a handler, the callback runs on whichever thread called
                // maybeAsyncCallback.
                host.onMaybeAsyncCallback(result);
            }

        }

    }

    @Override
    public void run() {
        // Cancellation is checked only here, before fetching, and not while the subclass is
        // working.
        if (mWorkerCancellation != null && mWorkerCancellation.isCanceled()) {
            return;
        }
        if (mWeakReference == null) return;
        if (mWeakReference.get() == null) return;

        // fetch() runs on the worker's thread, and its result, which may be null, goes straight to
        // the subclass.
        final T host = mWeakReference.get();
        if (host != null) {
            onExecuteTask2(host.fetch());
        }
    }


}
