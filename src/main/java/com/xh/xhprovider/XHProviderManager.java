package com.xh.xhprovider;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xh.xhprovider.bean.ProviderMsgBean;
import com.xh.xhprovider.listener.OnProviderHelper;
import com.xh.xhprovider.receiver.XHProviderReceiver;

/**
 * Messages the platform pushes to this app. {@link #init} registers an
 * {@link XHProviderReceiver} for the action {@code <package>}{@value #ACTION_SUFFIX}, taking it
 * only from a sender that holds the permission {@code <package>}{@value #PERMISSION_SUFFIX}
 * (declared in the manifest: the platform's apps, signed alike or preinstalled); the platform's
 * broadcast carries the message JSON in the extra named like the action. Each parsed message goes
 * to the listeners on the main thread.
 */
public class XHProviderManager {
    private static final String TAG = "XHProviderManager";
    public static final String ACTION_SUFFIX = ".xhprovider.PUSH_MESSAGE";
    public static final String PERMISSION_SUFFIX = ".xhprovider.permission.PUSH_MESSAGE";

    private static volatile XHProviderManager instance;

    private final OnProviderHelper onProviderHelper = new OnProviderHelper();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private XHProviderReceiver receiver;

    public static XHProviderManager getInstance() {
        if (instance == null) {
            synchronized (XHProviderManager.class) {
                if (instance == null) {
                    instance = new XHProviderManager();
                }
            }
        }
        return instance;
    }

    private XHProviderManager() {
    }

    /** Starts receiving the platform's messages for the package given (once). */
    public synchronized void init(Context context, String packageName) {
        if (receiver != null) {
            return;
        }
        String action = packageName + ACTION_SUFFIX;
        receiver = new XHProviderReceiver();
        receiver.setAction(action);
        IntentFilter filter = new IntentFilter(action);
        Context app = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(receiver, filter, packageName + PERMISSION_SUFFIX, null, Context.RECEIVER_EXPORTED);
        } else {
            app.registerReceiver(receiver, filter, packageName + PERMISSION_SUFFIX, null);
        }
        Log.i(TAG, "init: listening for " + action);
    }

    public void addProviderListener(OnProviderHelper.OnProviderListener listener) {
        onProviderHelper.addProviderListener(listener);
    }

    /** Hands a message to the listeners, on the main thread. */
    public void parseMsg(final ProviderMsgBean providerMsgBean) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onProviderHelper.doProviderMsg(providerMsgBean);
            }
        });
    }
}
