/*
 * Gives KeyBoardListenerUtil a name in this package; the class adds nothing of its own.
 */
package com.xh.common.util;

import android.app.Activity;

import frame.utils.KeyBoardListenerUtil;

/**
 * The common package's name for {@link KeyBoardListenerUtil}: {@code setListener(activity,
 * listener)} and {@code OnSoftKeyBoardChangeListener} are the same.
 */
public class SoftKeyBoardListener extends KeyBoardListenerUtil {

    /**
     * Private, so code outside this class can't create one, and callers go through what
     * KeyBoardListenerUtil offers.
     */
    private SoftKeyBoardListener(Activity activity) {
        super(activity);
    }
}
