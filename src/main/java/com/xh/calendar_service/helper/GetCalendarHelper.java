/*
 * Process-wide hub for calendar fetch results. The fetching code calls doGetSuccess or
 * doGetFailed, and each registered ICalendarGetListener receives that outcome in registration
 * order. The listener list is created on the first add and discarded entirely by
 * clearListenerList, after which notifications do nothing until another listener is added.
 */
package com.xh.calendar_service.helper;

import com.xh.calendar_service.bean.CalendarBean;

import java.util.ArrayList;
import java.util.List;

public class GetCalendarHelper {

	/**
	 * The field is volatile so the double-checked lock in getInstance hands other threads a fully
	 * built instance; only the creation step is synchronized.
	 */
	private volatile static GetCalendarHelper instance;
	public static GetCalendarHelper getInstance(){
		if(instance == null) {
			synchronized (GetCalendarHelper.class) {
				if(instance == null) {
					instance = new GetCalendarHelper();
				}
			}
		}
		return instance;
	}

	private GetCalendarHelper() {
	}

	private List<ICalendarGetListener> iCalendarGetListeners;

	public void doGetSuccess(CalendarBean calendarBean) {
		if (iCalendarGetListeners != null) {
			// Iterates over a copy so a listener can add or remove listeners inside its callback
			// without a ConcurrentModificationException on the live list.
			List<ICalendarGetListener> iCalendarGetListenerList = new ArrayList<>(iCalendarGetListeners);
			for (ICalendarGetListener iCalendarGetListener: iCalendarGetListenerList) {
				iCalendarGetListener.getCalendarSuccess(calendarBean);
			}
		}
	}

	public void doGetFailed(String errMsg) {
		if (iCalendarGetListeners != null) {
			List<ICalendarGetListener> iCalendarGetListenerList = new ArrayList<>(iCalendarGetListeners);
			for (ICalendarGetListener iCalendarGetListener: iCalendarGetListenerList) {
				iCalendarGetListener.getFailed(errMsg);
			}
		}
	}

	public void addGetCalendarListener(ICalendarGetListener iCalendarGetListener) {
		if (iCalendarGetListeners == null) {
			iCalendarGetListeners = new ArrayList<>();
		}
		// Null listeners and listeners already present by equals are ignored, so each listener is
		// notified at most once per event.
		if (iCalendarGetListener != null && !iCalendarGetListeners.contains(iCalendarGetListener)) {
			iCalendarGetListeners.add(iCalendarGetListener);
		}
	}

	public void removeGetCalendarListener(ICalendarGetListener iCalendarGetListener) {
		if (iCalendarGetListeners != null && iCalendarGetListener != null) {
			iCalendarGetListeners.remove(iCalendarGetListener);
		}
	}

	public void clearListenerList() {
		this.iCalendarGetListeners = null;
	}


	public interface ICalendarGetListener {
		/**
		 * Both callbacks default to doing nothing, so an implementer overrides only the outcome it
		 * handles.
		 */
		default void getCalendarSuccess(CalendarBean calendarBean) {}
		default void getFailed(String errMsg){}
	}
}
