package com.xh.sign.common.task;

/**
 * Bridge between a host and a worker: fetch() snapshots host state, and results come back through
 * onMaybeAsyncCallback.
 */
public interface IWorkerBridge<I, R> {
	/**
	 * 将需要异步的信息送到异步函数的集合
	 */
	 I fetch();
	/**
	 * 异步回调到此处的对象均是 host 对象中的数据
	 * @param object 只能回调不变性的 {@link java.lang.Object};
	 */
	 void onMaybeAsyncCallback(R object);
}
