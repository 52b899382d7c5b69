/*
 * Singleton relay that hands each SchemeStateBean passed to doStateChange to every registered
 * ISchemeStateListener, in registration order. Notification does nothing until a listener is added
 * or after clearListenerList.
 */
package com.xh.calendar_service.helper;

import com.xh.calendar_service.bean.SchemeStateBean;

import java.util.ArrayList;
import java.util.List;

public class SchemeStateHelper {

	private volatile static SchemeStateHelper instance;
	public static SchemeStateHelper getInstance(){
		if(instance == null) {
			synchronized (SchemeStateHelper.class) {
				if(instance == null) {
					instance = new SchemeStateHelper();
				}
			}
		}
		return instance;
	}

	private SchemeStateHelper() {
	}

	private List<ISchemeStateListener> iSchemeStateListeners;

	public void doStateChange(SchemeStateBean schemeStateBean) {
		if (iSchemeStateListeners != null) {
			// Loops over a copy so a listener can remove itself in onStateChange without a
			// ConcurrentModificationException.
			List<ISchemeStateListener> iSchemeStateListenerList = new ArrayList<>(iSchemeStateListeners);
			for (ISchemeStateListener iSchemeStateListener: iSchemeStateListenerList) {
				iSchemeStateListener.onStateChange(schemeStateBean);
			}
		}
	}

	public void addSchemeStateListener(ISchemeStateListener iSchemeStateListener) {
		if (iSchemeStateListeners == null) {
			iSchemeStateListeners = new ArrayList<>();
		}
		// Ignores null listeners and listeners already present by equals, which keeps each
		// listener to one call per change.
		if (iSchemeStateListener != null && !iSchemeStateListeners.contains(iSchemeStateListener)) {
			iSchemeStateListeners.add(iSchemeStateListener);
		}
	}

	public void removeSchemeStateListener(ISchemeStateListener iSchemeStateListener) {
		if (iSchemeStateListeners != null && iSchemeStateListener != null) {
			iSchemeStateListeners.remove(iSchemeStateListener);
		}
	}

	/**
	 * Drops the whole list, and a later add starts a new one.
	 */
	public void clearListenerList() {
		this.iSchemeStateListeners = null;
	}


	public interface ISchemeStateListener {
		/**
		 * This is the only abstract method, so the interface can be implemented with a lambda.
		 */
		void onStateChange(SchemeStateBean schemeStateBean);
	}
}
