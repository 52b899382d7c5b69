/*
 * Shows toasts through one shared Toast. Every show path ends in show, which moves itself to the
 * main thread through Utils.sHandler, cancels the previous toast and builds a new one from the
 * current view or the text. Gravity, offsets and view are static state that later toasts read.
 */
package com.xh.common.util;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * One toast at a time (a new one replaces the one showing), always shown on the main thread.
 * {@link #setGravity} and {@link #setView} stay in force for the toasts that follow.
 */
public class ToastUtils {

    public static final int bottomGravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    /**
     * Public and mutable, but sXOffset and sYOffset copy these values once, when the class loads,
     * so later changes here don't reach any toast.
     */
    public static int xOffset = 0;
    public static int yOffset = 64;

    /**
     * Top centre, 64 px down, until setGravity changes it.
     */
    private static int sGravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
    private static int sXOffset = xOffset;
    private static int sYOffset = yOffset;
    private static View sView;
    private static Toast sToast;

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        sGravity = gravity;
        sXOffset = xOffset;
        sYOffset = yOffset;
    }

    /**
     * A view shown instead of the text from now on; null goes back to text toasts.
     */
    public static void setView(View view) {
        sView = view;
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT, sGravity);
    }

    public static void showShort(int resId) {
        show(Utils.getString(resId), Toast.LENGTH_SHORT, sGravity);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG, sGravity);
    }

    public static void showShortSafe(CharSequence text) {
        // Posted even when already on the main thread, so the toast appears only after the current
        // message finishes.
        Utils.sHandler.post(() -> show(text, Toast.LENGTH_SHORT, sGravity));
    }

    public static void showLongSafe(CharSequence text) {
        Utils.sHandler.post(() -> show(text, Toast.LENGTH_LONG, sGravity));
    }

    public static void showBottomShort(CharSequence text) {
        // Only the gravity differs; the offsets from setGravity still apply.
        show(text, Toast.LENGTH_SHORT, bottomGravity);
    }

    public static void showCustomShort(View view) {
        // Must be on the main thread before swapping sView. Then show runs at once and builds the
        // toast before the old view is restored. A posted show would run after the restore and
        // lose the custom view.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Utils.sHandler.post(() -> showCustomShort(view));
            return;
        }
        View previous = sView;
        sView = view;
        show(null, Toast.LENGTH_SHORT, sGravity);
        sView = previous;
    }

    private static void show(CharSequence text, int duration, int gravity) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Utils.sHandler.post(() -> show(text, duration, gravity));
            return;
        }
        // With no view, null or empty text shows nothing and leaves the current toast in place.
        if (sView == null && (text == null || text.length() == 0)) {
            return;
        }
        if (sToast != null) {
            // Cancelling first means toasts don't queue up behind each other.
            sToast.cancel();
        }
        if (sView != null) {
            sToast = new Toast(Utils.getContext());
            sToast.setView(sView);
            sToast.setDuration(duration);
        } else {
            sToast = Toast.makeText(Utils.getContext(), text, duration);
        }
        // The shared offsets apply whatever gravity was passed in.
        sToast.setGravity(gravity, sXOffset, sYOffset);
        sToast.show();
    }
}
