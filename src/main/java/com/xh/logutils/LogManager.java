/*
 * Process-wide singleton that wraps a network-error text with the current time in milliseconds as
 * a JSON record and passes it to NetworkErrorHandler.
 */
package com.xh.logutils;

import com.xh.logutils.issue.NetworkErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Issue logs of the app (see {@link com.xh.logutils.issue.BaseIssueHandler}).
 */
public class LogManager {
    private static volatile LogManager instance;

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the second
     * null test stops two threads from both creating an instance.
     */
    public static LogManager getInstance() {
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }
        return instance;
    }

    private LogManager() {
    }

    /**
     * Records a network error (text such as "ip=...\ndesc=...\n") in the network-error log.
     */
    public void uploadNetworkErrorLog(String content) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("time", System.currentTimeMillis());
            jsonObject.put("content", content);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new NetworkErrorHandler(jsonObject).handle();
    }
}
