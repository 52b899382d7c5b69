/*
 * Volatile cancel flag set by the host and polled by workers before running.
 */
package com.xh.sign.common.task;

/**
 * 描述 host 取消开始异步任务
 */
public class WorkerCancellation {
	private volatile boolean isCanceled = false;
	public boolean isCanceled() {
		return isCanceled;
	}
	public void setCanceled(boolean canceled) {
		isCanceled = canceled;
	}

}
