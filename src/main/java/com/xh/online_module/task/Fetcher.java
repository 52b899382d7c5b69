/*
 * Gives a worker's input the Handler that results are posted to; returning null makes callbacks
 * run on the worker's own thread.
 */
package com.xh.online_module.task;

import android.os.Handler;

public interface Fetcher {

    public Handler onMainHandler();
}
