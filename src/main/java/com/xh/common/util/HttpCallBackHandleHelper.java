/*
 * Handles a failed request in one place: it logs the code, message and request text, then either
 * calls the caller's listener or shows a toast. Each sub-interface routes defaultHttpError to one
 * method of its own, so a caller implements only that method.
 */
package com.xh.common.util;

import android.text.TextUtils;

import com.xh.common.log.HLog;

/**
 * Common handling of a failed request: the failure is logged with the request's text, then the
 * caller's listener shows it; with no listener a toast shows "msg(code)".
 */
public class HttpCallBackHandleHelper {

    private static final String TAG = "HttpCallBackHandle";
    private static final HttpCallBackHandleHelper sInstance = new HttpCallBackHandleHelper();

    public static HttpCallBackHandleHelper getInstance() {
        return sInstance;
    }

    /**
     * @param httpMsg  what the request was (url, parameters, reply), for the log
     * @param listener shows the failure; null for the default toast
     */
    public void doHandleError(int code, String msg, String httpMsg, DefaultHttpListener listener) {
        // Logged even when a listener shows the failure.
        HLog.e(TAG, "code: " + code + " msg: " + msg + " http: " + httpMsg);
        if (listener != null) {
            listener.defaultHttpError();
        } else {
            showErrorToast(code, msg);
        }
    }

    public void showErrorToast(int code, String msg) {
        // A null or empty message is replaced by default text, so code 500 with message "" shows
        // "请求失败(500)". showShortSafe posts to the main thread, so this can be called from any
        // thread.
        ToastUtils.showShortSafe((TextUtils.isEmpty(msg) ? "请求失败" : msg) + "(" + code + ")");
    }

    public interface DefaultHttpListener {
        void defaultHttpError();
    }

    public interface NotifyToastError extends DefaultHttpListener {
        void showToastError();

        /**
         * Lets a single showToastError implementation, such as a lambda, serve as the listener.
         */
        @Override
        default void defaultHttpError() {
            showToastError();
        }
    }

    public interface IErrorDoHandleListener extends DefaultHttpListener {
        void doHandleError();

        @Override
        default void defaultHttpError() {
            doHandleError();
        }
    }

    public interface HttpCallBackError4UIListener extends DefaultHttpListener {
        void onUI();

        @Override
        default void defaultHttpError() {
            onUI();
        }
    }
}
