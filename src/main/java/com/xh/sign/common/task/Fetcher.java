/*
 * Supplies the Handler on which worker results reach the host.
 */
package com.xh.sign.common.task;

import android.os.Handler;

public interface Fetcher {
	Handler onMainHandler();
}
