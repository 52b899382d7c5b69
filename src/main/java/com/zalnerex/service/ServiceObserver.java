/*
 * Callback that BaseService posts to the main thread for each status change.
 */
package com.zalnerex.service;

/**
 * Told (on the main thread) when a service of a class becomes usable or unusable.
 */
public interface ServiceObserver {

    void onStatusChanged(ServiceStatus serviceStatus);
}
