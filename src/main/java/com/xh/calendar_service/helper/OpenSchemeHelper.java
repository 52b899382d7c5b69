/*
 * Singleton broadcaster that forwards requests to open a scheme, or a Sed scheme together with its
 * JSON string, to every registered IOpenSchemeListener. Listeners live in a list that is created
 * on the first add. They are called in registration order over a snapshot and are all dropped by
 * clearListenerList.
 */
package com.xh.calendar_service.helper;

import com.xh.business_module.db.TaskDetail;
import com.xh.common.log.HLog;

import java.util.ArrayList;
import java.util.List;

public class OpenSchemeHelper {

	private volatile static OpenSchemeHelper instance;
	public static OpenSchemeHelper getInstance(){
		if(instance == null) {
			synchronized (OpenSchemeHelper.class) {
				if(instance == null) {
					instance = new OpenSchemeHelper();
				}
			}
		}
		return instance;
	}

	private OpenSchemeHelper() {
	}

	private List<IOpenSchemeListener> iOpenSchemeListeners;


	public void openScheme(TaskDetail taskDetail) {
		// A null taskDetail is logged and stops here, before any listener sees it. openSedScheme
		// has no such check, so its listeners can receive null.
		if (null == taskDetail) {
			HLog.d("OpenSchemeHelper", "taskDetail null return");
			return;
		}

		if (iOpenSchemeListeners != null) {
			// Iterates over a copy so listeners may unregister themselves during openScheme
			// without breaking the loop.
			List<IOpenSchemeListener> iOpenSchemeListenerList = new ArrayList<>(iOpenSchemeListeners);
			for (IOpenSchemeListener iOpenSchemeListener: iOpenSchemeListenerList) {
				iOpenSchemeListener.openScheme(taskDetail);
			}
		}
	}

	public void openSedScheme(TaskDetail taskDetail, String sedSchemeJsonStr) {
		if (iOpenSchemeListeners != null) {
			List<IOpenSchemeListener> iOpenSchemeListenerList = new ArrayList<>(iOpenSchemeListeners);
			for (IOpenSchemeListener iOpenSchemeListener: iOpenSchemeListenerList) {
				iOpenSchemeListener.openSedScheme(taskDetail, sedSchemeJsonStr);
			}
		}
	}

	public void addOpenSchemeListener(IOpenSchemeListener iOpenSchemeListener) {
		if (iOpenSchemeListeners == null) {
			iOpenSchemeListeners = new ArrayList<>();
		}
		// Null listeners and duplicates by equals are skipped, so no listener opens the same
		// scheme twice.
		if (iOpenSchemeListener != null && !iOpenSchemeListeners.contains(iOpenSchemeListener)) {
			iOpenSchemeListeners.add(iOpenSchemeListener);
		}
	}

	public void removeOpenSchemeListener(IOpenSchemeListener iOpenSchemeListener) {
		if (iOpenSchemeListeners != null && iOpenSchemeListener != null) {
			iOpenSchemeListeners.remove(iOpenSchemeListener);
		}
	}

	/**
	 * Sets the list to null instead of emptying it, and the next add creates a fresh list.
	 */
	public void clearListenerList() {
		this.iOpenSchemeListeners = null;
	}


	public interface IOpenSchemeListener {
		/**
		 * Both methods default to doing nothing, so a listener implements only the kind of opening
		 * it handles.
		 */
		default void openScheme(TaskDetail taskDetail) {}
		default void openSedScheme(TaskDetail taskDetail, String sedSchemeJsonStr) {}
	}
}
