/*
 * Runs background work for a host held only through a weak reference, so a queued worker does not
 * keep the host alive. On run, the worker checks the shared cancel flag, asks the host for a
 * Fetcher snapshot on the worker thread, keeps the fetcher's main Handler, and passes the snapshot
 * to the subclass. Results go back through maybeAsyncCallback, which drops them if the host is
 * gone.
 */
package com.xh.sign.common.task;

import android.os.Handler;

import java.lang.ref.WeakReference;

public abstract class AbstractWeakWorker<F extends Fetcher, R, T extends  IWorkerBridge<F,R>> implements Runnable{
	private Fetcher mFetcher;
	private WeakReference<T> mWeakReference;
	private WorkerCancellation mWorkerCancellation;
	private Handler mMainHandler;
	public AbstractWeakWorker(T host, WorkerCancellation cancellation){
		mWeakReference = new WeakReference<>(host);
		mWorkerCancellation = cancellation;
	}

	/**
	 * 在非UI线程执行异步工作
	 * @param mFetcher 异步工作中需要使用的host对象中的成员变量在此函数中请用 mFetcher 中对应的代替
	 */
	protected abstract void onExecuteAsyncTask(F mFetcher);


	private void onExecuteTask2(F fetcher){
		mFetcher = fetcher;
		if(mMainHandler == null && fetcher != null){
			mMainHandler = fetcher.onMainHandler();
		}
		onExecuteAsyncTask(fetcher);
	}

	/**
	 * 异步处理回调，在异步中调用此方法，但在host对象中回调是在主线程执行
	 */
	protected void maybeAsyncCallback(final R result){
		if(mWeakReference == null){
			return;
		}
		final T host = mWeakReference.get();
		if(host == null){
			return;
		}
		if(mMainHandler != null) {
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					host.onMaybeAsyncCallback(result);
				}
			});
		}else{
			// With no handler (the fetcher was null or returned none), the host callback runs on
			// the calling worker thread.
			host.onMaybeAsyncCallback(result);
		}
	}

	@Override
	public void run() {
		if(mWorkerCancellation != null && mWorkerCancellation.isCanceled()){
			return;
		}
		if(mWeakReference != null && mWeakReference.get() != null) {
			IWorkerBridge<F,R> host = mWeakReference.get();
			if (host != null) {
				onExecuteTask2(host.fetch());
			}
		}
	}
}
