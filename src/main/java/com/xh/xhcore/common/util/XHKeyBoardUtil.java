/*
 * Shows and hides the soft keyboard for a given view, through the InputMethodManager obtained from
 * the given context.
 */
package com.xh.xhcore.common.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard for one view.
 */
public class XHKeyBoardUtil {

    /** Focuses the view and shows the keyboard for it. */
    public static void openKeybord(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view == null || imm == null) {
            return;
        }
        // The view is made focusable in both modes before requestFocus. A view that can't take
        // focus ignores the request, and the keyboard then has no target.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /** Hides the keyboard shown for the view's window. */
    public static void closeKeybord(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view == null || imm == null) {
            return;
        }
        // The keyboard is closed through the view's window token, so any view attached to the same
        // window can be passed.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
