/*
 * Shows toasts from any thread. A call on the main thread shows at once, a call from another
 * thread posts to a shared main-looper handler, and a null context is ignored.
 */
package com.xh.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts from any thread (shown on the main thread).
 */
public class ToastUtil {
    /**
     * Created once on the main looper, so posted toasts run on the main thread whichever thread
     * called.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, int resId) {
        if (context != null) {
            // The null check comes before getString, which needs the context.
            show(context, context.getString(resId), Toast.LENGTH_LONG);
        }
    }

    private static void show(final Context context, final String msg, final int duration) {
        if (context == null) {
            return;
        }
        // The application context is used where there is one, so a posted toast does not keep the
        // given activity alive.
        final Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // Toast is made directly only when the call is already on the main looper; any other
        // thread posts instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, msg, duration).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, msg, duration).show();
                }
            });
        }
    }
}
