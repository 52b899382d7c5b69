/*
 * Singleton that reports the end of an upload attempt, together with its ServiceReportBean and the
 * success and retry flags, to every registered IUploadListener in registration order.
 */
package com.xh.calendar_service.helper;

import com.xh.calendar_service.bean.ServiceReportBean;

import java.util.ArrayList;
import java.util.List;

public class UploadHelper {

	private volatile static UploadHelper instance;
	public static UploadHelper getInstance(){
		if(instance == null) {
			synchronized (UploadHelper.class) {
				if(instance == null) {
					instance = new UploadHelper();
				}
			}
		}
		return instance;
	}

	private UploadHelper() {
	}

	private List<IUploadListener> iUploadListeners;

	public void doUpLoadFinish(boolean success, ServiceReportBean serviceReportBean, boolean isRetry) {
		if (iUploadListeners != null) {
			List<IUploadListener> iUploadListenerList = new ArrayList<>(iUploadListeners);
			for (IUploadListener iUploadListener: iUploadListenerList) {
				// The argument order changes here: doUpLoadFinish takes (success, bean, isRetry),
				// while onUpLoad receives (retry, success, bean). Mixing the two orders would swap
				// the flags.
				iUploadListener.onUpLoad(isRetry, success, serviceReportBean);
			}
		}
	}

	public void addUpLoadListener(IUploadListener iUploadListener) {
		if (iUploadListeners == null) {
			iUploadListeners = new ArrayList<>();
		}
		// Null listeners and listeners already present by equals are ignored, so each listener
		// hears about an upload once.
		if (iUploadListener != null && !iUploadListeners.contains(iUploadListener)) {
			iUploadListeners.add(iUploadListener);
		}
	}

	public void removeUpLoadListener(IUploadListener iUploadListener) {
		if (iUploadListeners != null && iUploadListener != null) {
			iUploadListeners.remove(iUploadListener);
		}
	}

	/**
	 * Discards the list, and the next addUpLoadListener builds a new empty one.
	 */
	public void clearListenerList() {
		this.iUploadListeners = null;
	}


	public interface IUploadListener {
		void onUpLoad(boolean retry, boolean success, ServiceReportBean serviceReportBean);
	}
}
