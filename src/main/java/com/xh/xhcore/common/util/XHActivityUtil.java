/*
 * Static wrappers that set the target class on the given intent, or on a new one, and start it
 * from a context, a fragment or an activity.
 */
package com.xh.xhcore.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Starting and finishing activities from any context.
 */
public class XHActivityUtil {

    /**
     * Starts {@code cls} with the extras of {@code intent} (null for none); outside an activity
     * the intent gets FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startActivity(Context context, Class<?> cls, Intent intent) {
        Intent target = intent == null ? new Intent() : intent;
        // The caller's intent is changed in place: its component is replaced, and it may gain a
        // flag.
        target.setClass(context, cls);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context without NEW_TASK makes Android
            // throw.
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(target);
    }

    /** Starts {@code cls} from a fragment, with the extras of {@code intent} (null for none). */
    public static void startActivity(Fragment fragment, Class<?> cls, Intent intent) {
        Intent target = intent == null ? new Intent() : intent;
        // requireContext throws IllegalStateException when the fragment is not attached.
        target.setClass(fragment.requireContext(), cls);
        fragment.startActivity(target);
    }

    /**
     * Starts {@code cls} for a result; the context must be an activity.
     */
    public static void startActivityForResult(Context context, Class<?> cls, Intent intent, int requestCode) {
        Intent target = intent == null ? new Intent() : intent;
        // A non-activity context makes the cast below throw ClassCastException.
        target.setClass(context, cls);
        ((Activity) context).startActivityForResult(target, requestCode);
    }

    /** Finishes the context when it is an activity. */
    public static void finish(Context context) {
        // Any other context is left alone.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
