/*
 * Singleton signal without a payload: doRefresh notifies every registered ITaskRefreshListener in
 * registration order. The listeners must load whatever data they need themselves.
 */
package com.xh.calendar_service.helper;

import java.util.ArrayList;
import java.util.List;

public class TaskRefreshHelper {

	private volatile static TaskRefreshHelper instance;
	public static TaskRefreshHelper getInstance(){
		if(instance == null) {
			synchronized (TaskRefreshHelper.class) {
				if(instance == null) {
					instance = new TaskRefreshHelper();
				}
			}
		}
		return instance;
	}

	private TaskRefreshHelper() {
	}

	private List<ITaskRefreshListener> iTaskRefreshListeners;

	public void doRefresh() {
		if (iTaskRefreshListeners != null) {
			// A snapshot of the list lets listeners register or unregister during onRefresh
			// without disturbing this loop.
			List<ITaskRefreshListener> iTaskRefreshListenerList = new ArrayList<>(iTaskRefreshListeners);
			for (ITaskRefreshListener iTaskRefreshListener: iTaskRefreshListenerList) {
				iTaskRefreshListener.onRefresh();
			}
		}
	}

	public void addTaskRefreshListener(ITaskRefreshListener iTaskRefreshListener) {
		if (iTaskRefreshListeners == null) {
			iTaskRefreshListeners = new ArrayList<>();
		}
		// Null listeners and duplicates by equals are skipped, so one refresh calls each listener
		// once.
		if (iTaskRefreshListener != null && !iTaskRefreshListeners.contains(iTaskRefreshListener)) {
			iTaskRefreshListeners.add(iTaskRefreshListener);
		}
	}

	public void removeTaskRefreshListener(ITaskRefreshListener iTaskRefreshListener) {
		if (iTaskRefreshListeners != null && iTaskRefreshListener != null) {
			iTaskRefreshListeners.remove(iTaskRefreshListener);
		}
	}

	/**
	 * Nulls the list rather than clearing it, and addTaskRefreshListener recreates it on demand.
	 */
	public void clearListenerList() {
		this.iTaskRefreshListeners = null;
	}


	public interface ITaskRefreshListener {
		/**
		 * This is the single abstract method, so a lambda can serve as the listener.
		 */
		void onRefresh();
	}
}
