/*
 * Base of every cluster service check. A subclass supplies checkStatus, and syncCheck turns that
 * callback into a blocking call by waiting on a latch. The address for a class comes from
 * XHMicroServer through the service key. Each result is logged and stored per class id, and when a
 * class gets its first status or its enabled flag flips, every registered observer is called on
 * the main thread. All services share the observers, while each instance keeps its own statuses.
 */
package com.zalnerex.service;

import android.os.Handler;
import android.os.Looper;

import com.xh.xhcore.common.http.XHMicroServer;
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestOkHttpProxy;
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestProxy;
import com.zalnerex.service.utils.ServiceLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A service of the school's service cluster (address from its micro-server key and class). A
 * check asks the service whether it can be used ({@link #checkStatus}); the last status per class
 * is kept, and observers hear of every change.
 */
public abstract class BaseService {

    /**
     * Copy-on-write, so syncCheck can iterate while other threads add or remove observers.
     */
    private static final List<ServiceObserver> sObservers = new CopyOnWriteArrayList<>();
    private static final Handler sMain = new Handler(Looper.getMainLooper());

    private final ServiceConfig serviceConfig;
    private final Map<Integer, ServiceStatus> statusMap = new ConcurrentHashMap<>();

    protected BaseService(ServiceConfig serviceConfig) {
        this.serviceConfig = serviceConfig;
    }

    public static void addObserver(ServiceObserver observer) {
        // A null observer is ignored, and so is one already registered, so each observer hears a
        // change once.
        if (observer != null && !sObservers.contains(observer)) {
            sObservers.add(observer);
        }
    }

    public static void removeObserver(ServiceObserver observer) {
        sObservers.remove(observer);
    }

    public String getServiceType() {
        return serviceConfig.getServiceType();
    }

    public long getTimeout() {
        return serviceConfig.getTimeout();
    }

    /**
     * The service's address for the class.
     */
    public ServiceUrl getServiceUrl(int classId) {
        return new ServiceUrl(classId, XHMicroServer.getInstance().getActualIp(getServiceType(), classId));
    }

    /**
     * The last check found the service usable for the class.
     */
    public boolean isServerEnable(int classId) {
        ServiceStatus status = statusMap.get(classId);
        // A class that was never checked has no entry, so it counts as not usable.
        return status != null && status.isEnable();
    }

    /**
     * Asks the service whether it can be used; the callback gets the status once.
     */
    protected abstract void checkStatus(ServiceUrl serviceUrl, ServiceCallback.ServerCheck callBack);

    /**
     * A GET request on a URL of the service, with the service's timeout; the callback comes on
     * the request's thread.
     */
    protected XHRequestOkHttpProxy get(String url) {
        return XHRequestProxy.createOkHttp()
                .setMethod("GET")
                .setUrl(url)
                .setTimeout(getTimeout())
                .setExchangeToMainThread(false);
    }

    /**
     * Checks the service for the class and waits for the answer (at most the timeout and a
     * second); keeps the status and tells the observers when it changed. Not on the main thread.
     */
    public ServiceStatus syncCheck(int classId) {
        final ServiceStatus[] result = new ServiceStatus[1];
        final CountDownLatch latch = new CountDownLatch(1);
        // The array and the latch let the callback, which may run on another thread, hand its
        // status back to this waiting thread.
        checkStatus(getServiceUrl(classId), status -> {
            result[0] = status;
            latch.countDown();
        });
        try {
            // Waits the service timeout plus one second: a 3000 ms timeout gives at most 4000 ms.
            // A callback that arrives later is not used.
            latch.await(getTimeout() + 1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag and carries on; if no answer has come yet, the timeout
            // status below is used.
            Thread.currentThread().interrupt();
        }
        ServiceStatus status = result[0] != null ? result[0]
                : new ServiceStatus(classId, getServiceType(), false, "检测超时");
        ServiceLog.logServiceStatus(status);
        ServiceStatus before = statusMap.put(classId, status);
        // Observers hear only of a first status or a change of the enabled flag; a new message
        // with the same flag is stored but not announced.
        if (before == null || before.isEnable() != status.isEnable()) {
            for (final ServiceObserver observer : sObservers) {
                sMain.post(() -> observer.onStatusChanged(status));
            }
        }
        return status;
    }
}
